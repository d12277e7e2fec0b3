package aidl;

import android.os.IInterface;

/**
 * The browser's bound Custom Tabs service, as the client holds it.
 */
public interface CustomTabsBinder extends IInterface {
}
