/*
 * Lets Glide reread one ByteBuffer from its start: the nested factory builds one rewinder per
 * buffer, and each rewindAndGet call resets the position to zero before handing the buffer back.
 */
package app.fetch;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferFetcher implements DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public static class ByteBufferFactory implements DataRewinder.Factory<ByteBuffer> {
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferFetcher(data);
        }
    }

    public ByteBufferFetcher(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * Only the buffer is held, so there is nothing to release.
     */
    @Override
    public void cleanup() {
    }

    @Override
    public ByteBuffer rewindAndGet() {
        // Cast keeps the Buffer.position(int) signature on older runtimes.
        ((Buffer) this.buffer).position(0);
        // Hands back the wrapped buffer itself with its limit untouched, so a reread covers the
        // same bytes as the first read.
        return this.buffer;
    }
}
