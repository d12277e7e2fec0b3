/*
 * Carries one finished task's result back to its screen. The code picks the branch, the callback
 * is cast to the screen's callback class to reach the activity, and the value is cast to what that
 * branch needs. Codes 17 and 18 reach an ImageEditorActivity through ImageEditorCallback; every
 * other code reaches a ShareActivity through VideoExportCallback. A code paired with the wrong
 * callback or value class throws ClassCastException in run.
 */
package app.tasks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import app.media.MediaUtils;
import app.requests.ImageLoader;
import app.requests.RequestBuilder;
import app.requests.RequestManager;
import app.ui.listeners.BitmapLoadTarget;
import app.ui.listeners.ImageEditorCallback;
import app.ui.listeners.VideoExportCallback;

import maa.contentawarescale.seamcarving.mememaker.ui.activities.ImageEditorActivity;
import maa.contentawarescale.seamcarving.mememaker.ui.activities.ShareActivity;

/**
 * What a screen does with a finished task's result, run a moment later on the main thread.
 * 17: the editor's picture is saved (value: its path): open the share screen with it.
 * 18: a carve is done (value: the Bitmap): show it and give the controls back.
 * 19: the share screen's video is saved (value: its path): preview it.
 */
public final class DelayedAction implements Runnable {
    private final int code;
    private final MediaUtils callback;
    private final Object value;

    public DelayedAction(int code, MediaUtils callback, Object value) {
        this.code = code;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        switch (code) {
            case 17: {
                ImageEditorActivity activity = ((ImageEditorCallback) callback).activity;
                // The save's progress dialog comes down before the share screen opens over this
                // one.
                activity.backgroundTask.dismiss();
                Intent intent = new Intent(activity, ShareActivity.class);
                intent.putExtra("srcPath", (String) value);
                intent.putExtra("isVideo", false);
                activity.startActivity(intent);
                return;
            }
            case 18: {
                ImageEditorActivity activity = ((ImageEditorCallback) callback).activity;
                // resultBitmap is stored as well as shown because the picture save (ActivityWork
                // with any code but 22) compresses this field, so a later save writes the latest
                // carve.
                activity.resultBitmap = (Bitmap) value;
                activity.resultImageView.setImageBitmap(activity.resultBitmap);
                activity.progressIndicator.setVisibility(View.GONE);
                // Enabling a layout does not enable its children, so the strength bar and the
                // three buttons are each enabled on their own after the tools get full alpha back.
                activity.toolsLayout.setAlpha(1f);
                activity.toolsLayout.setEnabled(true);
                activity.toolsLayout.setActivated(true);
                activity.strengthSeekBar.setEnabled(true);
                activity.expandButton.setEnabled(true);
                activity.shrinkButton.setEnabled(true);
                activity.resetButton.setEnabled(true);
                return;
            }
            default: {
                ShareActivity activity = (ShareActivity) ((VideoExportCallback) callback).activity;
                activity.cancelLoadTask();
                activity.mediaPath = (String) value;
                // The request manager is the one kept for this activity; the saved file at
                // mediaPath is decoded as a Bitmap and delivered to a BitmapLoadTarget on the same
                // screen.
                RequestManager requestManager = ImageLoader.get(activity).requestManagers.get(activity);
                RequestBuilder request = new RequestBuilder(requestManager.loader, requestManager, Bitmap.class, requestManager.context).apply(RequestManager.DECODE_TYPE_BITMAP).load(activity.mediaPath);
                request.into(new BitmapLoadTarget(activity), request);
            }
        }
    }
}
