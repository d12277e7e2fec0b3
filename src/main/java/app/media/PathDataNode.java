/*
 * Holds one path command. nodesToPath turns an array of commands into a Path by printing them back
 * to text and letting PathParser parse that text again.
 */
package app.media;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/** One command of SVG path data: its letter {@code type} and the numbers {@code params} that follow it. */
public final class PathDataNode {
    public final char type;
    public final float[] params;

    public PathDataNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    /** A copy that shares nothing with the original, not even the numbers. */
    public PathDataNode(PathDataNode other) {
        this.type = other.type;
        this.params = other.params.clone();
    }

    /** Adds the nodes' drawing to the path: androidx.core's PathParser draws them from their text. */
    public static void nodesToPath(PathDataNode[] nodes, Path path) {
        StringBuilder text = new StringBuilder();
        for (PathDataNode node : nodes) {
            text.append(node.type);
            for (float value : node.params) {
                // A space goes before each number. For example, type 'M' with {10, 20} becomes "M
                // 10.0 20.0", and the next command follows directly with no separator.
                text.append(' ').append(value);
            }
        }
        PathParser.PathDataNode.nodesToPath(PathParser.createNodesFromPathData(text.toString()), path);
    }
}
