/*
 * Carries one resize of a Custom Tab to the session's callback. run passes height, width and
 * extras to stub.callback.onActivityResized in that order, on the thread that runs the task.
 */
package tasks;

import android.os.Bundle;

import app.customtabs.CustomTabsServiceStub;

/**
 * Hands the Custom Tab's new size (height, width) to the session's callback.
 */
public final class IntPairBundleTask implements Runnable {
    public final CustomTabsServiceStub stub;
    public final int height;
    public final int width;
    public final Bundle extras;

    public IntPairBundleTask(CustomTabsServiceStub stub, int height, int width, Bundle extras) {
        this.stub = stub;
        this.height = height;
        this.width = width;
        this.extras = extras;
    }

    @Override
    public void run() {
        stub.callback.onActivityResized(height, width, extras);
    }
}
