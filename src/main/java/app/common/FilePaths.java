/*
 * Wraps a path string as a File, without touching the filesystem.
 */
package app.common;

import java.io.File;

public final class FilePaths {
    private FilePaths() {
    }

    public static File resolve(String path) {
        return new File(path);
    }
}
