/*
 * Both ends of the interstitial flow, onAdClosed and onFinished, run the same static
 * ShareActivity.shareMedia on the screen held since construction, so sharing does not depend on
 * which way the flow ends.
 */
package app.share;

import app.ads.InterstitialCallback;

import maa.contentawarescale.seamcarving.mememaker.ui.activities.ShareActivity;

/** After the interstitial, or without one, the share screen shares its media. */
public final class ShareCloseAction implements InterstitialCallback {
    private final ShareActivity activity;

    public ShareCloseAction(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        ShareActivity.shareMedia(activity);
    }

    @Override
    public void onFinished() {
        ShareActivity.shareMedia(activity);
    }
}
