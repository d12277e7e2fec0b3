/*
 * Marks the callback type that newSession writes into its parcel, with DESCRIPTOR naming its
 * binder interface.
 */
package aidl;

import android.os.IInterface;

/**
 * The Custom Tabs callback interface a browser calls back into, as in the public Custom Tabs AIDL.
 */
public interface ICustomTabsCallback extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";
}
