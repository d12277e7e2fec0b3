/*
 * Compares the caller's Looper with the main one; a thread that has no Looper fails too, because
 * null differs.
 */
package app.checks;

import android.os.Looper;

public final class ThreadCheck {
    private ThreadCheck() {
    }

    /** Throws unless called on the main thread. */
    public static void verify() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
