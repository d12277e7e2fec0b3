/* Stand-in for the Google Mobile Ads SDK's AdLoadCallback (no registry serves the SDK). Not generic here: the app's
   load callbacks override onAdLoaded(Object). */
package com.google.android.gms.ads;

public abstract class AdLoadCallback {
    public void onAdLoaded(Object ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
