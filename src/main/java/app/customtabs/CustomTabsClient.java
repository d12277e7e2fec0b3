/*
 * Finds a browser that offers the Custom Tabs service and opens sessions with a bound service.
 * getPackageName resolves the default handler of an http VIEW intent and returns its package only
 * if it also resolves the Custom Tabs service action; otherwise it returns null. newSession wraps
 * the caller's CustomTabsCallback in a CustomTabsServiceStub, registers that stub with the service
 * and returns a session built from the same service, stub and component.
 */
package app.customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import aidl.CustomTabsBinder;
import aidl.ICustomTabsServiceProxy;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class CustomTabsClient {
    public final ComponentName componentName;
    public final CustomTabsBinder service;

    public CustomTabsClient(CustomTabsBinder service, ComponentName componentName) {
        this.service = service;
        this.componentName = componentName;
    }

    public static String getPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ArrayList packages = new ArrayList();
        // Only the default handler is checked, so the candidate list holds at most one package.
        ResolveInfo resolveInfo = packageManager.resolveActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://")), 0);
        if (resolveInfo != null) {
            String packageName = resolveInfo.activityInfo.packageName;
            packages = new ArrayList(packages.size() + 1);
            packages.add(packageName);
        }
        Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
        Iterator iterator = packages.iterator();
        while (iterator.hasNext()) {
            String candidate = (String) iterator.next();
            serviceIntent.setPackage(candidate);
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                return candidate;
            }
        }
        // From API 30, package visibility rules can hide other apps from PackageManager unless the
        // manifest declares them.
        if (Build.VERSION.SDK_INT >= 30) {
            Log.w("CustomTabsClient", "Unable to find any Custom Tabs packages, you may need to add a <queries> element to your manifest. See the docs for CustomTabsClient#getPackageName.");
        }
        return null;
    }

    public final CustomTabsSession newSession(CustomTabsCallback customTabsCallback) {
        CustomTabsServiceStub customTabsServiceStub = new CustomTabsServiceStub(customTabsCallback);
        try {
            // A refused registration and a RemoteException both yield null, so callers must check
            // the result.
            if (!((ICustomTabsServiceProxy) this.service).newSession(customTabsServiceStub)) {
                return null;
            }
        } catch (RemoteException e) {
            return null;
        }
        return new CustomTabsSession(this.service, customTabsServiceStub, this.componentName);
    }
}
