/*
 * A mutable record of options. The transform setters store a strategy and a transformation
 * together and raise the TRANSFORMATION bit, which RequestBuilder.apply reads to decide whether to
 * copy that pair.
 */
package app.requests;

import app.imaging.ScaleStrategies;
import app.imaging.ScaleTransformation;

/**
 * How a picture is decoded and shaped for its target: the strategy that picks how much to
 * downsample while decoding, and the transformation that scales the decoded picture to the
 * target's box.
 */
public class ImageRequestOptions implements Cloneable {
    /** Flag: a transformation is set. */
    public static final int TRANSFORMATION = 2048;

    /**
     * A bit set; TRANSFORMATION is the only bit defined here.
     */
    public int flags;
    public ScaleStrategies strategy;
    public ScaleTransformation transformation;

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    @Override
    public ImageRequestOptions clone() {
        try {
            // A shallow copy: the clone holds the same strategy and transformation references as
            // the original.
            return (ImageRequestOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Changes this object and returns it, so calls can be chained; a later call overwrites both
     * fields together.
     */
    public ImageRequestOptions optionalTransform(ScaleStrategies strategy, ScaleTransformation transformation) {
        this.strategy = strategy;
        this.transformation = transformation;
        flags |= TRANSFORMATION;
        return this;
    }

    /**
     * Whether the transformation is required matters only for pictures that cannot be transformed;
     * every picture here is decoded to a Bitmap, which always can.
     */
    public ImageRequestOptions scaleTransform(ScaleStrategies strategy, ScaleTransformation transformation, boolean required) {
        return optionalTransform(strategy, transformation);
    }
}
