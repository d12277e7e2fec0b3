package maa.contentawarescale.seamcarving.mememaker.ui.activities;

import static maa.contentawarescale.seamcarving.mememaker.ui.activities.Screens.await;
import static maa.contentawarescale.seamcarving.mememaker.ui.activities.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import maa.contentawarescale.seamcarving.mememaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import prefs.Prefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareActivityTest.InsertImage.class)
public class ShareActivityTest {
    /** Robolectric's legacy graphics cannot open a file through ImageDecoder: the picture is read by BitmapFactory. */
    @Implements(MediaStore.Images.Media.class)
    public static class InsertImage {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String title, String description) {
            return MediaStore.Images.Media.insertImage(resolver, BitmapFactory.decodeFile(path), title, description);
        }
    }

    /** What the media scanner makes of a file that FileUtils.scan hands it: a row of the video collection. */
    private static Uri scanned(ContentResolver resolver, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        Uri row = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        values.clear();
        values.put(MediaStore.MediaColumns.DATA, path);
        resolver.update(row, values, null, null);
        return row;
    }

    private static ActivityController<ShareActivity> open(String path, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("srcPath", path).putExtras(extras);
        // A video is not a picture: as on a device, BitmapFactory reads nothing from it.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }

    private static boolean rated() {
        return Prefs.get("").preferences.getBoolean("isRated", false);
    }

    /** A picture shows in the preview; share shows an interstitial, then the chooser with it; back goes home. */
    @Test
    public void imageIsPreviewedAndShared() throws Exception {
        ShareActivity share = open(Screens.png(Screens.bitmap(64, 32)).getPath(), new Intent().putExtra("isVideo", false)).get();
        await(() -> shown(share.previewImageView) != null);
        assertEquals(64, shown(share.previewImageView).getWidth());
        assertEquals(View.GONE, share.homeButton.getVisibility());

        share.shareImageButton.performClick();
        await(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.onBackPressed();
        assertEquals(HomePageActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    /**
     * A video is saved behind the processing dialog, then a frame of the saved video shows with the play button, which
     * opens it in a viewer; the rate dialog follows: privacy opens the page, rate the store listing, and either closes it.
     */
    @Test
    public void videoIsSavedPreviewedAndRated() throws Exception {
        ShareActivity share = open(Screens.video().getPath(), new Intent()).get();
        assertTrue(share.loadTask.isShowing());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Memes");
        Bitmap frame = Screens.bitmap(8, 8);
        // The saved video's frame is given to the media retriever as soon as its name is known, before the preview.
        await(() -> saved.list() != null && saved.list().length == 1);
        ShadowMediaMetadataRetriever.addFrame(saved.listFiles()[0].getPath(), 0, frame);
        await(() -> shown(share.previewImageView) != null);
        assertFalse(share.loadTask.isShowing());
        assertEquals(saved.listFiles()[0].getPath(), share.mediaPath);
        assertTrue(frame.sameAs(shown(share.previewImageView)));
        assertEquals(View.VISIBLE, share.homeButton.getVisibility());
        Uri row = scanned(share.getContentResolver(), share.mediaPath);
        share.homeButton.performClick();
        Intent view = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals(row, view.getData());
        // As on a device, the shared folders lie in the external storage (FileProvider's external-path).
        ShadowEnvironment.setExternalStorageDirectory(saved.getParentFile().getParentFile().toPath());
        share.shareImageButton.performClick();
        await(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals(share.getPackageName() + ".fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        await(() -> share.progressDialog.d != null && share.progressDialog.d.isShowing());
        share.progressDialog.d.findViewById(R.id.privacyButton).performClick();
        assertFalse(share.progressDialog.d.isShowing() || rated());
        assertEquals("http", shadowOf(share).getNextStartedActivity().getData().getScheme());
        share.progressDialog.d.findViewById(R.id.rateButton).performClick();
        assertTrue(rated());
        assertEquals(Uri.parse("market://details?id=" + share.getPackageName()), shadowOf(share).getNextStartedActivity().getData());
    }

    /** A failed save shows the error toast and previews what was given; leaving closes the dialogs; once rated, none is offered. */
    @Test
    public void failedSaveShowsGivenVideo() throws Exception {
        File given = File.createTempFile("given", ".mp4");
        new FileOutputStream(given).close();
        Bitmap frame = Screens.bitmap(8, 8);
        ShadowMediaMetadataRetriever.addFrame(given.getPath(), 0, frame);
        ActivityController<ShareActivity> controller = open(given.getPath(), new Intent().putExtra("isVideo", true));
        ShareActivity share = controller.get();
        await(() -> shown(share.previewImageView) != null);
        assertTrue(frame.sameAs(shown(share.previewImageView)));
        assertEquals(share.getString(R.string.occurred_error_try_later), ShadowToast.getTextOfLatestToast());
        await(() -> share.progressDialog.d != null);
        share.loadTask.showProgress(R.string.processing);
        controller.pause().stop().destroy();
        assertFalse(share.progressDialog.d.isShowing() || share.loadTask.isShowing());

        Prefs.get("").put("isRated", true);
        ShareActivity again = open(given.getPath(), new Intent()).get();
        await(() -> shown(again.previewImageView) != null);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(again.progressDialog.d);
    }
}
