/* Stand-in for what the Google Mobile Ads SDK's full-screen ads (app open, interstitial) share; no registry serves
   the SDK. An ad has no content: shown, it reports on the main looper that it was shown, then that the user
   dismissed it; shown on no activity or on one that is finishing, it reports that it failed to show. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    /** Answers a load of this ad on the main looper, as the SDK does (see AdRequest). */
    protected void load(Context context, AdRequest request, AdLoadCallback loadCallback) {
        request.answer(context, () -> loadCallback.onAdLoaded(this), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        if (activity == null || activity.isFinishing()) {
            main.post(() -> {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(AdError.ERROR_CODE_APP_NOT_FOREGROUND, "App not in foreground"));
                }
            });
            return;
        }
        // Nothing marks the ad as used, so every later show reports shown and then dismissed
        // again, unlike the SDK, where a full-screen ad shows only once.
        main.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        main.post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
