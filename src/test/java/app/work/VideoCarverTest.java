/*
 * Runs VideoCarver.make end to end on small clips made by ffmpeg. editorFor writes a 40 x 30, 5
 * fps, 1 s video and extracts its frames as PNGs. It registers those frames and the clip's
 * metadata with Robolectric's shadow retriever, which returns only what was registered for a path.
 * It then hands make a VideoEditorActivity with only its context and path set. ffprobe checks the
 * output's size, frame count and audio.
 */
package app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.BitmapFactory;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFprobeKit;
import video.VideoUtils;

import java.io.File;
import java.io.IOException;

import maa.contentawarescale.seamcarving.mememaker.ui.activities.VideoEditorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoCarverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A real 1 s video at 5 fps made by ffmpeg, its frames given to Robolectric's retriever as Android would read them. */
    private VideoEditorActivity editorFor(String sound) throws IOException {
        File video = new File(folder.getRoot(), "source.mp4");
        // sound is an extra ffmpeg input, or empty for a silent clip. -t 1 limits the output to
        // one second although the lavfi test source has no end.
        FFmpegKit.execute("-y -f lavfi -i testsrc=size=40x30:rate=5 " + sound + " -t 1 -pix_fmt yuv420p \"" + video + "\"");
        // %d numbers the PNGs from 1, so frame index i is read below from f(i + 1).png.
        FFmpegKit.execute("-y -i \"" + video + "\" \"" + folder.getRoot() + "/f%d.png\"");
        DataSource source = DataSource.toDataSource(video.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, 18, "40");
        ShadowMediaMetadataRetriever.addMetadata(source, 19, "30");
        ShadowMediaMetadataRetriever.addMetadata(source, 9, "1000");
        for (int index = 0; index < 5; index++) {
            // Times are in microseconds: 0, 200000 and so on up to 800000, one frame every 0.2 s
            // to match 5 fps.
            ShadowMediaMetadataRetriever.addFrame(source, index * 200000L,
                    BitmapFactory.decodeFile(folder.getRoot() + "/f" + (index + 1) + ".png"));
        }
        // Made with new rather than through Robolectric, so no lifecycle method runs and only the
        // fields set here are filled.
        VideoEditorActivity activity = new VideoEditorActivity();
        activity.appContext = RuntimeEnvironment.getApplication();
        activity.videoPath = video.getAbsolutePath();
        return activity;
    }

    private static String probe(String path, String streams, String entries) {
        return FFprobeKit.executeWithArguments(new String[]{"-v", "error", "-select_streams", streams, "-show_entries", entries, "-of", "csv=p=0", path}).getOutput().trim();
    }

    @Test
    public void carvesEveryFrameAndKeepsTheSound() throws Exception {
        String made = VideoCarver.make(editorFor("-f lavfi -i sine=frequency=440"));
        assertEquals("40,30", probe(made, "v:0", "stream=width,height"));
        // All 5 frames come out at the source's 40 x 30.
        assertEquals("5", probe(made, "v:0", "stream=nb_frames"));
        assertFalse(probe(made, "a", "stream=index").isEmpty());
        // frame_00004.png is among the frames written under the export directory's frames folder
        // and is still there after make returns.
        assertTrue(new File(VideoUtils.exportDir(RuntimeEnvironment.getApplication()), "frames/frame_00004.png").exists());
    }

    @Test
    public void silentSourceGivesSilentVideoAndNoVideoFails() throws Exception {
        String made = VideoCarver.make(editorFor(""));
        // A source without a sound input gives an output with no audio stream.
        assertTrue(probe(made, "a", "stream=index").isEmpty());
        VideoEditorActivity notVideo = editorFor("");
        // The same prepared editor pointed at an empty text file must make make throw IOException.
        notVideo.videoPath = folder.newFile("notes.txt").getAbsolutePath();
        try {
            VideoCarver.make(notVideo);
            fail();
        } catch (IOException expected) {
        }
    }
}
