/*
 * Re-encodes the video at path into a new file in the public Movies/Memes folder with one
 * synchronous FFmpegKit run. It then hands the new file to the media scanner and returns its
 * absolute path.
 */
package app.work;

import android.os.Environment;

import app.util.CommonUtils;
import app.util.FileUtils;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import maa.contentawarescale.seamcarving.mememaker.ui.activities.ShareActivity;

/**
 * The share screen's video work (kind 8): saves the video for the gallery as MPEG-4 and gives the saved path.
 */
public final class SaveVideoWork implements Callable<Object> {
    public final int kind;
    public final ShareActivity activity;
    public final String path;

    public SaveVideoWork(int kind, ShareActivity activity, String path) {
        this.kind = kind;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public Object call() throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Memes");
        // The result of mkdirs is not checked, because it is also false when the folder already
        // exists.
        folder.mkdirs();
        File saved = new File(folder, "meme_" + System.currentTimeMillis() + ".mp4");
        // FFmpegKit.execute blocks until the run ends, so the return code is final here; on
        // failure nothing is scanned and no path is returned.
        if (!ReturnCode.isSuccess(FFmpegKit.execute(CommonUtils.INSTANCE.buildMpeg4Command(path, saved.getAbsolutePath())).getReturnCode())) {
            throw new IOException("Could not save " + path);
        }
        FileUtils.scan(saved.getAbsolutePath());
        return saved.getAbsolutePath();
    }
}
