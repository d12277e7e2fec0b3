package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Context;

import app.dialogs.RateDialog;

/** Holds the share screen's rate dialog. */
public final class C1_2 {
    public final Activity b;
    public RateDialog d;

    /** The dialog's window needs the activity; the application context is not needed. */
    public C1_2(Context context, Activity activity) {
        this.b = activity;
    }

    public void show() {
        if (d == null) {
            d = new RateDialog(b, this);
        }
        d.show();
    }

    public void a() {
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }
}
