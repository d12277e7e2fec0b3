/*
 * A builder that is also an options object. apply merges options into it, load sets the model
 * string, and into starts the work. into tells the target at once, decodes on the background
 * dispatcher, wraps the result by transcodeClass, and posts onResourceReady through the
 * main-thread dispatcher. The private load opens the source three times: once for bounds, once for
 * EXIF, once for pixels.
 */
package app.requests;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import app.media.MediaUtils;
import app.target.SizedTarget;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One load: a picture (a file path, or a content, file or resource Uri; from a video, its first
 * frame) decoded off the main thread, fitted to the target's box by the options and delivered
 * on the main thread as the result class transcodeClass (a Bitmap or a Drawable).
 */
public final class RequestBuilder extends ImageRequestOptions {
    public final Class<?> transcodeClass;
    private final Context context;
    private String model;

    /** The loader and the manager that make the request add nothing to it beyond the context. */
    public RequestBuilder(ImageLoader loader, RequestManager manager, Class<?> resultClass, Context context) {
        this.transcodeClass = resultClass;
        this.context = context;
    }

    /** Takes over what the given options set. */
    public RequestBuilder apply(ImageRequestOptions options) {
        // The pair is copied only when the incoming options set it, so options without the bit
        // leave an earlier strategy and transformation in place.
        if (hasFlag(options.flags, TRANSFORMATION)) {
            strategy = options.strategy;
            transformation = options.transformation;
        }
        flags |= options.flags;
        return this;
    }

    public RequestBuilder load(String model) {
        this.model = model;
        return this;
    }

    /** Loads into the target with the strategy and transformation of the given options. */
    public void into(SizedTarget target, ImageRequestOptions options) {
        target.onLoadStarted(null);
        // The target's width and height are read on the background thread, when the task runs.
        MediaUtils.getBackgroundDispatcher().execute(() -> {
            try {
                Bitmap bitmap = load(options, target.width, target.height);
                // Any class other than Bitmap.class, Drawable.class included, gets a
                // BitmapDrawable built with the context's resources.
                Object resource = Bitmap.class.equals(transcodeClass) ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
                MediaUtils.getMainThreadDispatcher().execute(() -> target.onResourceReady(resource));
            } catch (IOException | RuntimeException e) {
                Log.w("ImageRequest", "Load failed for " + model, e);
            }
        });
    }

    private Bitmap load(ImageRequestOptions options, int boxWidth, int boxHeight) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open()) {
            // A pass that reads only bounds: it allocates no pixels and fills in only outWidth and
            // outHeight.
            BitmapFactory.decodeStream(in, null, bounds);
        }
        Bitmap bitmap;
        // A source that BitmapFactory cannot measure is treated as a video, and its first frame is
        // used instead.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            bitmap = frame();
        } else {
            int rotation;
            try (InputStream in = open()) {
                rotation = new ExifInterface(in).getRotationDegrees();
            }
            // At 90 or 270 degrees, width and height swap; for example, a 4000x3000 photo tagged
            // 90 is sized as 3000x4000 against the box.
            boolean turned = rotation % 180 != 0;
            int width = turned ? bounds.outHeight : bounds.outWidth;
            int height = turned ? bounds.outWidth : bounds.outHeight;
            BitmapFactory.Options decode = new BitmapFactory.Options();
            // Without a strategy or a positive box, inSampleSize keeps its default and the picture
            // is decoded at full size.
            if (options.strategy != null && boxWidth > 0 && boxHeight > 0) {
                decode.inSampleSize = options.strategy.sampleSize(width, height, boxWidth, boxHeight);
            }
            try (InputStream in = open()) {
                bitmap = BitmapFactory.decodeStream(in, null, decode);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode " + model);
            }
            // The rotation is applied after subsampling, to the smaller decoded bitmap.
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        // With no transformation, or a box that has not been measured, the decoded and rotated
        // picture is returned as it is.
        if (options.transformation == null || boxWidth <= 0 || boxHeight <= 0) {
            return bitmap;
        }
        return options.transformation.transform(bitmap, boxWidth, boxHeight);
    }

    private InputStream open() throws IOException {
        Uri uri = Uri.parse(model);
        // A model with no scheme, such as a plain absolute path, is opened as a file; anything
        // with a scheme goes through the ContentResolver.
        return uri.getScheme() == null ? new FileInputStream(model) : context.getContentResolver().openInputStream(uri);
    }

    /** The first frame of a video. */
    private Bitmap frame() throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            Uri uri = Uri.parse(model);
            if (uri.getScheme() == null) {
                retriever.setDataSource(model);
            } else {
                retriever.setDataSource(context, uri);
            }
            // Time 0 asks for a frame at the start of the video; the finally block releases the
            // retriever even when this throws.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                throw new IOException("Neither a picture nor a video: " + model);
            }
            return frame;
        } finally {
            retriever.release();
        }
    }
}
