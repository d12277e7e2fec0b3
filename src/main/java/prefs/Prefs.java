/*
 * Opens SharedPreferences files through the application held in BaseApplication.instance, so get
 * works only after that application's onCreate has run.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import maa.contentawarescale.seamcarving.mememaker.utils.BaseApplication;

/** A named preferences file of the app; the name "" is the app's default file. */
public final class Prefs {
    public final SharedPreferences preferences;

    private Prefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static Prefs get(String name) {
        // An empty name becomes packageName + "_preferences", the file the platform's default
        // shared preferences use; any other name is used as the file name as it is.
        String file = name.isEmpty() ? BaseApplication.instance.getPackageName() + "_preferences" : name;
        return new Prefs(BaseApplication.instance.getSharedPreferences(file, Context.MODE_PRIVATE));
    }

    public void put(String key, boolean value) {
        // apply changes the in-memory values at once and writes them to disk later.
        preferences.edit().putBoolean(key, value).apply();
    }
}
