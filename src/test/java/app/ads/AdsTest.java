/*
 * Drives the app's ad code under Robolectric, running the main looper by hand through main so that
 * each test decides when posted work runs. It checks three things: the app-open ad shows only when
 * no interstitial is flagged and the loaded ad is fresh; every interstitial request ends in the
 * caller's callbacks; and the consent form comes back until consent is obtained. State such as
 * BaseApplication.lastInterstitialRequest and the default preferences file is shared, so the tests
 * set it before they rely on it.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.base.BaseActivity;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation.ConsentStatus;
import java.time.Duration;
import java.util.Date;
import maa.contentawarescale.seamcarving.mememaker.StartApp;
import maa.contentawarescale.seamcarving.mememaker.ui.activities.HomePageActivity;
import maa.contentawarescale.seamcarving.mememaker.utils.BaseApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import prefs.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * idle runs every task that is due, while runOneTask runs only the next one, which lets a test
     * stop between showing an ad and dismissing it.
     */
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    /**
     * Takes a home screen through the full create, start and resume setup, then runs the main
     * tasks it posts, so the consent flow has reached its first state.
     */
    private HomePageActivity home() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        main.idle();
        return home;
    }

    /**
     * Leaves the connectivity service with no active network, so code that checks the network
     * afterwards finds none.
     */
    private static void offline(Context context) {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void appOpenAdOnReturnsToTheForeground() throws Exception {
        ActivityController<?> app = StartApp.start();
        HomePageActivity home = (HomePageActivity) app.get();
        AppOpenManager manager = ((BaseApplication) home.getApplication()).appOpenManager;
        assertSame(home, manager.currentActivity);
        AppOpenAd ad = manager.appOpenAd;
        assertNotNull(ad);
        // With the default-file flag isInterstitialAdShowing set to true, onStart must not show
        // the app-open ad: once all main tasks have run, the same ad is still the loaded one.
        Prefs.get("").put("isInterstitialAdShowing", true);
        manager.onStart(home);
        main.idle();
        assertSame(ad, manager.appOpenAd);

        Prefs.get("").put("isInterstitialAdShowing", false);
        manager.onStart(home);
        // With the flag cleared, the next task after onStart puts the ad on screen. Idling then
        // dismisses it, and afterwards the manager holds a newly loaded ad.
        main.runOneTask();
        assertTrue(AppOpenManager.isShowingAd);
        main.idle();
        assertFalse(AppOpenManager.isShowingAd);
        assertNotSame("dismissed: another loaded", ad, manager.appOpenAd);

        ad = manager.appOpenAd;
        // Moving loadTime five hours back makes the loaded ad count as too old, so onStart does
        // not show it and loads another one instead.
        manager.loadTime -= Duration.ofHours(5).toMillis();
        manager.onStart(home);
        main.runOneTask();
        assertFalse(AppOpenManager.isShowingAd);
        assertNotSame("too old: another loaded", ad, manager.appOpenAd);

        // Pausing and stopping the activity, then running one second of main-looper time, lets the
        // tasks those lifecycle steps post finish inside the test.
        app.pause().stop();
        main.idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void interstitialThenTheCallersFlow() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        InterstitialAdManager ads = new InterstitialAdManager(activity);
        StringBuilder flow = new StringBuilder();
        // Each change to the default preferences file adds "showing" or "hidden" according to the
        // new boolean value, so flow records the interstitial flag's writes in between the
        // callback calls.
        SharedPreferences.OnSharedPreferenceChangeListener flag = (p, key) -> flow.append(p.getBoolean(key, false) ? "showing " : "hidden ");
        Prefs.get("").preferences.registerOnSharedPreferenceChangeListener(flag);
        InterstitialCallback callback = new InterstitialCallback() {
            public void onAdClosed() {
                flow.append("closed ");
            }

            public void onFinished() {
                flow.append("finished ");
            }
        };
        // With no earlier request on record, the first showInterstitial goes ahead, and the helper
        // shows until the main looper runs.
        BaseApplication.lastInterstitialRequest = null;
        ads.showInterstitial(callback);
        assertTrue(ads.helper.isShowing());
        main.idle();
        assertFalse(ads.helper.isShowing());
        // The flag goes up and comes back down, then onAdClosed runs; onFinished is not called for
        // an ad that was closed.
        assertEquals("showing hidden closed ", flow.toString());

        // A second call right away ends in onFinished during the call itself, with no flag writes
        // and nothing left for the looper.
        ads.showInterstitial(callback);
        assertEquals("showing hidden closed finished ", flow.toString());

        BaseActivity leaving = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BaseApplication.lastInterstitialRequest = null;
        // This activity finishes before its queued work runs. The flag still goes up and down, but
        // the caller gets onFinished instead of onAdClosed.
        new InterstitialAdManager(leaving).showInterstitial(callback);
        leaving.finish();
        main.idle();
        assertEquals("not shown", "showing hidden closed finished showing hidden finished ", flow.toString());

        // A request 16 seconds after the last one shows the helper again. With the network gone
        // before the looper runs, it ends in onFinished alone, with no flag writes.
        BaseApplication.lastInterstitialRequest = new Date(new Date().getTime() - 16000);
        ads.showInterstitial(callback);
        assertTrue(ads.helper.isShowing());
        offline(activity);
        main.idle();
        assertFalse(ads.helper.isShowing());
        assertEquals("showing hidden closed finished showing hidden finished finished ", flow.toString());

        // Straight after that, with the network still off, no helper shows and onFinished comes at
        // once.
        ads.showInterstitial(callback);
        assertFalse(ads.helper.isShowing());
        assertEquals("showing hidden closed finished showing hidden finished finished finished ", flow.toString());
    }

    @Test
    public void consentFormUntilObtained() {
        // The first home screen shows a consent form. Closing it with REQUIRED makes the activity
        // open a new form on the next pass of the main looper.
        HomePageActivity home = home();
        ConsentForm form = home.consentState.consentForm;
        assertTrue(form.isShowing());
        form.close(ConsentStatus.REQUIRED);
        main.idle();
        ConsentForm again = home.consentState.consentForm;
        assertNotSame(form, again);
        assertTrue(again.isShowing());
        // OBTAINED ends the loop: the activity keeps the form that was closed and opens no other.
        again.close(ConsentStatus.OBTAINED);
        main.idle();
        assertSame(again, home.consentState.consentForm);

        // These fields are changed through the first activity yet read by the next home(), so the
        // consent information is shared between them. NOT_REQUIRED leads to a form that is not
        // shown, and an unavailable form leads to no form at all.
        home.consentState.consentInformation.consentStatus = ConsentStatus.NOT_REQUIRED;
        assertFalse(home().consentState.consentForm.isShowing());
        home.consentState.consentInformation.consentFormAvailable = false;
        assertNull(home().consentState.consentForm);
    }
}
