/*
 * Receives either a loaded bitmap with its EXIF data and input/output paths, or the load failure.
 */
package app.imagecrop;

import android.graphics.Bitmap;

import com.yalantis.ucrop.model.ExifInfo;

public interface BitmapLoadListener {

    void onBitmapLoaded(Bitmap bitmap, ExifInfo exif, String imageInputPath, String imageOutputPath);

    void onLoadFailed(Exception e);
}
