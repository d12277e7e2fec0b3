package maa.contentawarescale.seamcarving.mememaker.utils;

import android.app.Application;

import java.util.Date;

public class BaseApplication extends Application {
    /** When the last interstitial was requested, app-wide; null before the first request. */
    public static Date lastInterstitialRequest;
    /** The running application, for helpers that are called without a context. */
    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
