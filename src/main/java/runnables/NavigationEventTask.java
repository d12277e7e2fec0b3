/*
 * Carries one navigation event to a Custom Tabs session's callback. The constructor keeps the
 * stub, the event code and the extras, and run passes them to stub.callback.onNavigationEvent on
 * whichever thread runs the task.
 */
package runnables;

import android.os.Bundle;

import app.customtabs.CustomTabsServiceStub;

/**
 * Hands a navigation event to the session's callback. The caller's kind number (8) names this task.
 */
public final class NavigationEventTask implements Runnable {
    public final CustomTabsServiceStub stub;
    public final int navigationEvent;
    public final Bundle extras;

    public NavigationEventTask(CustomTabsServiceStub stub, int navigationEvent, Bundle extras, int kind) {
        this.stub = stub;
        this.navigationEvent = navigationEvent;
        this.extras = extras;
    }

    @Override
    public void run() {
        stub.callback.onNavigationEvent(navigationEvent, extras);
    }
}
