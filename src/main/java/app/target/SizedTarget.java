/*
 * A base for load targets: the requested box is fixed at construction in the public width and
 * height fields, onLoadStarted does nothing unless overridden, and each subclass must take the
 * finished picture in onResourceReady.
 */
package app.target;

import android.graphics.drawable.Drawable;

/** Receives a loaded picture, fitted to the box it asks for (0 x 0: the picture's own size). */
public abstract class SizedTarget {
    public final int width;
    public final int height;

    public SizedTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Called on the main thread when the load starts; the placeholder is null when none is set. */
    public void onLoadStarted(Drawable placeholder) {
    }

    /** Called on the main thread with the picture, of the request's result class. */
    public abstract void onResourceReady(Object resource);
}
