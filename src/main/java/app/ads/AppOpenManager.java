/*
 * Tries to show a cached app-open ad whenever the app as a whole returns to the foreground, and
 * keeps that cache filled. Activity callbacks track the activity to show in. The process
 * lifecycle's onStart chooses between showing and loading. AppOpenLoadCallback fills appOpenAd and
 * loadTime. FullScreenAdCallback with kind 1 sets and clears isShowingAd and asks for the next ad
 * after dismissal. No callbacks arrive until the constructor has registered both observers.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import helpers.AppUtils;

import prefs.Prefs;
import prefs.Strings;

import maa.contentawarescale.seamcarving.mememaker.R;
import maa.contentawarescale.seamcarving.mememaker.utils.BaseApplication;

public final class AppOpenManager implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    public final BaseApplication application;
    public AppOpenAd appOpenAd;
    public AppOpenLoadCallback loadCallback;
    public long loadTime;
    /**
     * Static, so every instance shares it; FullScreenAdCallback sets it when an app-open ad
     * appears and clears it on dismissal.
     */
    public static boolean isShowingAd;
    /**
     * Set when an activity starts or resumes and cleared when any activity is destroyed, so it can
     * be null in between.
     */
    public Activity currentActivity;

    public AppOpenManager(BaseApplication baseApplication) {
        appOpenAd = null;
        loadTime = 0L;
        application = baseApplication;
        baseApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
    }

    public final void loadAd() {
        // A loaded ad is kept for up to four hours.
        if (appOpenAd != null) {
            // Example: an ad loaded three hours ago gives 10800000 < 14400000, so the cached ad is
            // kept and no request is made.
            if (System.currentTimeMillis() - loadTime < 14400000) {
                return;
            }
        }
        loadCallback = new AppOpenLoadCallback(this);
        AppOpenAd.load(application, Strings.getString(R.string.app_open_ad_unit_id), new AdRequest.Builder().build(), loadCallback);
    }

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onStart(LifecycleOwner lifecycleOwner) {
        // Nothing is shown or requested while offline, or while an interstitial has flagged itself
        // as showing in preferences.
        if (AppUtils.isOnline(application) && !Prefs.get("").preferences.getBoolean("isInterstitialAdShowing", false)) {
            // Otherwise loadAd runs, which still returns early if the cached ad is fresh, as when
            // an ad is already on screen.
            if (!isShowingAd && appOpenAd != null && System.currentTimeMillis() - loadTime < 14400000) {
                FullScreenAdCallback fullScreenAdCallback = new FullScreenAdCallback(this, 1);
                appOpenAd.setFullScreenContentCallback(fullScreenAdCallback);
                appOpenAd.show(currentActivity);
            } else {
                loadAd();
            }
        }
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public final void onStop(LifecycleOwner lifecycleOwner) {
    }
}
