/*
 * Handles clicks on the home screen, with one listener per button, told apart by the action number
 * given at construction. Actions 0 and 1 open the gallery picker with type 1 or 2. From API level
 * 33 they open it directly. Below that level they first ask for the storage permissions through
 * Dexter, and HomePermissionsListener repeats the same picker steps once all of them are granted.
 * Any other action opens the picker sheet with 2.
 */
package app.ui.listeners;

import android.os.Build;
import android.view.View;

import app.picker.MediaPicker;

import com.karumi.dexter.Dexter;

import maa.contentawarescale.seamcarving.mememaker.ui.activities.HomePageActivity;

public final class HomePageClickListener implements View.OnClickListener {
    public final int action;
    public final HomePageActivity activity;

    public HomePageClickListener(HomePageActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomePageActivity homePageActivity = this.activity;
        switch (this.action) {
            case 0:
                if (Build.VERSION.SDK_INT >= 33) {
                    MediaPicker picker = homePageActivity.galleryPicker;
                    picker.attach(homePageActivity);
                    picker.open(1);
                    // The request code is set after open. HomePermissionsListener uses the same
                    // pairs (type 1 with 1952 here, type 2 with 2006 for action 1), so the direct
                    // route and the permission route must change together.
                    picker.requestCode = 1952;
                    return;
                } else {
                    // The mode given to HomePermissionsListener equals this action, so a grant
                    // opens the same picker type.
                    Dexter.withContext(homePageActivity.getApplicationContext()).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").withListener(new HomePermissionsListener(homePageActivity, 0)).check();
                    return;
                }
            case 1:
                if (Build.VERSION.SDK_INT >= 33) {
                    MediaPicker picker = homePageActivity.galleryPicker;
                    picker.attach(homePageActivity);
                    picker.open(2);
                    picker.requestCode = 2006;
                    return;
                } else {
                    Dexter.withContext(homePageActivity.getApplicationContext()).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").withListener(new HomePermissionsListener(homePageActivity, 1)).check();
                    return;
                }
            default:
                homePageActivity.pickerSheet.open(2);
                return;
        }
    }
}
