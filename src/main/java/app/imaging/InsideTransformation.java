/*
 * Uses the inherited transform with INSIDE's factor capped at 1, so small pictures keep their
 * size.
 */
package app.imaging;

/** Centre-inside: the whole picture, made smaller to fit in the box but never larger. */
public final class InsideTransformation extends ScaleTransformation {
    public InsideTransformation() {
        super(ScaleStrategies.INSIDE);
    }
}
