/*
 * Drives the home screen under Robolectric. The image and video buttons launch the system photo
 * picker with a MIME type and request code. The picker button opens a bottom sheet whose picture
 * entry dismisses it and launches the image picker. A returned Uri is kept or forwarded to the
 * image editor. pickerOpened pops the next for-result launch from the activity's shadow, so each
 * call consumes one launch and calls must follow launch order. A permissions listener is fed
 * Dexter reports built by reflection to cover the granted and refused paths.
 */
package app.ui.listeners;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import maa.contentawarescale.seamcarving.mememaker.R;
import maa.contentawarescale.seamcarving.mememaker.ui.activities.HomePageActivity;
import maa.contentawarescale.seamcarving.mememaker.ui.activities.ImageEditorActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActionsTest {
    /**
     * JUnit makes a new instance for each test method, so every test works on its own freshly
     * set-up home activity.
     */
    private final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
    private final ShadowActivity screen = shadowOf(home);

    private Intent pickerOpened(String type, int requestCode) {
        ShadowActivity.IntentForResult started = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, started.intent.getAction());
        assertEquals(type, started.intent.getType());
        // The request code is read from home.galleryPicker rather than from the Intent, so the
        // picker object must have been set by the click just checked.
        assertEquals(requestCode, home.galleryPicker.requestCode);
        return started.intent;
    }

    @Test
    public void actionsOpenThePickerOrTheSheet() {
        home.findViewById(R.id.imageButton).performClick();
        pickerOpened("image/*", 1952);
        home.findViewById(R.id.videoButton).performClick();
        pickerOpened("video/*", 2006);

        home.findViewById(R.id.pickerButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(R.id.sheetPictureButton).performClick();
        assertFalse(sheet.isShowing());
        Intent picker = pickerOpened("image/*", 1952);

        Uri picked = Uri.parse("content://media/picker/0/images/7");
        // The result is delivered for the exact Intent that was launched, as the picker would on
        // return.
        screen.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, home.pickedUri);
    }

    @Test
    public void pickSurvivesRecreationAndOkWithoutUriIsNothing() {
        // Built through a controller so the same screen can be recreated, as after a configuration
        // change, while the picker result is still pending.
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        controller.get().findViewById(R.id.imageButton).performClick();
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        ShadowActivity recreated = shadowOf(controller.recreate().get());
        // Clearing the queue means any activity found below was started by the results delivered
        // afterwards.
        recreated.clearNextStartedActivities();
        recreated.receiveResult(picker, Activity.RESULT_OK, new Intent());
        // RESULT_OK with no data Uri starts nothing.
        assertNull(recreated.getNextStartedActivity());
        recreated.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picker/0/images/7")));
        // A result for an Intent launched by the old instance still reaches the recreated one,
        // which then opens the image editor.
        assertEquals(ImageEditorActivity.class.getName(), recreated.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storagePermissionsBelow33() throws Exception {
        // MultiplePermissionsReport has no public constructor, so reflection builds an empty
        // report, one listing no denied permission.
        Constructor<MultiplePermissionsReport> report = MultiplePermissionsReport.class.getDeclaredConstructor();
        report.setAccessible(true);
        // With nothing denied the listener proceeds, and with argument 1 it opens the video
        // picker.
        new HomePermissionsListener(home, 1).onPermissionsChecked(report.newInstance());
        pickerOpened("video/*", 2006);

        MultiplePermissionsReport refused = report.newInstance();
        // addDeniedPermissionResponse is not public either, so it is invoked reflectively to
        // record storage read access as refused.
        Method deny = MultiplePermissionsReport.class.getDeclaredMethod("addDeniedPermissionResponse", PermissionDeniedResponse.class);
        deny.setAccessible(true);
        deny.invoke(refused, PermissionDeniedResponse.from("android.permission.READ_EXTERNAL_STORAGE", false));
        new HomePermissionsListener(home, 0).onPermissionsChecked(refused);
        // A refusal launches no picker and shows the grant-storage toast instead.
        assertNull(screen.getNextStartedActivityForResult());
        assertEquals(home.getString(R.string.grant_storage_permission_please), ShadowToast.getTextOfLatestToast());
    }
}
