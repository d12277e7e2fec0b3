/*
 * Gates ad requests on connectivity alone, and hands the check to AppUtils.isOnline with the given
 * context.
 */
package app.availability;

import android.content.Context;

import helpers.AppUtils;

public final class AdAvailability {
    private AdAvailability() {
    }

    /** An ad is requested only while the device is online. */
    public static boolean shouldRequestAd(Context context) {
        return AppUtils.isOnline(context);
    }
}
