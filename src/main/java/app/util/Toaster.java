/*
 * Shows a toast through the application context, so no activity is needed; the duration goes to
 * Toast.makeText unchanged.
 */
package app.util;

import android.widget.Toast;

import maa.contentawarescale.seamcarving.mememaker.utils.BaseApplication;

public final class Toaster {
    public static final Toaster INSTANCE = new Toaster();

    /** Duration 0 is Toast.LENGTH_SHORT, 1 Toast.LENGTH_LONG. */
    public static void show(int duration, String text) {
        Toast.makeText(BaseApplication.instance, text, duration).show();
    }
}
