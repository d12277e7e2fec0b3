/*
 * attach must run before open, which uses the stored activity. On API 33 and up, open launches the
 * photo picker action; below that it sends a GET_CONTENT intent. The request is filtered by MIME
 * type.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

/**
 * Opens the system's picker over the attached activity: mode 1 for a picture, 2 for a video. The pick comes back
 * to the activity's onActivityResult under PICK, where requestCode tells what the screen asked for.
 */
public class MediaPicker {
    public static final int PICK = 100;
    public Activity activity;
    public int requestCode;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void open(int mode) {
        String action = Build.VERSION.SDK_INT >= 33 ? MediaStore.ACTION_PICK_IMAGES : Intent.ACTION_GET_CONTENT;
        activity.startActivityForResult(new Intent(action).setType(mode == 1 ? "image/*" : "video/*"), PICK);
    }
}
