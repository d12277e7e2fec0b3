/*
 * A singleton for the whole process: get ignores its context and always returns the same instance.
 * Its inner RequestManagers creates a new RequestManager on every call, tied to this loader and to
 * the given context.
 */
package app.requests;

import android.content.Context;

/** The entry to the app's image loading: one for the whole app, handing out request managers. */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    /** Hands out the request manager of a screen. */
    public final RequestManagers requestManagers = new RequestManagers();

    private ImageLoader() {
    }

    /** The loader is the same for every context. */
    public static ImageLoader get(Context context) {
        return INSTANCE;
    }

    public final class RequestManagers {
        /** A request manager whose requests decode with the given context. */
        public RequestManager get(Context context) {
            return new RequestManager(ImageLoader.this, context);
        }
    }
}
