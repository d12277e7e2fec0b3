/*
 * Returns the given context itself, so an attaching screen gets no locale or configuration
 * override.
 */
package app.context;

import android.content.Context;

public final class ContextWrappers {
    private ContextWrappers() {
    }

    /** The context a screen attaches: the app keeps the system's language and configuration as they are. */
    public static Context wrap(Context context) {
        return context;
    }
}
