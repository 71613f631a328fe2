/*
 * Draws an image inline in text with a small white label whose centre sits on the image's right
 * edge. The label size is measured once in the constructor and reused by every draw call. getSize
 * makes the line's metrics fit the drawable and returns its right edge as the width. draw paints
 * the image vertically centred on the line through the weakly cached drawable, then paints the
 * label in the image's moved coordinates.
 */
package ab426;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.app.util.DisplayHelper;

import java.lang.ref.WeakReference;

public class LabeledDrawableSpan extends ImageSpan {
    public Paint textPaint;
    public Rect textBounds;
    public String label;
    public WeakReference<Drawable> drawableRef;

    public LabeledDrawableSpan(Drawable drawable, String label) {
        super(drawable);
        this.label = label;
        this.textBounds = new Rect();
        this.textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(DisplayHelper.sp2Px(8.0F));
        // The label is measured only here, so later changes to label or textPaint do not update
        // textBounds.
        textPaint.getTextBounds(label, 0, label.length(), textBounds);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        FontMetricsInt fm = paint.getFontMetricsInt();
        // Centers the drawable vertically on the text line.
        int transY = (y + fm.descent - ((fm.descent - fm.ascent) / 2)) - (b.getBounds().bottom - b.getBounds().top) / 2;

        // Example: y=100, ascent=-30, descent=10 and a 20-high drawable give 100+10-20-10 = 80 as
        // the image top.
        canvas.translate(x, transY);
        b.draw(canvas);

        // The label is drawn in the drawable's coordinates, over the drawable.
        String labelText = label;
        int textMargin =  b.getBounds().right;

        // The label's horizontal centre is placed on the drawable's right edge: a right edge of 40
        // and a label 20 wide give txtX = 40 - 10 = 30, so half the label extends past the image.
        float txtX = textMargin
                                - (textBounds.right - textBounds.left) / 2;

        // The baseline is half the image height plus the label height: a 20-high image and label
        // bounds from -8 to 2 give 10 + 10 = 20.
        float txtY = Math.abs(b.getBounds().bottom - b.getBounds().top) / 2
                                + Math.abs(textBounds.bottom - textBounds.top);


        canvas.drawText(labelText, txtX, txtY, textPaint);
        // Undoes the translate so later drawing on the canvas is not shifted.
        canvas.restore();
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect bounds = d.getBounds();

        // Only when the layout asks for metrics: ascent -30 and descent 10 put the middle at -10,
        // so a 60-high drawable sets ascent to -40 and descent to 20.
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
        // Returning the right edge means a nonzero left in the bounds also reserves space.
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
