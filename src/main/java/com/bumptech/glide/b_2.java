package com.bumptech.glide;

import android.content.Context;

/** The entry to the app's image loading: one for the whole app, handing out request managers. */
public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    /** Hands out the request manager of a screen. */
    public final Managers o = new Managers();

    private b_2() {
    }

    /** The loader is the same for every context. */
    public static b_2 a(Context context) {
        return INSTANCE;
    }

    public final class Managers {
        /** A request manager whose requests decode with the given context. */
        public n_2 c(Context context) {
            return new n_2(b_2.this, context);
        }
    }
}
