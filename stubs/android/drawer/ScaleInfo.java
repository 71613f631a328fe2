/*
 * Stand-in for the SVGA renderer's scale helper (see entity.FrameEntity): the scale and the
 * offset that fit a video of one size into a canvas of another for an ImageView scale type.
 */
package drawer;

import android.widget.ImageView;

public class ScaleInfo {
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float translateX;
    public float translateY;

    public void performScaleType(float canvasWidth, float canvasHeight, float videoWidth, float videoHeight,
                                 ImageView.ScaleType scaleType) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        float fit = Math.min(canvasWidth / videoWidth, canvasHeight / videoHeight);
        switch (scaleType) {
            case FIT_XY:
                scaleX = canvasWidth / videoWidth;
                scaleY = canvasHeight / videoHeight;
                break;
            case CENTER:
                scaleX = scaleY = 1f;
                break;
            case CENTER_CROP:
                scaleX = scaleY = Math.max(canvasWidth / videoWidth, canvasHeight / videoHeight);
                break;
            default:
                scaleX = scaleY = fit;
        }
        translateX = (canvasWidth - videoWidth * scaleX) / 2;
        translateY = (canvasHeight - videoHeight * scaleY) / 2;
    }
}
