/*
 * Receives the outcome of a background image job for ImageEditorActivity, and the mode given at
 * construction fixes the result type. Mode 0 expects a String and any other mode a Bitmap.
 * onResult casts to that type, so a mode paired with the wrong result throws ClassCastException.
 * Both modes handle an exception the same way: they stop the activity's background task, show an
 * error toast and close the editor.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.os.Handler;

import app.media.MediaUtils;
import app.tasks.DelayedAction;
import app.util.ResourceUtils;
import app.util.Toaster;

import maa.contentawarescale.seamcarving.mememaker.R;
import maa.contentawarescale.seamcarving.mememaker.ui.activities.ImageEditorActivity;

public final class ImageEditorCallback extends MediaUtils {
    public final int mode;
    public final ImageEditorActivity activity;

    public ImageEditorCallback(ImageEditorActivity imageEditorActivity, int mode) {
        this.mode = mode;
        this.activity = imageEditorActivity;
    }

    @Override
    public final void onException(Exception exc) {
        ImageEditorActivity imageEditorActivity = this.activity;
        switch (this.mode) {
            case 0:
                imageEditorActivity.backgroundTask.stop();
                Toaster.show(0, ResourceUtils.getString(R.string.occurred_error_try_later));
                imageEditorActivity.finish();
                return;
            default:
                imageEditorActivity.backgroundTask.stop();
                Toaster.show(0, ResourceUtils.getString(R.string.occurred_error_try_later));
                imageEditorActivity.finish();
                return;
        }
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.mode) {
            case 0:
                String str = (String) obj;
                // The string is not used here. It goes to a DelayedAction posted 1.5 seconds later
                // on the current thread's looper, while the bitmap branch waits 500 ms.
                new Handler().postDelayed(new DelayedAction(17, this, str), 1500);
                break;
            default:
                Bitmap bitmap = (Bitmap) obj;
                new Handler().postDelayed(new DelayedAction(18, this, bitmap), 500);
                break;
        }
    }
}
