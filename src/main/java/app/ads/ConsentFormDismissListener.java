/*
 * Runs after a consent form closes: while the status is still not OBTAINED it loads the form again
 * so ConsentInfoListener can show it anew, repeating until consent is obtained or the status is no
 * longer REQUIRED.
 */
package app.ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentState state;

    public ConsentFormDismissListener(ConsentState consentState) {
        state = consentState;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        if (state.consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.OBTAINED) {
            UserMessagingPlatform.loadConsentForm(state.activity, new ConsentInfoListener(state), new ConsentFormLoadFailureListener(16));
        }
    }
}
