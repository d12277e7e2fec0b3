/*
 * Holds the loader and the context used by one screen's requests. DECODE_TYPE_BITMAP is a single
 * shared options object with no flags set, so apply takes no transformation from it.
 */
package app.requests;

import android.content.Context;

/** Makes the load requests of one screen: the loader and the context they decode with. */
public final class RequestManager {
    /**
     * The options of a request for a Bitmap. Every picture is decoded to a Bitmap, so they add no
     * setting of their own to a request.
     */
    public static final ImageRequestOptions DECODE_TYPE_BITMAP = new ImageRequestOptions();

    public final ImageLoader loader;
    public final Context context;

    public RequestManager(ImageLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }
}
