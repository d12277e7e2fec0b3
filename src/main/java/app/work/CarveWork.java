/*
 * Wraps one carve as a Callable so that it can run off the main thread. The picture, percent and
 * mode are fixed at construction and go unchanged to CommonUtils.shiftBitmap, whose Bitmap is the
 * result.
 */
package app.work;

import android.graphics.Bitmap;

import app.util.CommonUtils;

import java.util.concurrent.Callable;

/**
 * The carve: the picture with percent of it carved away (mode 2 across the width, 1 across the
 * height, 3 both), scaled back to its size. It is carved in full colour (ARGB_8888), the format the
 * picture is decoded in and shown, saved and shared from: ARGB_4444 would band its colours.
 */
public final class CarveWork implements Callable<Bitmap> {
    private final Bitmap bitmap;
    private final int percent;
    private final int mode;

    public CarveWork(Bitmap bitmap, int percent, int mode) {
        this.bitmap = bitmap;
        this.percent = percent;
        this.mode = mode;
    }

    @Override
    public Bitmap call() {
        return CommonUtils.INSTANCE.shiftBitmap(bitmap, percent, mode, true);
    }
}
