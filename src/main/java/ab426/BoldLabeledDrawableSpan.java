/*
 * Draws an image inline in text with a short bold white label over it, keeping the image
 * vertically centred on the text line. The constructor measures the label once into textBounds
 * with textPaint, and draw reuses that size every time it paints. getSize reports the drawable's
 * right edge as the span width and rewrites the line's metrics so the line is tall enough for the
 * image. draw gets the image through getCachedDrawable, moves the canvas to the image's top-left
 * corner, paints the image, then paints the label in that moved space.
 */
package ab426;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.app.util.DisplayHelper;

import java.lang.ref.WeakReference;

public class BoldLabeledDrawableSpan extends ImageSpan {
    /**
     * Paint used only for the label, so the paint passed to draw for the surrounding text is never
     * changed by this span.
     */
    public Paint textPaint;
    public Rect textBounds;
    public String label;
    public WeakReference<Drawable> drawableRef;

    public BoldLabeledDrawableSpan(Drawable drawable, String label) {
        super(drawable);
        this.label = label;
        this.textBounds = new Rect();
        this.textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(DisplayHelper.sp2Px(8.0F));
        textPaint.setHinting(Paint.HINTING_ON);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The label is measured only here, so if label or textPaint is later changed through the
        // public fields, draw still positions the text using this first size.
        textPaint.getTextBounds(label, 0, label.length(), textBounds);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        FontMetricsInt fm = paint.getFontMetricsInt();
        // Centers the drawable vertically on the text line.
        int transY = (y + fm.descent - ((fm.descent - fm.ascent) / 2)) - (b.getBounds().bottom - b.getBounds().top) / 2;

        // Example: with y=100, ascent=-30, descent=10 and a 20-pixel-high drawable, the text's
        // middle is 100+10-20 = 90, and subtracting half the image height gives transY = 80.
        canvas.translate(x, transY);
        b.draw(canvas);

        // The label is drawn in the drawable's coordinates, over the drawable.
        String labelText = label;
        // Centres the label across the drawable: a 40-pixel-wide image and a 20-pixel-wide label
        // give (40-20)/2 = 10. The operands are ints, so odd differences round down before the
        // float conversion.
        float txtX = (Math.abs(b.getBounds().right - b.getBounds().left) - Math.abs(textBounds.right - textBounds.left)) / 2;


        // For a 20-pixel-high drawable and label bounds with top -8 and bottom 0, the baseline is
        // 20/2 + |0 + -8| = 18.
        float txtY = Math.abs(b.getBounds().bottom - b.getBounds().top) / 2
                + Math.abs(textBounds.bottom + textBounds.top);


        canvas.drawText(labelText, txtX, txtY, textPaint);
        // Restoring undoes the translate, so whatever is drawn next on this canvas is not shifted.
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect bounds = d.getBounds();

        // fm is non-null only when the layout asks for line metrics. The drawable is centred on
        // the font's middle: ascent -30 and descent 10 give centerY -10, so a 60-high image sets
        // ascent to -40 and descent to 20, which makes the line taller.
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
        // The width is the right edge rather than the bounds' width, so any left offset in the
        // bounds also takes up space.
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
