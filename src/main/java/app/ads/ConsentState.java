/*
 * Shared state for one consent flow; consentInformation starts null and must be assigned before
 * any listener holding this state runs, because each listener reads it without a check.
 */
package app.ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;

import maa.contentawarescale.seamcarving.mememaker.ui.activities.HomePageActivity;

public final class ConsentState {
    public final HomePageActivity activity;
    public ConsentInformation consentInformation;
    public ConsentForm consentForm;

    public ConsentState(HomePageActivity activity) {
        this.activity = activity;
    }
}
