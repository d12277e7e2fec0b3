/*
 * Runs ffprobe to get a video's frame rate, and locates the cache folder that holds the export's
 * temporary files. clearExportFiles removes that whole folder through FileUtils.delete.
 */
package video;

import android.content.Context;

import app.util.FileUtils;

import com.arthenica.ffmpegkit.AbstractSession;
import com.arthenica.ffmpegkit.FFprobeKit;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.File;

/** Video helpers: the frame rate of a video and the video export's temporary files. */
public final class VideoUtils {
    private VideoUtils() {
    }

    /** The folder under the cache where the video export keeps its temporary files. */
    public static File exportDir(Context context) {
        return new File(context.getCacheDir(), "export");
    }

    /** Removes the video export's temporary files. */
    public static void clearExportFiles(Context context) {
        FileUtils.delete(exportDir(context));
    }

    /** Frames per second of the first video stream, as ffprobe reads it ("30000/1001"); 0 when unknown. */
    public static float frameRate(String path) {
        // The csv=p=0 output format prints just the value, such as "30000/1001", with no key or
        // section name in front of it.
        AbstractSession session = FFprobeKit.executeWithArguments(new String[]{
                "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=r_frame_rate", "-of", "csv=p=0", path});
        if (!ReturnCode.isSuccess(session.getReturnCode())) {
            return 0f;
        }
        try {
            // Traced: "30000/1001" splits into 30000 and 1001, which gives about 29.97; a plain
            // "25" has no slash and gives 25.
            String[] parts = session.getOutput().trim().split("/");
            float rate = Float.parseFloat(parts[0]);
            return parts.length > 1 ? rate / Float.parseFloat(parts[1]) : rate;
        } catch (RuntimeException e) {
            // Empty or unreadable output throws NumberFormatException in parseFloat, and ends here
            // as 0.
            return 0f;
        }
    }
}
