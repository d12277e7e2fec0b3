/*
 * Inherits the ResourceUtils helpers unchanged and adds toUri. toUri builds a content Uri through
 * the FileProvider whose authority is the package name plus ".fileprovider", so that suffix must
 * match the provider's declared authority.
 */
package app.common;

import android.net.Uri;

import androidx.core.content.FileProvider;

import app.util.ResourceUtils;

import java.io.File;

import maa.contentawarescale.seamcarving.mememaker.utils.BaseApplication;

/** The share screen's name for ResourceUtils, and the Uri other apps may read a file by. */
public final class AppHelper extends ResourceUtils {
    /** A content Uri served by the app's FileProvider (see the manifest and res/xml/file_paths.xml). */
    public static Uri toUri(File file) {
        BaseApplication app = BaseApplication.instance;
        return FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file);
    }
}
