/*
 * The home screen wires three buttons to one listener class, told apart by 0, 1 and 2, and
 * receives the picked item in onActivityResult. A picture goes to the image editor as a URI
 * string. A video is first copied to a cache file by a TaskRunner, and the video editor then opens
 * with that file's path from the main thread. galleryPicker.requestCode is kept in the saved
 * state, so a result that arrives after the screen was recreated still reaches the right editor.
 * Consent information is requested on every create.
 */
package maa.contentawarescale.seamcarving.mememaker.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.ads.ConsentInfoListener;
import app.ads.ConsentState;
import app.base.BaseActivity;
import app.media.MediaUtils;
import app.picker.MediaPicker;
import app.picker.MediaPickerSheet;
import app.tasks.TaskRunner;
import app.ui.listeners.HomePageClickListener;
import app.util.ResourceUtils;
import app.util.Toaster;

import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import maa.contentawarescale.seamcarving.mememaker.R;

/**
 * The launcher screen: carve a picture, carve a video, or choose either from the picker sheet. It also asks for
 * consent to ads when the consent information says so.
 */
public class HomePageActivity extends BaseActivity {
    public MediaPicker galleryPicker;
    public MediaPicker pickerSheet;
    public ConsentState consentState;
    /** The item last picked; galleryPicker.requestCode tells what it is: 1952 a picture, 2006 a video. */
    public Uri pickedUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        galleryPicker = new MediaPicker();
        if (savedInstanceState != null) {
            // getInt gives 0 when the key is missing, and a requestCode of 0 sends a pick to the
            // video editor.
            galleryPicker.requestCode = savedInstanceState.getInt("requestCode");
        }
        pickerSheet = new MediaPickerSheet();
        pickerSheet.attach(this);
        findViewById(R.id.imageButton).setOnClickListener(new HomePageClickListener(this, 0));
        findViewById(R.id.videoButton).setOnClickListener(new HomePageClickListener(this, 1));
        findViewById(R.id.pickerButton).setOnClickListener(new HomePageClickListener(this, 2));
        consentState = new ConsentState(this);
        consentState.consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // A failed update is only logged and the screen keeps working; on success
        // ConsentInfoListener works with consentState.
        consentState.consentInformation.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(), new ConsentInfoListener(consentState), formError -> Log.w("Consent", "consent information not updated"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a data URI, is ignored.
        if (requestCode == MediaPicker.PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            pickedUri = data.getData();
            // Any requestCode other than 1952, 2006 included, opens the video editor.
            if (galleryPicker.requestCode == 1952) {
                startActivity(new Intent(this, ImageEditorActivity.class).putExtra("imagePath", pickedUri.toString()));
            } else {
                openVideoEditor(pickedUri);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("requestCode", galleryPicker.requestCode);
    }

    /** The video editor reads a file: the picked video is copied into the cache first, off the main thread. */
    private void openVideoEditor(Uri video) {
        TaskRunner task = new TaskRunner();
        task.work = () -> {
            // The name is fixed, so each video pick overwrites the copy made for the previous one.
            File file = new File(getCacheDir(), "picked.mp4");
            // Both streams close even when the copy throws; the exception then reaches onException
            // through the task.
            try (InputStream in = getContentResolver().openInputStream(video); OutputStream out = new FileOutputStream(file)) {
                ByteStreams.copy(in, out);
            }
            return file.getPath();
        };
        task.backgroundDispatcher = MediaUtils.getBackgroundDispatcher();
        task.mainDispatcher = MediaUtils.getMainThreadDispatcher();
        task.start(new MediaUtils() {
            @Override
            public void onResult(Object path) {
                // This runs through the main-thread dispatcher, so the activity is started from
                // the main thread.
                startActivity(new Intent(HomePageActivity.this, VideoEditorActivity.class).putExtra("videoPath", (String) path));
            }

            @Override
            public void onException(Exception exception) {
                // Every failure, an unreadable URI or a full cache alike, shows the same short
                // toast (duration 0).
                Toaster.show(0, ResourceUtils.getString(R.string.occurred_error_try_later));
            }
        });
    }
}
