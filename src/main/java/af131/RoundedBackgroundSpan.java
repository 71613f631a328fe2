/*
 * Replaces a run of text with the same text drawn over a filled rounded rectangle, padded
 * horizontally by the corner radius. getSize measures the text and stores the padded width in the
 * width field, and draw then uses that field for the rectangle's right edge, so draw relies on
 * getSize having been called first for the same text. Empty text produces no width and draws
 * nothing.
 */
package af131;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {
    /**
     * Written by getSize and read by draw; it stays 0 until getSize has run.
     */
    public int width = 0;
    public int backgroundColor = 0x00000000;
    public int textColor ;
    public float cornerRadius = 0f;
    public RectF backgroundRect = new RectF();

    public RoundedBackgroundSpan(int backgroundColor, float cornerRadius, int textColor) {
        this.backgroundColor = backgroundColor;
        this.cornerRadius = cornerRadius;
        this.textColor = textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        if (TextUtils.isEmpty(text))
            return;

        int oldColor = paint.getColor();

        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        // The rectangle spans the font's ascent to descent around the baseline y, not the full
        // line from top to bottom.
        backgroundRect = new RectF(x, y + paint.ascent(), x + width, y + paint.descent());
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);

        // Shifted right by the corner radius, which matches the padding that getSize adds on each
        // side.
        canvas.drawText(text, start, end, x + cornerRadius, y, paint);
        // The caller's paint colour is put back so text drawn after this span keeps its colour.
        paint.setColor(oldColor);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        if (TextUtils.isEmpty(text))
            return 0;

        // The text is padded by the corner radius on both sides.
        return width = (int) (paint.measureText(text, start, end) + cornerRadius*2.0f);
    }
}
