/*
 * Puts a loaded picture into an ImageView; the box is copied from the view's size once, at
 * construction, so a view not yet laid out asks 0 x 0.
 */
package app.targets;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.target.SizedTarget;

/** Shows the picture in an ImageView, at the view's size: kind 0 as a Bitmap, 1 as a Drawable. */
public final class ImageTarget extends SizedTarget {
    public final ImageView view;
    public final int kind;

    public ImageTarget(ImageView view, int kind) {
        super(view.getWidth(), view.getHeight());
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onResourceReady(Object resource) {
        // Any kind other than 0 takes the Drawable branch; a resource of the other class throws
        // ClassCastException at the cast.
        if (kind == 0) {
            view.setImageBitmap((Bitmap) resource);
        } else {
            view.setImageDrawable((Drawable) resource);
        }
    }
}
