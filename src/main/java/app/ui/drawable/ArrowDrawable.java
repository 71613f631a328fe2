/*
 * Draws a downward-pointing arrow that fills its bounds: a head whose tip is at the bottom centre
 * and whose wings reach the left and right edges at mid-height, joined to a vertical shaft that
 * runs to the top edge. The path is rebuilt only when the bounds size changes and is painted with
 * the inherited paint.
 */
package app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import basedrawable.PaintedDrawable;

public class ArrowDrawable extends PaintedDrawable {
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public Path arrowPath = new Path();

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        // The cached size starts at 0, so a first draw with 0x0 bounds keeps the empty path.
        if (cachedWidth != width || cachedHeight != height) {
            // The shaft width scales with the bounds width using integer math. Width 225 gives 30,
            // so r ≈ 21.2 and m ≈ 42.4; width 100 gives 13.
            int shaftLength = 30 * width / 225;
            arrowPath.reset();
            final float ShaftSin = 0.70710677f; // sin(45°)
            float m = shaftLength / ShaftSin;
            float r = shaftLength * ShaftSin;
            arrowPath.moveTo(width / 2.0f, height);
            arrowPath.lineTo(0, height / 2.0f);
            arrowPath.lineTo(r, height / 2.0f - r);
            arrowPath.lineTo(width / 2.0f - shaftLength / 2.0f, height - m - shaftLength / 2.0f);
            arrowPath.lineTo(width / 2.0f - shaftLength / 2.0f, 0);
            arrowPath.lineTo(width / 2.0f + shaftLength / 2.0f, 0);
            arrowPath.lineTo(width / 2.0f + shaftLength / 2.0f, height - m - shaftLength / 2.0f);
            arrowPath.lineTo(width - r, height / 2.0f - r);
            arrowPath.lineTo(width, height / 2.0f);
            arrowPath.close();
            cachedWidth = width;
            cachedHeight = height;

        }
        canvas.drawPath(arrowPath, paint);
    }
}
