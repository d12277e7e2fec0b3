/*
 * Lets Glide decode GIFs from an InputStream: it reads the whole stream into a byte array and
 * passes it, wrapped in a ByteBuffer, to ByteBufferGifDecoder. handles accepts a stream only when
 * animation is not disabled in the options and the header parsers report a GIF.
 */
package app.decode;

import android.util.Log;

import helpers.AppUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class StreamGifDecoder implements ResourceDecoder {
    public final ArrayList parsers;
    public final ByteBufferGifDecoder gifDecoder;
    public final ArrayPool arrayPool;

    public StreamGifDecoder(ArrayList parsers, ByteBufferGifDecoder gifDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final Resource decode(Object source, int width, int height, Options options) {
        InputStream inputStream = (InputStream) source;
        byte[] data = null;
        // The whole stream is held in memory, because the 16384-byte buffer only sets the chunk
        // size; a large GIF therefore needs all of its bytes at once.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        try {
            byte[] buffer = new byte[16384];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            data = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
        }

        ByteBuffer byteBuffer = null;
        if (data != null) {
            byteBuffer = ByteBuffer.wrap(data);
        }
        // Width and height pass unchanged to the byte-buffer decoder.
        return byteBuffer != null ? gifDecoder.decode(byteBuffer, width, height, options) : null;
    }

    @Override
    public final boolean handles(Object source, Options options) throws IOException {
        InputStream inputStream = (InputStream) source;
        // The disabled-animation check comes first, so when animation is disabled the stream is
        // not examined at all.
        if (!options.get(GifOptions.DISABLE_ANIMATION) && AppUtils.getImageType(parsers, inputStream, arrayPool) == ImageType.GIF) {
            return true;
        }
        return false;
    }
}
