/*
 * Scales by the CROP factor, then cuts a region the size of the box from the centre.
 */
package app.imaging;

import android.graphics.Bitmap;

/** Centre-crop: the picture fills the box, and what overflows it is cut off evenly on both sides. */
public final class CropTransformation extends ScaleTransformation {
    public CropTransformation() {
        super(ScaleStrategies.CROP);
    }

    @Override
    public Bitmap transform(Bitmap bitmap, int boxWidth, int boxHeight) {
        Bitmap scaled = super.transform(bitmap, boxWidth, boxHeight);
        int width = Math.min(boxWidth, scaled.getWidth());
        int height = Math.min(boxHeight, scaled.getHeight());
        // For example, a 200x100 picture in a 50x50 box scales to 100x50; the cut starts at x=25,
        // y=0 and keeps 50x50.
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
    }
}
