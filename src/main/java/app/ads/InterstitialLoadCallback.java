/*
 * Completes an interstitial request made by InterstitialAdManager. On failure it clears the
 * showing flag, releases the helper and reports onFinished. On success it flags the ad as showing,
 * shows it in the manager's activity and attaches FullScreenAdCallback kind 0.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import prefs.Prefs;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialCallback listener;
    public final InterstitialAdManager manager;

    public InterstitialLoadCallback(InterstitialAdManager interstitialAdManager, InterstitialCallback interstitialCallback) {
        manager = interstitialAdManager;
        listener = interstitialCallback;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.e("fgzerer", "==> : AdMob : onAdFailedToLoad ");
        Prefs.get("").put("isInterstitialAdShowing", false);
        manager.release();
        listener.onFinished();
    }

    @Override
    public final void onAdLoaded(Object loaded) {
        InterstitialAd interstitialAd = (InterstitialAd) loaded;
        // Set before show so that AppOpenManager.onStart skips its app-open ad while the
        // interstitial is up.
        Prefs.get("").put("isInterstitialAdShowing", true);
        manager.release();
        interstitialAd.show(manager.activity);
        interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(this, 0));
    }
}
