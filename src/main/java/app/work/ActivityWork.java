/*
 * The code decides which class the held activity is cast to: 22 needs a VideoEditorActivity, and
 * any other code needs an ImageEditorActivity whose resultBitmap is set.
 */
package app.work;

import android.graphics.Bitmap;
import android.os.Environment;

import app.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import maa.contentawarescale.seamcarving.mememaker.ui.activities.ImageEditorActivity;
import maa.contentawarescale.seamcarving.mememaker.ui.activities.VideoEditorActivity;

/**
 * A screen's long work, run off the main thread; both give the path of the file they made.
 * 21: saves the editor's carved picture as a PNG in the app's pictures folder.
 * 22: carves the video editor's video.
 */
public final class ActivityWork implements Callable<String> {
    private final BaseActivity activity;
    private final int code;

    public ActivityWork(BaseActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public String call() throws Exception {
        if (code == 22) {
            return VideoCarver.make((VideoEditorActivity) activity);
        }
        // getExternalFilesDir gives null when shared storage is unavailable; the internal files
        // folder is used then.
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = activity.getFilesDir();
        }
        // The millisecond timestamp keeps each save's name apart from the earlier ones.
        File file = new File(folder, "carved_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect. A false return means nothing
            // usable was written; try-with-resources still closes the stream before the
            // IOException leaves.
            if (!((ImageEditorActivity) activity).resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Cannot write " + file);
            }
        }
        return file.getAbsolutePath();
    }
}
