package com.google.android.gms.internal.ads;

public final class a_2 {
    private a_2() {
    }

    // Closes the resource; a failure to close is thrown on to the caller.
    public static void q(AutoCloseable closeable) throws Exception {
        closeable.close();
    }
}
