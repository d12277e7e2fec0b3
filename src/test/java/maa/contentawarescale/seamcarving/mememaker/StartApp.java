/*
 * Boots the app as the system would, for a look at its first screen. start() creates each content
 * provider declared in the manifest, then sets up the launcher activity from the package's launch
 * Intent and drains the main looper. printFirstScreen prints the application and activity class
 * names. It then walks the decor view tree depth first, printing the text of each shown TextView.
 */
package maa.contentawarescale.seamcarving.mememaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android would and prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** The manifest's application (Robolectric makes it), its content providers, then its launcher activity. */
    public static ActivityController<?> start() throws Exception {
        Context application = RuntimeEnvironment.getApplication();
        PackageManager packages = application.getPackageManager();
        // GET_PROVIDERS fills in the providers list and GET_META_DATA includes their meta-data.
        // Each provider is created from its class name and info before any activity starts, as on
        // a device.
        for (ProviderInfo provider : packages.getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        Intent launch = packages.getLaunchIntentForPackage(application.getPackageName());
        // The launch Intent is passed on, so the activity receives the same action and categories
        // the launcher would send.
        ActivityController<?> screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Idling the main looper runs work posted during setup, so the returned screen shows its
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void printFirstScreen() throws Exception {
        Activity screen = (Activity) start().get();
        System.out.println(screen.getApplication().getClass().getName() + " started " + screen.getClass().getName() + ", which shows:");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A TextView is printed and not descended into. isShown also drops views hidden through
        // any ancestor.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
