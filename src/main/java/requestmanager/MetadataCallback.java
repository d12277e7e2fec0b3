/*
 * Fills a MetaData object in place, writing into the metaData the caller passed in. fallback runs
 * ffprobe once for the first video stream's size, its rotation side data and the container
 * duration, and reads the key=value lines into a map. It then calls VideoUtils.frameRate, which
 * runs a second probe. Every field is assigned only after all parsing has succeeded, so a failed
 * parse leaves metaData as it was.
 */
package requestmanager;

import com.arthenica.ffmpegkit.AbstractSession;
import com.arthenica.ffmpegkit.FFprobeKit;
import com.arthenica.ffmpegkit.ReturnCode;

import java.util.HashMap;
import java.util.Map;

import video.MetaData;
import video.VideoUtils;

/**
 * Fills a video's metadata when the media retriever cannot: {@link #fallback()} asks ffprobe. The kind tells which
 * reading made it (6: the editor's metadata reading, the only one).
 */
public final class MetadataCallback {
    public final MetaData metaData;
    private final String path;

    public MetadataCallback(int kind, MetaData metaData, String path) {
        this.metaData = metaData;
        this.path = path;
    }

    /** Reads size, rotation, length and frame rate with ffprobe; leaves the metadata as it was when ffprobe cannot. */
    public void fallback() {
        AbstractSession session = FFprobeKit.executeWithArguments(new String[] {
                "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height:stream_side_data=rotation:format=duration", "-of", "default=noprint_wrappers=1", path});
        if (!ReturnCode.isSuccess(session.getReturnCode())) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        // Each output line looks like "width=64". Lines with no '=' or with '=' first are skipped,
        // and a later line with the same key overwrites an earlier one.
        for (String line : session.getOutput().split("\n")) {
            int equals = line.indexOf('=');
            if (equals > 0) {
                values.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
            }
        }
        try {
            // A missing key gives parseInt a null, which throws NumberFormatException; the catch
            // below takes it, since it is a RuntimeException.
            int width = Integer.parseInt(values.get("width"));
            int height = Integer.parseInt(values.get("height"));
            long durationMs = (long) (Double.parseDouble(values.get("duration")) * 1000.0);
            String rotation = values.get("rotation");
            // A rotation of "-90" or "270" rounds to a value whose absolute value mod 180 is 90,
            // so the video is sideways; "180", "0" and a missing rotation are not.
            boolean sideways = rotation != null && Math.abs(Math.round(Float.parseFloat(rotation))) % 180 == 90;
            float frameRate = VideoUtils.frameRate(path);
            metaData.durationMs = durationMs;
            // Width and height are swapped for a sideways stream, so the stored size is the size
            // as displayed.
            metaData.width = sideways ? height : width;
            metaData.height = sideways ? width : height;
            metaData.path = path;
            metaData.frameRate = frameRate;
            // For example, 1000 ms at 10 fps gives 10 frames, and 1500 ms at 29.97 fps gives
            // 44.955, truncated to 44; a frame rate of 0 gives 0 frames.
            metaData.frameCount = (long) ((durationMs * frameRate) / 1000.0f);
        } catch (RuntimeException e) {
            // A stream without size or length ("N/A"): nothing is known.
        }
    }
}
