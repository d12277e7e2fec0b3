/*
 * Receives the outcome of an app-open ad request made by AppOpenManager.loadAd; a failure is only
 * logged, leaving the manager's cached ad as it was.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager owner;

    public AppOpenLoadCallback(AppOpenManager appOpenManager) {
        owner = appOpenManager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("AppOpenManager", "failed to load");
    }

    @Override
    public final void onAdLoaded(Object loaded) {
        AppOpenAd appOpenAd = (AppOpenAd) loaded;
        this.owner.appOpenAd = appOpenAd;
        // The timestamp starts the four-hour freshness window that loadAd and onStart both check.
        this.owner.loadTime = System.currentTimeMillis();
    }
}
