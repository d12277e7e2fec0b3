package G;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/** One command of SVG path data: its letter {@code a} and the numbers {@code b} that follow it. */
public final class i {
    public final char a;
    public final float[] b;

    public i(char type, float[] params) {
        this.a = type;
        this.b = params;
    }

    /** A copy that shares nothing with the original, not even the numbers. */
    public i(i other) {
        this.a = other.a;
        this.b = other.b.clone();
    }

    /** Adds the nodes' drawing to the path: androidx.core's PathParser draws them from their text. */
    public static void b(i[] nodes, Path path) {
        StringBuilder text = new StringBuilder();
        for (i node : nodes) {
            text.append(node.a);
            for (float value : node.b) {
                text.append(' ').append(value);
            }
        }
        PathParser.PathDataNode.nodesToPath(PathParser.createNodesFromPathData(text.toString()), path);
    }
}
