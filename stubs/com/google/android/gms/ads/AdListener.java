/* Stand-in for the Google Mobile Ads SDK's AdListener (no registry serves the SDK): what a banner reports. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
