/*
 * Shows an interstitial ad on demand for a BaseActivity, throttled across the whole process
 * through BaseApplication.lastInterstitialRequest. showInterstitial either starts a load, shows a
 * progress display from LoadingHelper and leaves the rest to InterstitialLoadCallback, or finishes
 * at once by clearing the showing flag, releasing the helper and calling onFinished. statusText
 * and bannerView are not assigned here; BannerAdListener dereferences them.
 */
package app.ads;

import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.base.BaseActivity;

import loading.LoadingHelper;

import java.util.Date;

import helpers.AppUtils;

import prefs.Prefs;
import prefs.Strings;

import maa.contentawarescale.seamcarving.mememaker.R;
import maa.contentawarescale.seamcarving.mememaker.utils.BaseApplication;

public final class InterstitialAdManager {
    public final BaseActivity activity;
    public TextView statusText;
    public AdView bannerView;
    public final LoadingHelper helper;

    public InterstitialAdManager(BaseActivity baseActivity) {
        activity = baseActivity;
        helper = new LoadingHelper(baseActivity.getApplicationContext(), baseActivity);
    }

    /**
     * Cancels the helper's progress display only when isReady reports true;
     * InterstitialLoadCallback also calls this once a load ends.
     */
    public final void release() {
        LoadingHelper loadingHelper = helper;
        if (loadingHelper != null && loadingHelper.isReady()) {
            loadingHelper.cancel();
        }
    }

    public final void showInterstitial(InterstitialCallback interstitialCallback) {
        BaseActivity baseActivity = activity;
        if (AppUtils.isOnline(baseActivity)) {
            // A new interstitial is requested at most once every 15 seconds.
            if (BaseApplication.lastInterstitialRequest != null) {
                long elapsed = new Date().getTime() - BaseApplication.lastInterstitialRequest.getTime();
                // The comparison is strictly greater, so a request exactly 15000 ms ago is still
                // too soon. Example: a request 10 s earlier gives elapsed 10000, so onFinished is
                // called with no ad.
                if (elapsed > 15000) {
                    LoadingHelper loadingHelper = helper;
                    loadingHelper.showProgress(R.string.loading_ad);
                    AdRequest request = new AdRequest.Builder().build();
                    // Stamped before the load completes, so a failed load also counts against the
                    // 15-second window.
                    BaseApplication.lastInterstitialRequest = new Date();
                    InterstitialAd.load(baseActivity, Strings.getString(R.string.interstitial_ad_unit_id), request, new InterstitialLoadCallback(this, interstitialCallback));
                    return;
                }
                Prefs.get("").put("isInterstitialAdShowing", false);
                release();
                interstitialCallback.onFinished();
                return;
            }
            // No earlier request exists in this process, so the ad is requested without any wait.
            LoadingHelper loadingHelper = helper;
            loadingHelper.showProgress(R.string.loading_ad);
            AdRequest request = new AdRequest.Builder().build();
            BaseApplication.lastInterstitialRequest = new Date();
            InterstitialAd.load(baseActivity, Strings.getString(R.string.interstitial_ad_unit_id), request, new InterstitialLoadCallback(this, interstitialCallback));
            return;
        }
        Prefs.get("").put("isInterstitialAdShowing", false);
        release();
        interstitialCallback.onFinished();
    }
}
