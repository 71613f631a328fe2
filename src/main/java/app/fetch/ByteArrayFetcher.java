package app.fetch;

import engine.DataFetcher;

import util.ByteCopier;

public class ByteArrayFetcher implements DataFetcher<byte[]> {
    public final byte[] data;

    /**
     * Keeps whatever ByteCopier.copy returns, not the reference that was passed in.
     */
    public ByteArrayFetcher(byte[] data) {
        this.data = ByteCopier.copy(data);
    }

    @Override
    public Class<byte[]> getDataClass() {
        return byte[].class;
    }

    /**
     * The same stored array comes back on every call, so changes one caller makes are seen by
     * later callers.
     */
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public void cleanup() {
    }

    @Override
    public int getSize() {
        return this.data.length;
    }
}
