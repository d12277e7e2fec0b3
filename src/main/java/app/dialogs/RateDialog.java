/*
 * Builds a dialog without a title from dialog_rate. Its two buttons are wired to
 * RateAppClickListener with the holder and the codes 1 and 2, so each listener can reach the
 * holder.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import app.rating.RateAppClickListener;

import maa.contentawarescale.seamcarving.mememaker.R;

/** Asks for a rating: one button opens the store listing, the other the privacy page. */
public final class RateDialog extends Dialog {
    public RateDialog(Activity activity, RateDialogHolder holder) {
        super(activity);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.rateButton).setOnClickListener(new RateAppClickListener(holder, 1));
        findViewById(R.id.privacyButton).setOnClickListener(new RateAppClickListener(holder, 2));
    }
}
