/*
 * Uses the inherited transform with FIT's smaller factor, so nothing is cut off.
 */
package app.imaging;

/** Fit-centre: the whole picture, as large as fits in the box. */
public final class FitTransformation extends ScaleTransformation {
    public FitTransformation() {
        super(ScaleStrategies.FIT);
    }
}
