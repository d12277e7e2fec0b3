/*
 * Reacts to full-screen ad events for two kinds of owner chosen by kind: 0 means the owner is an
 * InterstitialLoadCallback and any other value means an AppOpenManager, and the owner is cast
 * accordingly. For interstitials it clears the preference flag and reports to the caller's
 * InterstitialCallback. For app-open ads it keeps the static showing flag and the cache up to
 * date.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import prefs.Prefs;

public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final Object owner;
    public final int kind;

    public FullScreenAdCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private final void onShowFailed(AdError adError) {
    }

    private final void onShown() {
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (kind) {
            case 0:
                Prefs.get("").put("isInterstitialAdShowing", false);
                ((InterstitialLoadCallback) owner).listener.onAdClosed();
                break;
            default:
                AppOpenManager manager = (AppOpenManager) this.owner;
                // Dropping the used ad before calling loadAd makes loadAd request a new one, since
                // its freshness check needs a non-null ad.
                manager.appOpenAd = null;
                manager.isShowingAd = false;
                manager.loadAd();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (kind) {
            case 0:
                // No ad was shown: the flag is cleared and the caller's flow goes on.
                Prefs.get("").put("isInterstitialAdShowing", false);
                ((InterstitialLoadCallback) owner).listener.onFinished();
                break;
            case 1:
                break;
            default:
                super.onAdFailedToShowFullScreenContent(adError);
                break;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (kind) {
            case 0:
                break;
            default:
                AppOpenManager.isShowingAd = true;
                break;
        }
    }
}
