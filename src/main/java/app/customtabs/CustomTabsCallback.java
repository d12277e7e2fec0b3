/*
 * A base class with no behaviour. The stub's Runnable tasks call these methods, so a subclass
 * overrides only the events it cares about and the rest stay silent.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Bundle;

/**
 * Receives a Custom Tabs session's events from the browser. Every event is ignored unless a subclass overrides it.
 */
public class CustomTabsCallback {
    public void onNavigationEvent(int navigationEvent, Bundle extras) {
    }

    public void extraCallback(String callbackName, Bundle args) {
    }

    // Answers the browser's extra callback with a result; null when there is none.
    public Bundle extraCallbackWithResult(String callbackName, Bundle args) {
        return null;
    }

    public void onMessageChannelReady(Bundle extras) {
    }

    public void onPostMessage(String message, Bundle extras) {
    }

    /**
     * UriTask calls this with the origin and with whether the relationship with that origin was
     * validated.
     */
    public void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras) {
    }

    public void onActivityResized(int height, int width, Bundle extras) {
    }

    /**
     * IntsBundleTask passes the tab's four edges and its state code in exactly this order.
     */
    public void onActivityLayout(int left, int top, int right, int bottom, int state, Bundle extras) {
    }

    public void onWarmupCompleted(Bundle extras) {
    }

    public void onMinimized(Bundle extras) {
    }

    public void onUnminimized(Bundle extras) {
    }
}
