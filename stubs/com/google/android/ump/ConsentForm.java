/* Stand-in for the User Messaging Platform's ConsentForm (no registry serves UMP): a shown form stays on screen
   until the user closes it, which a test does with close(consentStatus). */
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    private final ConsentInformation information;
    private OnConsentFormDismissedListener onDismissed;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        onDismissed = listener;
    }

    public boolean isShowing() {
        return onDismissed != null;
    }

    /** The user answers and closes the form; consentStatus is the status the answer leaves. */
    public void close(int consentStatus) {
        OnConsentFormDismissedListener listener = onDismissed;
        onDismissed = null;
        information.consentStatus = consentStatus;
        listener.onConsentFormDismissed(null);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
