/*
 * Picks a power-of-two subsampling factor from the bounds that a bounds-only decode left in
 * options. For a 4000 high, 3000 wide image and a 1000 by 1000 request, the halves are 2000 and
 * 1500. Factor 2 leaves 1000 and 750, so the loop stops and returns 2.
 */
package app.image.decode;

import android.graphics.BitmapFactory;

import kotlin.jvm.internal.Intrinsics;

import kotlin.TuplesKt;
import kotlin.Pair;

public final class SampleSizeCalculator {
    public static final SampleSizeCalculator INSTANCE = new SampleSizeCalculator();

    public final int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        Intrinsics.checkParameterIsNotNull(options, "options");
        Pair something = TuplesKt.to(options.outHeight, options.outWidth);
        int height = ((Number) something.getFirst()).intValue();
        int width = ((Number) something.getSecond()).intValue();
        int inSampleSize = 1;
        // Returns 1 when either requested size is not positive or when the image already fits.
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            width /= 2;

            // Largest power of two that keeps both halves at least the requested size
            for (int halfHeight = height / 2;
                 halfHeight / inSampleSize >= reqHeight && width / inSampleSize >= reqWidth; inSampleSize *= 2) {
            }
        }

        return inSampleSize;
    }
}
