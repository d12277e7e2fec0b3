/*
 * Casts the target's activity to ShareActivity and shows its rate dialog only when two conditions
 * hold: the activity is not finishing, and the stored isRated flag, which defaults to false, is
 * not set. Checking isFinishing first keeps a dialog off a screen that is closing.
 */
package app.runnables;

import app.ui.listeners.BitmapLoadTarget;

import maa.contentawarescale.seamcarving.mememaker.ui.activities.ShareActivity;

import prefs.Prefs;

/** Index 16 (the only one): after the share screen's video preview, offers the rate dialog unless the user has rated. */
public final class IndexedRunnable implements Runnable {
    private final BitmapLoadTarget target;

    public IndexedRunnable(BitmapLoadTarget target, int index) {
        this.target = target;
    }

    @Override
    public void run() {
        ShareActivity activity = (ShareActivity) target.activity;
        if (!activity.isFinishing() && !Prefs.get("").preferences.getBoolean("isRated", false)) {
            activity.rateDialogHolder.show();
        }
    }
}
