/*
 * Receives Custom Tabs callback calls from the browser over Binder and forwards them to a
 * CustomTabsCallback. onTransact checks the interface token and reads each call's arguments from
 * the Parcel in a fixed order. For most codes it posts a task to a main-looper Handler, so the
 * callback runs on the UI thread. Code 7 instead calls the callback directly and writes its Bundle
 * result into the reply. With no callback set, the arguments are still read and the call is
 * acknowledged.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import app.media.MediaUtils;

import aidl.ICustomTabsCallback;

import runnables.NavigationEventTask;

import tasks.IntPairBundleTask;

public final class CustomTabsServiceStub extends Binder implements ICustomTabsCallback {
    public final Handler handler;
    public final CustomTabsCallback callback;

    public CustomTabsServiceStub(CustomTabsCallback customTabsCallback) {
        callback = customTabsCallback;
        // Registers this object as the local implementation for the descriptor, so
        // queryLocalInterface in the same process returns it without a proxy.
        attachInterface(this, ICustomTabsCallback.DESCRIPTOR);
        // Bound to the main looper, so posted tasks run on the UI thread whichever binder thread
        // delivered the call.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = ICustomTabsCallback.DESCRIPTOR;
        // A user call (the range below) starts its data with the interface token, which is checked
        // before any argument is read.
        if (IBinder.FIRST_CALL_TRANSACTION <= code && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(descriptor);
        }
        // INTERFACE_TRANSACTION asks which interface this binder implements; the else branch
        // answers with the descriptor.
        if (code != IBinder.INTERFACE_TRANSACTION) {
            CustomTabsCallback callback = this.callback;
            Handler handler = this.handler;
            boolean validated = false;
            switch (code) {
                case 2:
                    // Arguments must be read in the order the sender wrote them; reading them out
                    // of order would misalign every later value.
                    int navigationEvent = data.readInt();
                    Bundle eventExtras = (Bundle) MediaUtils.readNullableParcelable(data, Bundle.CREATOR);
                    // Without a callback the arguments are still consumed and true is returned, so
                    // the sender sees the call as handled.
                    if (callback != null) {
                        handler.post(new NavigationEventTask(this, navigationEvent, eventExtras, 8));
                    }
                    return true;
                case 3:
                    String extraCallbackName = data.readString();
                    Bundle extraCallbackArgs = (Bundle) MediaUtils.readNullableParcelable(data, Bundle.CREATOR);
                    if (callback != null) {
                        handler.post(new StringBundleTask(this, extraCallbackName, extraCallbackArgs, 0));
                    }
                    return true;
                case 4:
                    Bundle channelExtras = (Bundle) MediaUtils.readNullableParcelable(data, Bundle.CREATOR);
                    if (callback != null) {
                        handler.post(new BundleTask(this, channelExtras, 1));
                    }
                    // Codes 4 and 5 write a no-exception header into the reply even though the
                    // callback runs later on the main thread, so the sender learns only that the
                    // call was delivered.
                    reply.writeNoException();
                    return true;
                case 5:
                    String message = data.readString();
                    Bundle messageExtras = (Bundle) MediaUtils.readNullableParcelable(data, Bundle.CREATOR);
                    if (callback != null) {
                        handler.post(new StringBundleTask(this, message, messageExtras, 1));
                    }
                    reply.writeNoException();
                    return true;
                case 6:
                    int relation = data.readInt();
                    Uri origin = (Uri) MediaUtils.readNullableParcelable(data, Uri.CREATOR);
                    // A boolean travels as an int, and any non-zero value means true.
                    if (data.readInt() != 0) {
                        validated = true;
                    }
                    Bundle validationExtras = (Bundle) MediaUtils.readNullableParcelable(data, Bundle.CREATOR);
                    if (callback != null) {
                        handler.post(new UriTask(this, relation, origin, validated, validationExtras));
                    }
                    return true;
                case 7:
                    String resultCallbackName = data.readString();
                    Bundle resultCallbackArgs = (Bundle) MediaUtils.readNullableParcelable(data, Bundle.CREATOR);
                    Bundle callbackResult = null;
                    if (callback != null) {
                        // Runs synchronously on the calling binder thread, unlike the posted
                        // codes, because its Bundle must be in the reply before onTransact
                        // returns.
                        callbackResult = callback.extraCallbackWithResult(resultCallbackName, resultCallbackArgs);
                    }
                    reply.writeNoException();
                    // The int marker tells the reader whether a Bundle follows: 1 is followed by
                    // the Bundle, and 0 means none.
                    if (callbackResult != null) {
                        reply.writeInt(1);
                        callbackResult.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 8:
                    // Two ints and a Bundle are read in that order and handed unchanged to
                    // IntPairBundleTask.
                    int firstValue = data.readInt();
                    int secondValue = data.readInt();
                    Bundle pairExtras = (Bundle) MediaUtils.readNullableParcelable(data, Bundle.CREATOR);
                    if (callback != null) {
                        handler.post(new IntPairBundleTask(this, firstValue, secondValue, pairExtras));
                    }
                    return true;
                case 9:
                    // Codes 9, 11 and 12 each carry a single Bundle and differ only in the kind
                    // number given to BundleTask.
                    Bundle firstStateExtras = (Bundle) MediaUtils.readNullableParcelable(data, Bundle.CREATOR);
                    if (callback != null) {
                        handler.post(new BundleTask(this, firstStateExtras, 2));
                    }
                    return true;
                case 10:
                    int firstInt = data.readInt();
                    int secondInt = data.readInt();
                    int thirdInt = data.readInt();
                    int fourthInt = data.readInt();
                    int fifthInt = data.readInt();
                    Bundle intsExtras = (Bundle) MediaUtils.readNullableParcelable(data, Bundle.CREATOR);
                    if (callback != null) {
                        handler.post(new IntsBundleTask(this, firstInt, secondInt, thirdInt, fourthInt, fifthInt, intsExtras));
                    }
                    return true;
                case 11:
                    Bundle secondStateExtras = (Bundle) MediaUtils.readNullableParcelable(data, Bundle.CREATOR);
                    if (callback != null) {
                        handler.post(new BundleTask(this, secondStateExtras, 3));
                    }
                    return true;
                case 12:
                    Bundle plainExtras = (Bundle) MediaUtils.readNullableParcelable(data, Bundle.CREATOR);
                    if (callback != null) {
                        handler.post(new BundleTask(this, plainExtras, 0));
                    }
                    return true;
                default:
                    // Other codes go to Binder, which handles its own system transactions and
                    // otherwise returns false.
                    return super.onTransact(code, data, reply, flags);
            }
        } else {
            reply.writeString(descriptor);
            return true;
        }
    }
}
