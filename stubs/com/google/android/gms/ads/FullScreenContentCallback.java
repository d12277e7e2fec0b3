/* Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (no registry serves the SDK): what a shown
   full-screen ad reports. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
