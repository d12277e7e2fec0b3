/*
 * Keeps kotlinx's default buffered capacity as a public constant for code outside kotlinx.
 */
package channels;

/** Defaults of kotlinx's channels that kotlinx keeps internal. */
public final class ChannelDefaults {
    /** The capacity of a BUFFERED channel (kotlinx's CHANNEL_DEFAULT_CAPACITY). */
    public static final int defaultCapacity = 64;

    private ChannelDefaults() {
    }
}
