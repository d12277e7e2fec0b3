/*
 * Creates the dialog on the first show and reuses that same dialog afterwards. Dismiss acts only
 * when a dialog exists and is showing, so calling it before any show, or twice, does nothing.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;

/** Holds the share screen's rate dialog. */
public final class RateDialogHolder {
    public final Activity activity;
    public RateDialog dialog;

    /** The dialog's window needs the activity; the application context is not needed. */
    public RateDialogHolder(Context context, Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (dialog == null) {
            dialog = new RateDialog(activity, this);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
