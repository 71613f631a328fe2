/*
 * Notifies changes of a crop rectangle and of a left/right offset pair.
 */
package app.imagecrop;

import android.graphics.RectF;

public interface CropRectListener {

    void onCropRectChanged(RectF rect);

    void onOffsetChanged(float offsetL, float offsetR);
}
