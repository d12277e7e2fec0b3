/*
 * Drives the home, image editor, share and video editor screens under Robolectric with real files:
 * patterned PNGs, short ffmpeg videos and content Uris registered with the shadow content
 * resolver. Background work on those screens is observed through await. await idles the main
 * looper in 50 ms steps while real time passes, until a field or view reaches the expected state.
 * open builds a screen from an Intent carrying one path extra plus any others. started pops the
 * next launched Intent. A shadow of insertImage lets saving to the gallery decode the file with
 * BitmapFactory.
 */
package maa.contentawarescale.seamcarving.mememaker.ui.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import androidx.core.content.FileProvider;

import app.util.CommonUtils;

import video.VideoUtils;

import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import maa.contentawarescale.seamcarving.mememaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import prefs.Prefs;

/** The editing screens, and the home screen's forwarding to them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditingScreensTest.InsertImage.class)
public class EditingScreensTest {
    /** Robolectric's legacy graphics cannot decode a file through ImageDecoder: BitmapFactory reads it. */
    @Implements(MediaStore.Images.Media.class)
    public static class InsertImage {
        /**
         * Only the path overload is replaced; it calls the Bitmap overload, which this shadow
         * leaves running as usual.
         */
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String title, String description) {
            return MediaStore.Images.Media.insertImage(resolver, BitmapFactory.decodeFile(path), title, description);
        }
    }

    /** Runs the main looper, its clock moving on, until the condition holds (20 s at most). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses System.nanoTime, real time, because idleFor only moves the looper's
        // own clock.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Advancing 50 ms of looper time runs due main-thread messages. The real 10 ms sleep
            // gives background threads time to post their results.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String key, String path, Intent extras) {
        // As on a device, BitmapFactory reads nothing from a video.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // setup() runs create, start, resume and makes the screen visible, so any loading it
        // starts on open has begun when this returns.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, path).putExtras(extras)).setup();
    }

    private static Bitmap shown(ImageView view) {
        // Any drawable that is set is taken to be a BitmapDrawable, and null means nothing is
        // shown yet, which await polls for.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Intent started(Activity screen) throws Exception {
        // Waits until some activity has been started, then pops it, so each call consumes one
        // started Intent.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A patterned PNG. */
    private static File png(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Green is (x + y) * 40 % 256 and blue is x * 7 % 256, so (1, 2) gets green 120
                // and blue 7. Neighbouring pixels differ, which gives carving edges to work with.
                bitmap.setPixel(x, y, 0xFF000000 | ((x + y) * 40 % 256) << 8 | (x * 7 % 256));
            }
        }
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Three 32 x 32 frames at 10 fps, made by ffmpeg. */
    private static File video() throws Exception {
        File file = File.createTempFile("video", ".mp4");
        // Runs the ffmpeg command-line program of the host rather than FFmpegKit and requires exit
        // code 0. -frames:v 3 stops after three frames.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=32x32:rate=10",
                "-frames:v", "3", "-pix_fmt", "yuv420p", "-c:v", "mpeg4", file.getPath()).inheritIO().start().waitFor());
        return file;
    }

    private static boolean rated() {
        // isRated is the flag the rate dialog's rate button sets, read from the preferences that
        // Prefs.get("") returns.
        return Prefs.get("").preferences.getBoolean("isRated", false);
    }

    /** A picked picture opens the editor with its Uri; a picked video opens the video editor on a copy of it. */
    @Test
    public void homeForwardsPickedMedia() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ShadowActivity screen = shadowOf(home);
        Uri picture = Uri.parse("content://media/picker/0/images/7");
        home.findViewById(R.id.imageButton).performClick();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
        // The picture Uri is forwarded as its string in the imagePath extra.
        assertEquals(picture.toString(), screen.getNextStartedActivity().getStringExtra("imagePath"));

        Uri video = Uri.parse("content://media/picker/0/videos/8");
        // The video's content is three known bytes, so the copy can be compared byte for byte.
        shadowOf(home.getContentResolver()).registerInputStream(video, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        home.findViewById(R.id.videoButton).performClick();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(video));
        // Copied in the background; the editor's Intent follows the picker's.
        await(() -> screen.peekNextStartedActivity().getComponent() != null);
        Intent carve = screen.getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), carve.getComponent().getClassName());
        // The editor receives a file path whose file holds the same three bytes as the picked Uri.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(Paths.get(carve.getStringExtra("videoPath"))));
    }

    /** The last carve runs behind the progress with the controls off, then shows, and the controls come back. */
    private static void assertCarved(ImageEditorActivity editor, int percent, int mode) throws Exception {
        // While carving, the progress shows, the slider and mode buttons are disabled, and the
        // tools are dimmed to half opacity.
        assertEquals(View.VISIBLE, editor.progressIndicator.getVisibility());
        assertFalse(editor.strengthSeekBar.isEnabled() || editor.shrinkButton.isEnabled());
        assertEquals(0.5f, editor.toolsLayout.getAlpha(), 0f);
        // Clearing resultBitmap first means the wait sees only a bitmap stored after this call,
        // not one from the previous carve.
        editor.resultBitmap = null;
        await(() -> editor.resultBitmap != null);
        // The result must match, pixel for pixel, a direct shiftBitmap of sourceBitmap with full
        // set.
        assertTrue(CommonUtils.INSTANCE.shiftBitmap(editor.sourceBitmap, percent, mode, true).sameAs(editor.resultBitmap));
        assertSame(editor.resultBitmap, shown(editor.resultImageView));
        assertEquals(View.GONE, editor.progressIndicator.getVisibility());
        assertTrue(editor.strengthSeekBar.isEnabled() && editor.expandButton.isEnabled());
        assertEquals(1f, editor.toolsLayout.getAlpha(), 0f);
    }

    /** The picture loads fit into 1080 x 1080 and is carved at once; the mode buttons and the slider carve again. */
    @Test
    public void editorLoadsCarvesAndCarvesAgain() throws Exception {
        // 4000 x 40 is decoded at half size, then fit to 1080 x 11.
        ImageEditorActivity editor = open(ImageEditorActivity.class, "imagePath", png(4000, 40).getPath(), new Intent()).get();
        await(() -> shown(editor.originalImageView) != null);
        assertSame(editor.originalBitmap, shown(editor.originalImageView));
        // Half size is 2000 x 20, and scaling by 1080 / 2000 = 0.54 gives 1080 x 10.8, stored as
        // 11.
        assertEquals(1080, editor.originalBitmap.getWidth());
        assertEquals(11, editor.originalBitmap.getHeight());
        // The first carve runs on load, at 50% in mode 3.
        assertCarved(editor, 50, 3);

        TextView[] buttons = {editor.shrinkButton, editor.expandButton, editor.resetButton};
        // Shrink carves in mode 2, expand in mode 1 and reset in mode 3, each at the slider's
        // current 50%.
        int[] modes = {2, 1, 3};
        for (int i = 0; i < 3; i++) {
            buttons[i].performClick();
            for (TextView button : buttons) {
                boolean on = button == buttons[i];
                // Only the clicked button turns black on the "on" background, and the others stay
                // white on the plain one.
                assertEquals(on ? Color.BLACK : Color.WHITE, button.getCurrentTextColor());
                assertEquals(on ? R.drawable.bg_btn_ratio_on : R.drawable.bg_btn_ratio, shadowOf(button.getBackground()).getCreatedFromResId());
            }
            assertCarved(editor, 50, modes[i]);
        }

        // A drag to 40 (of 10..80) shows 50% (of 80); the release carves 40%.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(editor.strengthSeekBar).getOnSeekBarChangeListener();
        editor.strengthSeekBar.setProgress(429);
        // The listener is called directly with fromUser true, as a real drag would report.
        listener.onProgressChanged(editor.strengthSeekBar, 429, true);
        assertEquals("50%", editor.valueLabel.getText().toString());
        // Releasing the thumb starts the carve at the new strength.
        listener.onStopTrackingTouch(editor.strengthSeekBar);
        assertCarved(editor, 40, 3);
    }

    /** A picked picture (a content Uri) loads; a tap on the result shows an ad, saves it and opens the share screen. */
    @Test
    public void editorSavesAndShares() throws Exception {
        byte[] picture = Files.readAllBytes(png(300, 3).toPath());
        Uri picked = Uri.parse("content://media/picker/0/images/7");
        // A supplier returns a new stream on every open, so each read of the Uri starts at the
        // first byte.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(picture));
        ImageEditorActivity editor = open(ImageEditorActivity.class, "imagePath", picked.toString(), new Intent()).get();
        // Waits for the load and the first carve to end, so the click acts on a finished result.
        await(() -> editor.resultBitmap != null && editor.progressIndicator.getVisibility() == View.GONE);
        editor.resultImageView.performClick();
        Intent share = started(editor);
        // The task created its dialog and has closed it by the time the share screen is started.
        assertTrue(editor.backgroundTask.dialog != null && !editor.backgroundTask.isShowing());
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertFalse(share.getBooleanExtra("isVideo", true));
        // srcPath names the saved file, which decodes to the result's exact pixels.
        assertTrue(BitmapFactory.decodeFile(share.getStringExtra("srcPath")).sameAs(editor.resultBitmap));
    }

    /** A failed carve (of a picture that never loaded) shows the error toast and closes the editor; so does back. */
    @Test
    public void editorFailureAndBackClose() throws Exception {
        ImageEditorActivity editor = open(ImageEditorActivity.class, "imagePath", "/no.png", new Intent()).get();
        // The missing file leaves no picture, so the carve started by the click fails.
        editor.shrinkButton.performClick();
        await(editor::isFinishing);
        assertEquals(editor.getString(R.string.occurred_error_try_later), ShadowToast.getTextOfLatestToast());

        ImageEditorActivity other = open(ImageEditorActivity.class, "imagePath", "/no.png", new Intent()).get();
        other.findViewById(R.id.backBtn).performClick();
        // Back finishes the editor at once, with no waiting.
        assertTrue(other.isFinishing());
    }

    /** A picture shows in the preview; share shows an ad, then the chooser; back goes home. */
    @Test
    public void shareScreenSharesImage() throws Exception {
        ShareActivity share = open(ShareActivity.class, "srcPath", png(64, 32).getPath(), new Intent().putExtra("isVideo", false)).get();
        await(() -> shown(share.previewImageView) != null);
        assertEquals(64, shown(share.previewImageView).getWidth());
        // For a picture the home button stays hidden.
        assertEquals(View.GONE, share.homeButton.getVisibility());
        share.shareImageButton.performClick();
        // The started Intent is a chooser, and the share Intent itself travels in its
        // EXTRA_INTENT.
        Intent send = started(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.onBackPressed();
        assertEquals(HomePageActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    /** A video is saved, previewed with the play button, played, shared; the rate dialog follows: privacy, then rate. */
    @Test
    public void shareScreenSavesVideoAndOffersRating() throws Exception {
        ShareActivity share = open(ShareActivity.class, "srcPath", video().getPath(), new Intent()).get();
        // The loading dialog shows right after setup while the save runs.
        assertTrue(share.loadTask.isShowing());
        // Saved videos go to a Memes folder under the public Movies directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Memes");
        Bitmap frame = BitmapFactory.decodeFile(png(8, 8).getPath());
        // The saved video's frame, given to the media retriever once its name is known.
        await(() -> saved.list() != null && saved.list().length == 1);
        ShadowMediaMetadataRetriever.addFrame(saved.listFiles()[0].getPath(), 0, frame);
        // The preview uses the frame registered for the saved copy, not for the source.
        await(() -> shown(share.previewImageView) != null);
        assertFalse(share.loadTask.isShowing());
        assertEquals(saved.listFiles()[0].getPath(), share.mediaPath);
        assertTrue(frame.sameAs(shown(share.previewImageView)));
        // For a video the home button is shown and acts as the play button.
        assertEquals(View.VISIBLE, share.homeButton.getVisibility());

        // What the media scanner makes of the saved video: a row of the video collection.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "meme.mp4");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        Uri row = share.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        values.clear();
        values.put(MediaStore.MediaColumns.DATA, share.mediaPath);
        // Setting DATA ties the row to the saved path, and the click below plays that row.
        share.getContentResolver().update(row, values, null, null);
        share.homeButton.performClick();
        Intent view = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " video/* " + row, view.getAction() + " " + view.getType() + " " + view.getData());

        // As on a device, shared folders lie in the external storage; the provider reads its roots again.
        ShadowEnvironment.setExternalStorageDirectory(saved.getParentFile().getParentFile().toPath());
        // Clearing FileProvider's cache makes it build its paths again from the new storage root.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        share.shareImageButton.performClick();
        Intent send = started(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        // The video is shared through the app's fileprovider authority, not as a file path.
        assertEquals(share.getPackageName() + ".fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // The rate dialog comes up later than the chooser, so the test waits for it.
        await(() -> share.rateDialogHolder.dialog != null && share.rateDialogHolder.dialog.isShowing());
        share.rateDialogHolder.dialog.findViewById(R.id.privacyButton).performClick();
        // Privacy closes the dialog without setting isRated and opens an http link.
        assertFalse(share.rateDialogHolder.dialog.isShowing() || rated());
        assertEquals("http", shadowOf(share).getNextStartedActivity().getData().getScheme());
        share.rateDialogHolder.dialog.findViewById(R.id.rateButton).performClick();
        assertTrue(rated());
        assertEquals("market://details?id=" + share.getPackageName(), shadowOf(share).getNextStartedActivity().getDataString());
    }

    /** A failed save shows the error toast and previews what was given; leaving closes the dialogs; rated, none is offered. */
    @Test
    public void shareScreenFailedSave() throws Exception {
        // An empty temp file: saving it as a video fails, while the frame registered for its path
        // still gives a preview.
        File given = File.createTempFile("given", ".mp4");
        Bitmap frame = BitmapFactory.decodeFile(png(8, 8).getPath());
        ShadowMediaMetadataRetriever.addFrame(given.getPath(), 0, frame);
        ActivityController<ShareActivity> controller = open(ShareActivity.class, "srcPath", given.getPath(), new Intent().putExtra("isVideo", true));
        ShareActivity share = controller.get();
        // The rate dialog is offered even after a failed save.
        await(() -> share.rateDialogHolder.dialog != null);
        assertTrue(frame.sameAs(shown(share.previewImageView)));
        assertEquals(share.getString(R.string.occurred_error_try_later), ShadowToast.getTextOfLatestToast());
        // The progress dialog is shown again so destroy can be seen closing both dialogs.
        share.loadTask.showProgress(R.string.processing);
        controller.destroy();
        assertFalse(share.rateDialogHolder.dialog.isShowing() || share.loadTask.isShowing());

        Prefs.get("").put("isRated", true);
        ShareActivity again = open(ShareActivity.class, "srcPath", given.getPath(), new Intent()).get();
        await(() -> shown(again.previewImageView) != null);
        // With isRated set, no dialog appears even after a further second of looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(again.rateDialogHolder.dialog);
    }

    /** The video editor shows the banner, ignores back, carves at once, tidies, reports and, after an ad, shares. */
    @Test
    public void videoEditorCarvesAndShares() throws Exception {
        File video = video();
        for (int i = 0; i < 3; i++) {
            // Frames at 0, 100000 and 200000 microseconds, one per 0.1 s to match 10 fps, all with
            // the same pattern.
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), i * 100_000L, BitmapFactory.decodeFile(png(32, 32).getPath()));
        }
        VideoEditorActivity editor = open(VideoEditorActivity.class, "videoPath", video.getPath(), new Intent()).get();
        // Back is ignored while the video is being carved: the screen stays open.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());

        // Waits for the share screen to be started, which happens after carving, saving and the
        // ad.
        Intent share = started(editor);
        assertEquals(View.VISIBLE, editor.adView.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.adViewStatus).getVisibility());
        // The bar ends determinate at 100, with the ready title and saved subtitle.
        assertFalse(editor.progressBar.isIndeterminate());
        assertEquals(100, editor.progressBar.getProgress());
        assertEquals(editor.getString(R.string.video_ready), editor.titleView.getText().toString());
        assertEquals(editor.getString(R.string.video_saved), editor.subtitleView.getText().toString());
        assertEquals(editor.getString(R.string.video_saved), ShadowToast.getTextOfLatestToast());
        // The export directory is gone once the video is made.
        assertFalse(VideoUtils.exportDir(editor).exists());
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // orgPath carries the source path and srcPath the carved output, which is non-empty and
        // was passed to the media scanner.
        assertEquals(video.getPath(), share.getStringExtra("orgPath"));
        assertTrue(share.getBooleanExtra("isVideo", false));
        String made = share.getStringExtra("srcPath");
        assertTrue(new File(made).length() > 0 && ShadowMediaScannerConnection.getSavedPaths().contains(made));
    }

    /** The video editor shows its texts and bar; a failed carve shows the error toast and closes it. */
    @Test
    public void videoEditorFailureCloses() throws Exception {
        VideoEditorActivity editor = open(VideoEditorActivity.class, "videoPath", "/no.mp4", new Intent()).get();
        await(editor::isFinishing);
        // When the failure closes it, the title is empty, the subtitle holds the compressing text
        // and the bar is still indeterminate.
        assertEquals("", editor.titleView.getText().toString());
        assertEquals(editor.getString(R.string.compressing_done), editor.subtitleView.getText().toString());
        assertTrue(editor.progressBar.isIndeterminate());
        assertEquals(editor.getString(R.string.occurred_error_try_later), ShadowToast.getTextOfLatestToast());
    }
}
