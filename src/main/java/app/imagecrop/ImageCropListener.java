/*
 * Reports a finished crop's result Uri, offsets and image size, or an error.
 */
package app.imagecrop;

import android.net.Uri;

public interface ImageCropListener {

    void onCropFinished(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onError(Throwable e);

}
