/*
 * Both ad outcomes end in the same static call on the editor: the interstitial closing, or no
 * interstitial being shown at all. So the editor's next step follows whichever of the two
 * callbacks fires.
 */
package app.actions;

import app.ads.InterstitialCallback;

import maa.contentawarescale.seamcarving.mememaker.ui.activities.ImageEditorActivity;

/** Code 4 (the only one): after the interstitial, or without one, the editor saves its picture. */
public final class ActivityAction implements InterstitialCallback {
    private final ImageEditorActivity activity;

    public ActivityAction(ImageEditorActivity activity, int code) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        ImageEditorActivity.startLoadingTask(activity);
    }

    @Override
    public void onFinished() {
        ImageEditorActivity.startLoadingTask(activity);
    }
}
