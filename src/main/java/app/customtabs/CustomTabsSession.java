/*
 * An immutable record of the bound service, the callback binder given to newSession, and the
 * service's ComponentName. All three fields are final and are set once by the constructor, which
 * checks none of them for null.
 */
package app.customtabs;

import android.content.ComponentName;

import aidl.CustomTabsBinder;
import aidl.ICustomTabsCallback;

/**
 * A session the browser accepted: the service, the callback binder it reports to, and the service's component.
 */
public final class CustomTabsSession {
    public final CustomTabsBinder service;
    public final ICustomTabsCallback callback;
    public final ComponentName componentName;

    public CustomTabsSession(CustomTabsBinder service, ICustomTabsCallback callback, ComponentName componentName) {
        this.service = service;
        this.callback = callback;
        this.componentName = componentName;
    }
}
