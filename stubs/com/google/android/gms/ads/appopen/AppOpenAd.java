/* Stand-in for the Google Mobile Ads SDK's AppOpenAd (no registry serves the SDK): see FullScreenAd. */
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        new AppOpenAd().load(context, request, loadCallback);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback {
    }
}
