/*
 * Handles a click in the rating dialog held by a RateDialogHolder, with the action code choosing
 * what happens: 2 opens the privacy policy page and closes the dialog, 1 closes it, records the
 * rating and opens the store listing, and any other code does nothing.
 */
package app.rating;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.base.BaseActivity;
import app.dialogs.RateDialogHolder;
import prefs.Prefs;

import helpers.AppUtils;

public final class RateAppClickListener implements View.OnClickListener {
  public final RateDialogHolder helper;
  public final int action;
  
  public RateAppClickListener(RateDialogHolder helper, int action) {
    this.helper = helper;
    this.action = action;
  }
  
  @Override
  public final void onClick(View view) {
    BaseActivity activity = (BaseActivity) helper.activity;
    if(action == 2)
    {
    	activity.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("http://developer.example/privacypolicy.html")));
    	helper.dismiss();
    }
    else if(action == 1)
    {
    	helper.dismiss();
    	Prefs.get("").put("isRated", true);
    	try {
    		// Tries the market scheme first; if no app handles it, ActivityNotFoundException falls
    		// back to the web listing, and the isRated flag is already saved either way.
    		activity.startActivity(AppUtils.storeListing("market://details", activity.getPackageName()));
    	} catch (ActivityNotFoundException e) {
    		activity.startActivity(AppUtils.storeListing("https://play.google.com/store/apps/details", activity.getPackageName()));
    	}
    }
  }
}
