/*
 * File helpers for saved media: a null-safe existence check, a hand-off to the media scanner
 * through the application context, and a recursive delete.
 */
package app.util;

import android.media.MediaScannerConnection;

import java.io.File;

import maa.contentawarescale.seamcarving.mememaker.utils.BaseApplication;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Hands the file to the media scanner, so that the gallery lists it. */
    public static void scan(String path) {
        MediaScannerConnection.scanFile(BaseApplication.instance, new String[]{path}, null, null);
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        // listFiles is null for a plain file or an unreadable folder, so those go straight to
        // delete. The children's results are ignored, and a folder that keeps a child fails its
        // own delete and returns false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
