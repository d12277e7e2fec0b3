/*
 * Turns a failed consent-form load into one warning under the tag Consent that names the caller's
 * kind. The FormError itself is neither logged nor rethrown, so the failure never reaches the
 * screen.
 */
package app.ads;

import android.util.Log;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/** A consent form that failed to load is only logged: the screen goes on without it. */
public final class ConsentFormLoadFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    /** Which caller's load failed, for the log. */
    public final int kind;

    public ConsentFormLoadFailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        Log.w("Consent", "consent form " + kind + " failed to load");
    }
}
