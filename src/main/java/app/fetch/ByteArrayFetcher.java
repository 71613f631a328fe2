/*
 * Wraps a byte array as a Glide Resource so it can pass through Glide's loading pipeline.
 */
package app.fetch;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class ByteArrayFetcher implements Resource<byte[]> {
    public final byte[] data;

    public ByteArrayFetcher(byte[] data) {
        // Rejects null at construction, so get and getSize never see a null array.
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public void recycle() {
    }

    @Override
    public int getSize() {
        // Glide sizes resources in bytes, and for a byte array that is its length.
        return this.data.length;
    }
}
