/*
 * Carries one string and a Bundle to the stub's callback when run. Kind 0 goes to extraCallback,
 * and every other kind, not just 1, goes to onPostMessage.
 */
package app.customtabs;

import android.os.Bundle;

/**
 * Hands a text-and-bundle event to the session's callback: kind 0 an extra callback, 1 a posted message.
 */
public final class StringBundleTask implements Runnable {
    public final CustomTabsServiceStub stub;
    public final String text;
    public final Bundle extras;
    public final int kind;

    public StringBundleTask(CustomTabsServiceStub stub, String text, Bundle extras, int kind) {
        this.stub = stub;
        this.text = text;
        this.extras = extras;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only an exact 0 selects extraCallback; kind 2, for example, still posts a message.
        if (kind == 0) {
            stub.callback.extraCallback(text, extras);
        } else {
            stub.callback.onPostMessage(text, extras);
        }
    }
}
