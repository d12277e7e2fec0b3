/*
 * Sits in Guava's package because only code in that package can reach the package-private method
 * it passes calls to.
 */
package com.google.common.util.concurrent;

/** Exposes Guava's package-private MoreExecutors.newThread: a platform thread with the given name. */
public final class PlatformThreads {
    private PlatformThreads() {
    }

    public static Thread newThread(String name, Runnable runnable) {
        return MoreExecutors.newThread(name, runnable);
    }
}
