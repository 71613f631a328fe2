package app.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import runtime.NullChecks;

/**
 * Decodes from a file path, returning null when the file cannot be decoded.
 */
public final class FilePathBitmapDecoder extends BitmapDecoder<String> {
    public static final FilePathBitmapDecoder INSTANCE = new FilePathBitmapDecoder();

    @Override
    public Bitmap decode(String data, BitmapFactory.Options options) {
        NullChecks.checkParameterIsNotNull(data, "data");
        NullChecks.checkParameterIsNotNull(options, "ops");
        return BitmapFactory.decodeFile(data, options);
    }

}
