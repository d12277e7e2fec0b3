/*
 * A mutable holder that metadata readers fill field by field; width and height hold the size after
 * rotation.
 */
package video;

/** What the editor needs to know of a video: its length, displayed size, frame rate and number of frames. */
public final class MetaData {
    public long durationMs;
    public int width;
    public int height;
    public String path;
    public float frameRate;
    public long frameCount;
}
