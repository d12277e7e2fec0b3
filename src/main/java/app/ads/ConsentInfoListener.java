/*
 * Drives the consent flow in two steps that share one ConsentState: after the consent info
 * updates, the form is loaded if one is available, and once it has loaded it is stored and shown
 * only when consent is REQUIRED.
 */
package app.ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentInfoListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final ConsentState state;

    public ConsentInfoListener(ConsentState consentState) {
        state = consentState;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // Stored even when it is not shown, so the form stays reachable through the shared state.
        state.consentForm = consentForm;
        if (state.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(state.activity, new ConsentFormDismissListener(state));
        }
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        if (state.consentInformation.isConsentFormAvailable()) {
            UserMessagingPlatform.loadConsentForm(state.activity, new ConsentInfoListener(state), new ConsentFormLoadFailureListener(16));
        }
    }
}
