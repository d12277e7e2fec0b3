package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The status text is hidden whatever the outcome. The banner becomes visible (0) only after a
 * successful load; otherwise it is gone (8).
 */
public final class BannerAdListener extends AdListener {
    public final InterstitialAdManager manager;

    public BannerAdListener(InterstitialAdManager interstitialAdManager) {
        manager = interstitialAdManager;
    }

    @Override
    public final void onAdClosed() {
        manager.statusText.setVisibility(8);
        manager.bannerView.setVisibility(8);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        manager.statusText.setVisibility(8);
        manager.bannerView.setVisibility(8);
    }

    @Override
    public final void onAdLoaded() {
        manager.statusText.setVisibility(8);
        manager.bannerView.setVisibility(0);
    }
}
