package app.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The status text is hidden whatever the outcome. The banner becomes visible only after a
 * successful load; otherwise it is gone.
 */
public final class BannerAdListener extends AdListener {
    public final InterstitialAdManager manager;

    public BannerAdListener(InterstitialAdManager interstitialAdManager) {
        manager = interstitialAdManager;
    }

    @Override
    public final void onAdClosed() {
        manager.statusText.setVisibility(View.GONE);
        manager.bannerView.setVisibility(View.GONE);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        manager.statusText.setVisibility(View.GONE);
        manager.bannerView.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        manager.statusText.setVisibility(View.GONE);
        manager.bannerView.setVisibility(View.VISIBLE);
    }
}
