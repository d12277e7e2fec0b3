/*
 * Stateless static helpers over Android and Glide calls; each method stands alone.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class AppUtils {
    private AppUtils() {
    }

    // Asks each parser in turn for the type of the image at the head of the stream; the stream is reset after.
    public static ImageHeaderParser.ImageType getImageType(List parsers, InputStream stream, ArrayPool arrayPool) throws IOException {
        // The raw List is cast unchecked, so a list holding other objects fails only when one of
        // its elements is used as a parser.
        return ImageHeaderParserUtils.getType((List<ImageHeaderParser>) parsers, stream, arrayPool);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Window set-up before setContentView: no title bar. */
    public static void hideTitle(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Window set-up after setContentView: the screen stays on while the work runs. */
    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** A store listing: the base address with the package as its id. */
    public static Intent storeListing(String base, String packageName) {
        // The package goes in as it is: base B and package a.b give B?id=a.b.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(base + "?id=" + packageName));
    }

    /** A duration as the media retriever writes it, in milliseconds. */
    public static long parseDurationMs(String text) {
        // The text is parsed as a double and the fraction is cut off, not rounded: " 1234.9 "
        // gives 1234. Null or non-numeric text throws.
        return (long) Double.parseDouble(text.trim());
    }

    /** Scales the bitmap to exactly width x height. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Cuts away the fully transparent rows and columns around the picture; an empty picture stays as it is. */
    public static Bitmap trimTransparentEdges(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int array of width x height pixels is read once and scanned for the bounding box of
        // non-zero pixels.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A pixel counts as content unless its whole ARGB value is 0, so a pixel with
                // alpha 0 but colour bits set still keeps its row and column.
                if (pixels[y * width + x] != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // right stays -1 only when every pixel is 0, and the same Bitmap object is returned then.
        if (right < 0) {
            return bitmap;
        }
        // In a 4 x 3 picture whose only non-zero pixels are (1, 1) and (2, 1), the bounds are left
        // 1, right 2, top 1 and bottom 1, which gives a 2 x 1 crop from (1, 1).
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
