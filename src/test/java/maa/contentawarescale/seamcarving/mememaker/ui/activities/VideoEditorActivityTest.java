package maa.contentawarescale.seamcarving.mememaker.ui.activities;

import static maa.contentawarescale.seamcarving.mememaker.ui.activities.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.c_2;

import java.io.File;

import maa.contentawarescale.seamcarving.mememaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorActivityTest {
    private static ActivityController<VideoEditorActivity> open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class).putExtra("videoPath", path);
        return Robolectric.buildActivity(VideoEditorActivity.class, intent).setup();
    }

    /**
     * The screen shows its texts, the bar and the banner, ignores back and carves at once; when the video is made the
     * sessions and temporary files go, it is scanned, the bar completes, the texts and a toast say so, and after an
     * interstitial the share screen opens with the new video and its source.
     */
    @Test
    public void carvesAndOpensShareScreen() throws Exception {
        File video = Screens.video();
        for (int i = 0; i < 3; i++) {
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), i * 100_000L, Screens.bitmap(32, 32));
        }
        ActivityController<VideoEditorActivity> controller = open(video.getPath());
        VideoEditorActivity editor = controller.get();
        assertEquals("", editor.titleView.getText().toString());
        assertEquals(editor.getString(R.string.compressing_done), editor.subtitleView.getText().toString());
        assertTrue(editor.progressBar.isIndeterminate());
        editor.onBackPressed();
        assertFalse(editor.isFinishing());

        await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(View.VISIBLE, editor.adView.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.adViewStatus).getVisibility());
        assertFalse(editor.progressBar.isIndeterminate());
        assertEquals(100, editor.progressBar.getProgress());
        assertEquals(editor.getString(R.string.video_ready), editor.titleView.getText().toString());
        assertEquals(editor.getString(R.string.video_saved), editor.subtitleView.getText().toString());
        assertEquals(editor.getString(R.string.video_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(c_2.exportDir(editor).exists());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(video.getPath(), share.getStringExtra("orgPath"));
        String made = share.getStringExtra("srcPath");
        assertTrue(new File(made).length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(made));
        assertTrue(share.getBooleanExtra("isVideo", false));
        controller.pause().resume().pause().stop().destroy();
    }

    /** A video that cannot be carved shows the error toast and closes the editor. */
    @Test
    public void failureCloses() throws Exception {
        File notVideo = File.createTempFile("broken", ".mp4");
        VideoEditorActivity editor = open(notVideo.getPath()).get();
        await(editor::isFinishing);
        assertEquals(editor.getString(R.string.occurred_error_try_later), ShadowToast.getTextOfLatestToast());
    }
}
