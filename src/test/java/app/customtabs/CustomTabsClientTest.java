/*
 * Tests the Custom Tabs client over local binders. A fake service Binder stands in for the browser
 * side and captures the callback binder the client sends; the test then writes raw parcels to that
 * binder as the browser would. It checks how the default browser's package is found, when
 * newSession gives a session, and that each callback transaction reaches the recorder with its
 * arguments and extras.
 */
package app.customtabs;

import static aidl.ICustomTabsCallback.DESCRIPTOR;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import aidl.*;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.os.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsClientTest {
    /**
     * The result the fake service writes for transaction code 3. Any negative value makes every
     * call fail with DeadObjectException, as happens when the remote process has died.
     */
    int answer = 1;
    /**
     * The binder the client sent in its last transaction to the fake service; the tests play the
     * browser by transacting on it.
     */
    IBinder stub;
    /**
     * The reply to transaction 7 from the last sendAll; 7 is the only callback that returns data.
     */
    Parcel reply7;
    final CustomTabsClient client = new CustomTabsClient(new ICustomTabsServiceProxy(new Binder() {
        protected boolean onTransact(int code, Parcel in, Parcel out, int f) throws RemoteException {
            if (answer < 0) throw new DeadObjectException();
            // enforceInterface throws on a parcel that lacks the service's interface token. The
            // code then reads the client's binder and writes the no-exception header before the
            // int result.
            in.enforceInterface(ICustomTabsServiceProxy.DESCRIPTOR);
            stub = in.readStrongBinder();
            out.writeNoException();
            out.writeInt(code == 3 ? answer : 0);
            return true;
        }
    }), null) {};
    final StringBuilder calls = new StringBuilder();
    final CustomTabsCallback recorder = new CustomTabsCallback() {
        // Each call is logged as its arguments in order, followed by the extras' "k" value, so the
        // expected strings show both what was unpacked and that the bundle came through.
        void log(Bundle b, Object... a) { calls.append(Arrays.asList(a)).append(b.getString("k")); }

        public void onNavigationEvent(int e, Bundle b) { log(b, "nav", e); }
        public void extraCallback(String n, Bundle b) { log(b, "ext", n); }
        public void onMessageChannelReady(Bundle b) { log(b, "ready"); }
        public void onPostMessage(String m, Bundle b) { log(b, "post", m); }
        public void onRelationshipValidationResult(int r, Uri o, boolean v, Bundle b) { log(b, "valid", r, o, v); }
        public Bundle extraCallbackWithResult(String n, Bundle b) { log(b, "res", n); return b; }
        public void onActivityResized(int h, int w, Bundle b) { log(b, "size", h, w); }
        public void onWarmupCompleted(Bundle b) { log(b, "warm"); }
        public void onActivityLayout(int l, int t, int r, int bm, int s, Bundle b) { log(b, "lay", l, t, r, bm, s); }
        public void onMinimized(Bundle b) { log(b, "min"); }
        public void onUnminimized(Bundle b) { log(b, "unmin"); }
    };

    @Test
    public void packageNameOfDefaultBrowser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With nothing installed that resolves the query, there is no package.
        assertNull(CustomTabsClient.getPackageName(app));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "web";
        info.serviceInfo = new ServiceInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(Intent.parseUri("http://", 0), info);
        assertNull(CustomTabsClient.getPackageName(app));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.support.customtabs.action.CustomTabsService").setPackage("web"), info);
        assertEquals("web", CustomTabsClient.getPackageName(app));
    }

    @Test
    public void sessionOnlyWhenAccepted() {
        // newSession follows answer: 1 gives a session that holds the callback binder the service
        // received, 0 gives null, and a dead service also gives null instead of throwing.
        assertSame(client.newSession(null).callback, stub);
        answer = 0;
        assertNull(client.newSession(null));
        answer = -1;
        assertNull(client.newSession(null));
    }

    @Test
    public void callbacksOnTheMainThread() throws Exception {
        client.newSession(recorder);
        sendAll();
        // Only transaction 7 runs its callback inside transact, because its result goes into the
        // reply; the others are still queued on the main looper.
        assertEquals("[res, n]x", calls + "");
        // The reply to 7 holds the no-exception header followed by the bundle that
        // extraCallbackWithResult returned, which is the extras itself.
        reply7.readException();
        assertEquals("x", reply7.readTypedObject(Bundle.CREATOR).getString("k"));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the main looper runs, the queued callbacks arrive in the order codes 2 to 12 were
        // sent. The int 1 is read as true, and 3 and 4 arrive as height and width.
        assertEquals("[res, n]x[nav, 5]x[ext, n]x[ready]x[post, m]x[valid, 2, o:, true]x[size, 3, 4]x[warm]x"
                + "[lay, 1, 2, 3, 4, 5]x[min]x[unmin]x", calls + "");
        // A session with no callback still accepts every transaction. An unknown code returns
        // false, and INTERFACE_TRANSACTION replies with the descriptor.
        client.newSession(null);
        sendAll();
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        assertFalse(stub.transact(99, data, reply, 0));
        stub.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
        assertEquals(DESCRIPTOR, reply.readString());
    }

    private void sendAll() throws RemoteException {
        // One argument list for each code from 2 to 12; the boolean for code 6 is sent as the int
        // 1, and the Uri as a typed object.
        Object[][] args = {{5}, {"n"}, {}, {"m"}, {2, Uri.parse("o:"), 1}, {"n"}, {3, 4}, {}, {1, 2, 3, 4, 5}, {}, {}};
        Bundle extras = new Bundle();
        extras.putString("k", "x");
        for (int code = 2; code <= 12; code++) {
            Parcel data = Parcel.obtain(), reply = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            for (Object a : args[code - 2]) {
                if (a instanceof Integer) data.writeInt((Integer) a);
                else if (a instanceof String) data.writeString((String) a);
                else data.writeTypedObject((Uri) a, 0);
            }
            // Every transaction ends with the same extras, whose "k" value "x" the recorder logs.
            data.writeTypedObject(extras, 0);
            assertTrue(stub.transact(code, data, reply, 0));
            // No unread data means the stub read exactly the fields that were written, so the
            // parcel layout matches what it reads.
            assertEquals(0, data.dataAvail());
            if (code == 7) reply7 = reply;
        }
    }
}
