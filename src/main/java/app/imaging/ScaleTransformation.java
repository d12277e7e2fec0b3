/*
 * A subclass fixes the strategy; transform works out that strategy's factor from the bitmap's own
 * size and applies it to both sides.
 */
package app.imaging;

import android.graphics.Bitmap;

/** Scales a picture by its strategy's factor for a box, keeping its aspect ratio. */
public abstract class ScaleTransformation {
    public final ScaleStrategies strategy;

    protected ScaleTransformation(ScaleStrategies strategy) {
        this.strategy = strategy;
    }

    public Bitmap transform(Bitmap bitmap, int boxWidth, int boxHeight) {
        float factor = strategy.factor(bitmap.getWidth(), bitmap.getHeight(), boxWidth, boxHeight);
        // Each side is rounded and kept at least 1 pixel wide, so a tiny factor cannot ask for an
        // empty bitmap.
        int width = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int height = Math.max(1, Math.round(bitmap.getHeight() * factor));
        // When the size comes out unchanged, the same bitmap is returned with no copy made, for
        // example INSIDE on a picture already smaller than the box.
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
