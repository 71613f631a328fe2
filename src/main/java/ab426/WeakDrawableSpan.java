/*
 * Places a drawable inline in text, centred vertically on the line instead of sitting on the
 * baseline. getSize widens the line's metrics around the font's middle to fit the drawable and
 * returns its right edge as the width. draw gets the drawable from a weak cache that refetches it
 * through getDrawable after collection, moves the canvas to the centred position, and paints it
 * there.
 */
package ab426;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class WeakDrawableSpan extends ImageSpan {
    public WeakReference<Drawable> drawableRef;

    public WeakDrawableSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        // Uses the paint's own metrics, not top and bottom, so the image centres on the font
        // rather than on the whole line.
        FontMetricsInt fm = paint.getFontMetricsInt();
        // Centers the drawable vertically on the text line.
        int transY = (y + fm.descent - ((int)((fm.descent - fm.ascent) / 2))) - (b.getBounds().bottom - b.getBounds().top)/2;

        // Example: y=100, ascent=-30, descent=10 and a 20-high drawable give 100+10-20-10 = 80 as
        // the image top.
        canvas.translate(x, transY);
        b.draw(canvas);
        // Undoes the translate so later drawing on the canvas is not shifted.
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect bounds = d.getBounds();

        // When metrics are requested, ascent -30 and descent 10 put the middle at -10, and a
        // 60-high drawable becomes ascent -40 and descent 20.
        if (fm != null) {
            FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = bounds.bottom - bounds.top;
            int centerY = pfm.ascent + fontHeight / 2;

            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The right edge is used, so a left offset in the bounds also takes up width.
        return bounds.right;
    }

    // Reuses the weakly held drawable, fetching it again once it has been collected.
    public final Drawable getCachedDrawable() {
        Drawable d = null;

        if (drawableRef != null) {
            d = drawableRef.get();
        }

        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

}
