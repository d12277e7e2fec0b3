/*
 * Sets up process-wide state when the app starts. onCreate stores the application in instance
 * before it builds the AppOpenManager, so static helpers such as Prefs.get can reach a context
 * from then on.
 */
package maa.contentawarescale.seamcarving.mememaker.utils;

import android.app.Application;

import java.util.Date;

import app.ads.AppOpenManager;

public class BaseApplication extends Application {
    /** When the last interstitial was requested, app-wide; null before the first request. */
    public static Date lastInterstitialRequest;
    /** The running application, for helpers that are called without a context. */
    public static BaseApplication instance;
    /** Shows the app-open ads; it follows the process and the activities from onCreate on. */
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appOpenManager = new AppOpenManager(this);
    }
}
