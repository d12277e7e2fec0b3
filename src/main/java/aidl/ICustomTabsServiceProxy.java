/*
 * Sends newSession to a remote service. It packs the interface token and the callback binder into
 * a Parcel, calls the binder synchronously, then reads back an exception marker and an int. The
 * binder passed to the constructor is kept as given and is returned unchanged by asBinder.
 */
package aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls the browser's Custom Tabs service over its binder, in the layout of the public Custom Tabs AIDL.
 */
public final class ICustomTabsServiceProxy implements CustomTabsBinder {
    public static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";
    // ICustomTabsService.newSession: method id 2 after IBinder.FIRST_CALL_TRANSACTION.
    public static final int TRANSACTION_NEW_SESSION = IBinder.FIRST_CALL_TRANSACTION + 2;

    public final IBinder remote;

    public ICustomTabsServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    // Asks the service for a session that reports to the callback; true when the service accepts it.
    public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token goes first so that the receiving side can match the interface before it
            // reads the callback.
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongInterface(callback);
            remote.transact(TRANSACTION_NEW_SESSION, data, reply, 0);
            // Rethrows any exception the service wrote into the reply before the boolean is read.
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
