/*
 * Decodes an image file named by a path string through BitmapFactory, forwarding the caller's
 * options so that bounds-only and sampled passes both work.
 */
package app.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import kotlin.jvm.internal.Intrinsics;

public final class FilePathBitmapDecoder extends BitmapDecoder<String> {
    public static final FilePathBitmapDecoder INSTANCE = new FilePathBitmapDecoder();

    @Override
    public Bitmap decode(String data, BitmapFactory.Options options) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(options, "ops");
        return BitmapFactory.decodeFile(data, options);
    }

}
