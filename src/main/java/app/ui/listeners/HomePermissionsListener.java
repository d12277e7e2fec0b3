/*
 * Finishes the storage permission request that HomePageClickListener starts on devices below API
 * level 33. The mode given at construction equals the click action. Mode 0 leads to the picker
 * opened with type 1 and request code 1952, and any other value leads to type 2 and code 2006.
 * Dexter calls onPermissionRationaleShouldBeShown when a rationale is due, and calls
 * onPermissionsChecked with the final report.
 */
package app.ui.listeners;

import app.picker.MediaPicker;
import app.util.ResourceUtils;
import app.util.Toaster;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import maa.contentawarescale.seamcarving.mememaker.R;
import maa.contentawarescale.seamcarving.mememaker.ui.activities.HomePageActivity;

public final class HomePermissionsListener implements MultiplePermissionsListener {
    public final int mode;
    public final HomePageActivity activity;

    public HomePermissionsListener(HomePageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List list, PermissionToken permissionToken) {
        // Both modes just continue the request without showing any rationale, so Dexter goes on to
        // the system prompt.
        switch (this.mode) {
            case 0:
                permissionToken.continuePermissionRequest();
                return;
            default:
                permissionToken.continuePermissionRequest();
                return;
        }
    }

    @Override
    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        HomePageActivity homePageActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Every requested permission must be granted. If even one is denied, the picker
                // stays closed and a toast asks for storage permission.
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    MediaPicker picker = homePageActivity.galleryPicker;
                    picker.attach(homePageActivity);
                    picker.open(1);
                    picker.requestCode = 1952;
                    return;
                } else {
                    Toaster.show(1, ResourceUtils.getString(R.string.grant_storage_permission_please));
                    return;
                }
            default:
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    // videoPicker is the same galleryPicker object used in mode 0. Only the picker
                    // type and the request code differ.
                    MediaPicker videoPicker = homePageActivity.galleryPicker;
                    videoPicker.attach(homePageActivity);
                    videoPicker.open(2);
                    videoPicker.requestCode = 2006;
                    return;
                } else {
                    Toaster.show(1, ResourceUtils.getString(R.string.grant_storage_permission_please));
                    return;
                }
        }
    }
}
