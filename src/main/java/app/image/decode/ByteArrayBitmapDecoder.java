/*
 * Decodes a whole byte array as one encoded image through BitmapFactory, passing the caller's
 * options through unchanged.
 */
package app.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import kotlin.jvm.internal.Intrinsics;

public final class ByteArrayBitmapDecoder extends BitmapDecoder<byte[]> {
    public static final ByteArrayBitmapDecoder INSTANCE = new ByteArrayBitmapDecoder();

    @Override
    public Bitmap decode(byte[] data, BitmapFactory.Options options) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(options, "ops");
        // Offset zero and the full length make the entire array the image source.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

}
