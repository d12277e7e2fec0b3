/*
 * Runs one Bundle-only callback event. The callback is read from the stub when the task runs, not
 * when it is built. The stub arrives as an Object and is cast in the constructor, so a stub of the
 * wrong type fails there with a ClassCastException.
 */
package app.customtabs;

import android.os.Bundle;

/**
 * Hands a bundle-only event to the session's callback: kind 0 unminimized, 1 message channel ready,
 * 2 warm-up completed, 3 minimized.
 */
public final class BundleTask implements Runnable {
    public final CustomTabsServiceStub stub;
    public final Bundle extras;
    public final int kind;

    public BundleTask(Object stub, Bundle extras, int kind) {
        this.stub = (CustomTabsServiceStub) stub;
        this.extras = extras;
        this.kind = kind;
    }

    @Override
    public void run() {
        CustomTabsCallback callback = stub.callback;
        // Any kind other than 0, 1 or 2 falls through to onMinimized; for example kind 3 does, and
        // so would kind 7.
        switch (kind) {
            case 0:
                callback.onUnminimized(extras);
                break;
            case 1:
                callback.onMessageChannelReady(extras);
                break;
            case 2:
                callback.onWarmupCompleted(extras);
                break;
            default:
                callback.onMinimized(extras);
                break;
        }
    }
}
