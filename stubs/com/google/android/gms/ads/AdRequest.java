/* Stand-in for the Google Mobile Ads SDK's AdRequest (no registry serves the SDK): a request that the stand-in
   answers on the main looper, as the SDK does, with an ad when the device is online and a network error when not.
   No network is used and no ad content exists. */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    /** Posts the answer to this request: loaded when the device is online, failed with a network error otherwise. */
    public void answer(Context context, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            // Any connected network gives a loaded ad, so the no-fill error that the SDK can give
            // even when the device is online never happens here.
            if (network != null && network.isConnected()) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error"));
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
