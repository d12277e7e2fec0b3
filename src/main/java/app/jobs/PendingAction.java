/*
 * Sends both interstitial outcomes to one private open method. That method casts the callback's
 * activity to VideoEditorActivity, then passes the stored path along with that activity's current
 * videoPath. The cast throws a ClassCastException if the callback holds any other kind of
 * activity.
 */
package app.jobs;

import app.ads.InterstitialCallback;
import app.ui.listeners.VideoExportCallback;

import maa.contentawarescale.seamcarving.mememaker.ui.activities.VideoEditorActivity;

/**
 * Code 27 (the only one): after the interstitial, or without one, the video editor opens the share
 * screen with the new video and its source.
 */
public final class PendingAction implements InterstitialCallback {
    private final VideoExportCallback callback;
    private final String path;

    public PendingAction(int code, VideoExportCallback callback, String path, boolean flag) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void onAdClosed() {
        open();
    }

    @Override
    public void onFinished() {
        open();
    }

    private void open() {
        VideoEditorActivity activity = (VideoEditorActivity) callback.activity;
        VideoEditorActivity.openShareScreen(activity, path, activity.videoPath);
    }
}
