/*
 * Decodes images of some source type into bitmaps, optionally downsampled toward a requested size.
 * Subclasses supply one decode pass, and decodeSampled calls it once for bounds and again with the
 * computed sample size, reusing one options object.
 */
package app.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapDecoder<T> {


    public abstract Bitmap decode(T data, BitmapFactory.Options options);


    public final Bitmap decodeSampled(
            T data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With a target size the first pass only reads the image bounds
        options.inJustDecodeBounds = reqWidth > 0 && reqHeight > 0;
        // RGB_565 stores two bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap = decode(data, options);
        // Unless both sizes are positive, the single full decode is the result.
        if (!options.inJustDecodeBounds) {
            return bitmap;
        }

        options.inSampleSize = SampleSizeCalculator.INSTANCE.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return decode(data, options);
    }


}
