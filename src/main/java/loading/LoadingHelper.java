/*
 * The dialog is made on the first showProgress and then reused, with only its message changing
 * between calls; every other method also works when no dialog was ever made.
 */
package loading;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** A progress dialog with a message over the activity, which the user cannot cancel. */
public class LoadingHelper {
    public final Context context;
    public final Activity activity;
    public ProgressDialog dialog;

    public LoadingHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void showProgress(int messageId) {
        // Nothing is shown without an activity, as for a plain TaskRunner, or while it is
        // finishing, because a dialog over a finishing activity can fail to show.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
        }
        dialog.setMessage(context.getString(messageId));
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isReady() {
        return isShowing();
    }

    public void cancel() {
        dismiss();
    }
}
