/*
 * Checks the stream GIF decoder, built on a ByteBuffer GIF decoder that shares its header parsers
 * and array pool. It must decode a small two-frame GIF held in memory and claim only animated
 * GIFs. Each check gets a fresh ByteArrayInputStream, so every read starts from the first byte.
 */
package app.decode;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.*;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.gif.*;
import java.io.ByteArrayInputStream;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class StreamGifDecoderTest {
    // 1x1, 2 frames (LZW data "D\1", "L\1")
    static final String FRAME = "!\371\4\0\12\0\0\0,\0\0\0\0\1\0\1\0\0\2\2";
    static final byte[] GIF = ("GIF89a\1\0\1\0\200\0\0\0\0\0\377\377\377" + FRAME + "D\1\0" + FRAME + "L\1\0;")
            .getBytes(ISO_8859_1);

    final ArrayList parsers = new ArrayList(List.of(new DefaultImageHeaderParser()));
    final ArrayPool pool = new LruArrayPool();
    /**
     * The bitmap pool is capped at 1 << 20 bytes, which is 1 MiB.
     */
    final StreamGifDecoder decoder = new StreamGifDecoder(parsers, new ByteBufferGifDecoder(
            RuntimeEnvironment.getApplication(), parsers, new LruBitmapPool(1 << 20), pool), pool);

    @Test
    public void decodesAndHandlesOnlyAnimatedGifs() throws Exception {
        // Decoding at 1 by 1 gives a GifDrawable that keeps both frames.
        assertEquals(2, ((GifDrawable) decoder.decode(new ByteArrayInputStream(GIF), 1, 1, new Options()).get()).getFrameCount());
        assertTrue(decoder.handles(new ByteArrayInputStream(GIF), new Options()));
        // A stream that does not start as a GIF is refused, and so is a real GIF when the options
        // turn animation off.
        assertFalse(decoder.handles(new ByteArrayInputStream("\211PNG\r\n\32\n".getBytes(ISO_8859_1)), new Options()));
        assertFalse(decoder.handles(new ByteArrayInputStream(GIF), new Options().set(GifOptions.DISABLE_ANIMATION, true)));
    }
}
