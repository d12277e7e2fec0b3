/*
 * Both lookups go through BaseApplication.instance, so they need no activity but do need the
 * application created; ContextCompat picks the drawable call that suits the running API level.
 */
package app.util;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import maa.contentawarescale.seamcarving.mememaker.utils.BaseApplication;

/** The app's strings and drawables, read through the running application. */
public class ResourceUtils {
    public static String getString(int id) {
        return BaseApplication.instance.getString(id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(BaseApplication.instance, id);
    }
}
