/*
 * Turns a video file into a carved one in three stages. First, frames are read one by one through
 * a single MediaMetadataRetriever, carved and written as numbered PNGs. Next, FFmpeg encodes that
 * sequence into silent.mp4. Last, either the audio step writes the result or silent.mp4 is renamed
 * to it. Every FFmpeg run is synchronous and goes through check, so any failure ends make with an
 * IOException.
 */
package app.work;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import app.media.MediaUtils;
import app.util.CommonUtils;

import com.arthenica.ffmpegkit.AbstractSession;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import maa.contentawarescale.seamcarving.mememaker.ui.activities.VideoEditorActivity;
import video.MetaData;
import video.VideoUtils;

/**
 * Makes the content-aware video: every frame of the source is carved as the image editor carves a picture
 * (50 percent, both ways), the frames are encoded at the source's frame rate, and the source's sound, when it
 * has some, is laid under them through the vibrato filter. Temporary files go to VideoUtils.exportDir.
 */
public final class VideoCarver {
    private static final int PERCENT = 50;
    private static final int MODE = 3;

    private VideoCarver() {
    }

    public static String make(VideoEditorActivity activity) throws Exception {
        Context context = activity.appContext;
        String source = activity.videoPath;
        MetaData metaData = MediaUtils.extractVideoMetadata(source);
        // A frame rate of 0 or less counts as not a video, before any folder or retriever is made.
        if (metaData.frameRate <= 0f) {
            throw new IOException("Not a video: " + source);
        }
        File work = VideoUtils.exportDir(context);
        File frames = new File(work, "frames");
        frames.mkdirs();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int count = 0;
        try {
            retriever.setDataSource(source);
            // Frames are numbered from 0 without gaps, because the loop stops at the first frame
            // that cannot be read; the PNG names therefore form the unbroken sequence that the
            // frame_%05d.png input below reads.
            for (; count < metaData.frameCount; count++) {
                Bitmap frame = MediaUtils.getVideoFrame(context, source, count, retriever, metaData.frameRate);
                if (frame == null) {
                    break;
                }
                Bitmap carved = CommonUtils.INSTANCE.shiftBitmap(frame, PERCENT, MODE, true);
                try (OutputStream out = new FileOutputStream(new File(frames, String.format(Locale.ROOT, "frame_%05d.png", count)))) {
                    carved.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } finally {
            // Released in finally, so the retriever is freed even when a read or a write throws.
            retriever.release();
        }
        if (count == 0) {
            throw new IOException("No frames in " + source);
        }
        File silent = new File(work, "silent.mp4");
        // -y overwrites a silent.mp4 left by an earlier run. The scale filter rounds each side
        // down to an even number, which yuv420p needs: 641 x 361 becomes 640 x 360.
        check(FFmpegKit.executeWithArguments(new String[]{"-y", "-framerate", String.valueOf(metaData.frameRate), "-i", new File(frames, "frame_%05d.png").getAbsolutePath(),
                "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-pix_fmt", "yuv420p", "-c:v", "mpeg4", "-qscale:v", "5", silent.getAbsolutePath()}), source);
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        folder.mkdirs();
        File result = new File(folder, "carved_" + System.currentTimeMillis() + ".mp4");
        // Without an audio stream the silent file is already the result and is only renamed.
        if (MediaUtils.hasAudioStream(source)) {
            check(FFmpegKit.execute(CommonUtils.INSTANCE.buildVibratoCommand(silent.getAbsolutePath(), source, 0f, result)), source);
        } else if (!silent.renameTo(result)) {
            throw new IOException("Could not move " + silent);
        }
        return result.getAbsolutePath();
    }

    private static void check(AbstractSession session, String source) throws IOException {
        if (!ReturnCode.isSuccess(session.getReturnCode())) {
            throw new IOException("Could not encode the frames of " + source + ": " + session.getOutput());
        }
    }
}
