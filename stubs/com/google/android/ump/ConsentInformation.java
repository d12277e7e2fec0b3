/* Stand-in for the User Messaging Platform's ConsentInformation (no registry serves UMP): one per application.
   The consent status and whether a form is available are plain state that a test sets (by default consent is
   required and a form is available); an update of the information always succeeds, on the main looper. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    final Context application;
    /**
     * Starts as REQUIRED, unlike UMP, where the status is UNKNOWN until the first update of the
     * information.
     */
    public int consentStatus = ConsentStatus.REQUIRED;
    public boolean consentFormAvailable = true;

    ConsentInformation(Context application) {
        this.application = application;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters, OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        new Handler(Looper.getMainLooper()).post(success::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return consentFormAvailable;
    }

    public static final class ConsentStatus {
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
