package com.bumptech.glide;

import android.content.Context;

import app.requests.ImageRequestOptions;

/** Makes the load requests of one screen: the loader and the context they decode with. */
public final class n_2 {
    /**
     * The options of a request for a Bitmap. Every picture is decoded to a Bitmap, so they add no
     * setting of their own to a request.
     */
    public static final ImageRequestOptions u = new ImageRequestOptions();

    public final b_2 k;
    public final Context l;

    public n_2(b_2 glide, Context context) {
        this.k = glide;
        this.l = context;
    }
}
