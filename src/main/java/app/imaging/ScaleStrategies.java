/*
 * Both methods start from the same ratios per axis: factor chooses a scale, and sampleSize turns
 * that scale into a power-of-two divisor for decoding.
 */
package app.imaging;

/** How a picture is scaled to a box: to fit in it, to fill it, or to fit in it without growing. */
public enum ScaleStrategies {
    FIT,
    CROP,
    INSIDE;

    /** The factor that scales a width x height picture for a boxWidth x boxHeight box. */
    public float factor(int width, int height, int boxWidth, int boxHeight) {
        float widthFactor = boxWidth / (float) width;
        float heightFactor = boxHeight / (float) height;
        switch (this) {
            case CROP:
                return Math.max(widthFactor, heightFactor);
            case INSIDE:
                return Math.min(1f, Math.min(widthFactor, heightFactor));
            default:
                return Math.min(widthFactor, heightFactor);
        }
    }

    /**
     * The largest power of two to decode a width x height picture at a fraction of its size, which
     * still leaves it at least as big as the box needs.
     */
    public int sampleSize(int width, int height, int boxWidth, int boxHeight) {
        float factor = factor(width, height, boxWidth, boxHeight);
        int sample = 1;
        // Doubles the divisor while halving once more would still leave the picture at least as
        // big as the box. For example, FIT factor 0.3 gives 2, because 4×0.3 exceeds 1. Any factor
        // above 0.5, upscaling included, gives 1.
        while (sample * 2 * factor <= 1f) {
            sample *= 2;
        }
        return sample;
    }
}
