package app.rating;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.C1_2;

import app.base.BaseActivity;
import prefs.Prefs;

import helpers.AppUtils;

public final class RateAppClickListener implements View.OnClickListener {
  public final C1_2 helper;
  public final int action;
  
  public RateAppClickListener(C1_2 helper, int action) {
    this.helper = helper;
    this.action = action;
  }
  
  @Override
  public final void onClick(View view) {
    C1_2 helper = this.helper;
    BaseActivity activity = (BaseActivity) helper.b;
    // Action 2 opens the privacy page and action 1 handles rating. Any other action does nothing.
    if(action == 2)
    {
    	activity.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("http://developer.example/privacypolicy.html")));
    	helper.a();
    }
    else if(action == 1)
    {
    	helper.a();
    	// The flag is saved before the store is opened, so it stays set even if no store app is
    	// present.
    	Prefs.get("").put("isRated", true);
    	try {
    		activity.startActivity(AppUtils.storeListing("market://details", activity.getPackageName()));
    	} catch (ActivityNotFoundException e) {
    		// With no app able to handle the market scheme, the web listing is opened instead.
    		activity.startActivity(AppUtils.storeListing("https://play.google.com/store/apps/details", activity.getPackageName()));
    	}
    }
  }
}
