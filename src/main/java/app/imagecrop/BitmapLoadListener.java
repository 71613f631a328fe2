package app.imagecrop;

import android.graphics.Bitmap;

import app.crop.ImageMetadata;

/**
 * Receives the loaded bitmap with metadata and paths, or the failure.
 */
public interface BitmapLoadListener {

    void onBitmapLoaded(Bitmap bitmap, ImageMetadata exif, String imageInputPath, String imageOutputPath);

    void onLoadFailed(Exception e);
}
