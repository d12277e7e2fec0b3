/*
 * Takes a decoded bitmap from an image request and passes it to one of two screens, chosen by the
 * constructor that built the target. The ImageEditorActivity constructor sets mode 0 and a 1080 by
 * 1080 size, and the ShareActivity constructor sets mode 1 and a 1280 by 1280 size.
 * onResourceReady switches on mode and casts the stored activity to the matching type, so mode and
 * activity type must always be set together. onLoadStarted does nothing.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import app.base.BaseActivity;
import app.runnables.IndexedRunnable;
import app.target.SizedTarget;

import maa.contentawarescale.seamcarving.mememaker.ui.activities.ImageEditorActivity;
import maa.contentawarescale.seamcarving.mememaker.ui.activities.ShareActivity;

public final class BitmapLoadTarget extends SizedTarget {
    public final int mode;
    public final BaseActivity activity;

    public BitmapLoadTarget(ImageEditorActivity imageEditorActivity) {
        super(1080, 1080);
        this.mode = 0;
        this.activity = imageEditorActivity;
    }

    private final void onLoadCleared(Drawable drawable) {
    }

    private final void onLoadFailed(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object obj) {
        // Any mode other than 0 takes the share branch. Only the two constructors set mode, to 0
        // or 1.
        switch (this.mode) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                ImageEditorActivity imageEditorActivity = (ImageEditorActivity) this.activity;
                imageEditorActivity.originalBitmap = bitmap;
                imageEditorActivity.originalImageView.setImageBitmap(bitmap);
                // The one bitmap becomes both the original and the source that later button clicks
                // and seek-bar releases carve from. Carving then starts at once with the stored
                // percent and mode.
                imageEditorActivity.sourceBitmap = bitmap;
                imageEditorActivity.runSeamCarving(bitmap, imageEditorActivity.targetPercent, imageEditorActivity.carveMode);
                return;
            default:
                Bitmap bitmap2 = (Bitmap) obj;
                ShareActivity shareActivity = (ShareActivity) this.activity;
                shareActivity.previewImageView.setImageBitmap(bitmap2);
                // The home button shows only for video. The runnable is posted 500 ms later on the
                // looper of the thread that creates the Handler.
                shareActivity.homeButton.setVisibility(shareActivity.isVideo ? View.VISIBLE : View.GONE);
                new Handler().postDelayed(new IndexedRunnable(this, 16), 500);
                return;
        }
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
    }

    public BitmapLoadTarget(ShareActivity shareActivity) {
        super(1280, 1280);
        this.mode = 1;
        this.activity = shareActivity;
    }
}
