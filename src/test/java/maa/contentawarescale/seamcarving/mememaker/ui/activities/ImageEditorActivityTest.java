package maa.contentawarescale.seamcarving.mememaker.ui.activities;

import static maa.contentawarescale.seamcarving.mememaker.ui.activities.Screens.await;
import static maa.contentawarescale.seamcarving.mememaker.ui.activities.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.CommonUtils;

import maa.contentawarescale.seamcarving.mememaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivityTest {
    private static ImageEditorActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditorActivity.class).putExtra("imagePath", path);
        return Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
    }

    /** Waits for the carve started last and checks it: the result shows, the progress goes, the controls come back. */
    private static void assertCarved(ImageEditorActivity editor, int percent, int mode) throws Exception {
        assertEquals(View.VISIBLE, editor.progressIndicator.getVisibility());
        assertFalse(editor.strengthSeekBar.isEnabled() || editor.shrinkButton.isEnabled());
        assertEquals(0.5f, editor.toolsLayout.getAlpha(), 0f);
        editor.resultBitmap = null;
        await(() -> editor.resultBitmap != null);
        assertTrue(CommonUtils.INSTANCE.shiftBitmap(editor.sourceBitmap, percent, mode, true).sameAs(editor.resultBitmap));
        assertSame(editor.resultBitmap, shown(editor.resultImageView));
        assertEquals(View.GONE, editor.progressIndicator.getVisibility());
        assertTrue(editor.strengthSeekBar.isEnabled() && editor.expandButton.isEnabled());
        assertEquals(1f, editor.toolsLayout.getAlpha(), 0f);
    }

    /** The picture loads fit into 1080 x 1080 and is carved at once; the mode buttons and the slider carve again. */
    @Test
    public void loadsCarvesAndCarvesAgain() throws Exception {
        // 4000 x 40 is decoded at half size, then fit to 1080 x 11.
        ImageEditorActivity editor = open(Screens.png(Screens.bitmap(4000, 40)).getPath());
        await(() -> shown(editor.originalImageView) != null);
        assertSame(editor.originalBitmap, shown(editor.originalImageView));
        assertEquals(1080, editor.originalBitmap.getWidth());
        assertEquals(11, editor.originalBitmap.getHeight());
        assertCarved(editor, 50, 3);

        TextView[] buttons = {editor.shrinkButton, editor.expandButton, editor.resetButton};
        int[] modes = {2, 1, 3};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            for (TextView button : buttons) {
                boolean on = button == buttons[i];
                assertEquals(on ? 0xFF000000 : 0xFFFFFFFF, button.getCurrentTextColor());
                assertEquals(on ? R.drawable.bg_btn_ratio_on : R.drawable.bg_btn_ratio, shadowOf(button.getBackground()).getCreatedFromResId());
            }
            assertCarved(editor, 50, modes[i]);
        }

        // A drag to 40 (of 10..80) shows 50% (of 80); the release carves 40%.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(editor.strengthSeekBar).getOnSeekBarChangeListener();
        editor.strengthSeekBar.setProgress(429);
        listener.onProgressChanged(editor.strengthSeekBar, 429, true);
        assertEquals("50%", editor.valueLabel.getText().toString());
        listener.onStopTrackingTouch(editor.strengthSeekBar);
        assertCarved(editor, 40, 3);
    }

    /** A tap on the result shows an interstitial, then saves the carved picture and opens the share screen with it. */
    @Test
    public void tapOnResultSavesAndShares() throws Exception {
        ImageEditorActivity editor = open(Screens.png(Screens.bitmap(300, 3)).getPath());
        await(() -> editor.resultBitmap != null && editor.progressIndicator.getVisibility() == View.GONE);
        editor.resultImageView.performClick();
        await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertNotNull(editor.backgroundTask.dialog);
        assertFalse(editor.backgroundTask.isShowing());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertFalse(share.getBooleanExtra("isVideo", true));
        assertTrue(BitmapFactory.decodeFile(share.getStringExtra("srcPath")).sameAs(editor.resultBitmap));
    }

    /** A carve that fails (here of a picture that never loaded) shows the error toast and closes the editor; back closes it. */
    @Test
    public void failureAndBackClose() throws Exception {
        ImageEditorActivity editor = open("/nowhere/picture.png");
        editor.shrinkButton.performClick();
        await(editor::isFinishing);
        assertEquals(editor.getString(R.string.occurred_error_try_later), ShadowToast.getTextOfLatestToast());

        ImageEditorActivity other = open("/nowhere/picture.png");
        other.findViewById(R.id.backBtn).performClick();
        assertTrue(other.isFinishing());
    }
}
