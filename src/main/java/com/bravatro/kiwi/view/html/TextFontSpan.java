/*
 * An AbsoluteSizeSpan whose own size, weight and decoration fields set the text size, fake bold
 * and underline or strike-through. Both update methods apply the same rules, so measured layout
 * width matches what is drawn.
 */
package com.bravatro.kiwi.view.html;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

public class TextFontSpan extends AbsoluteSizeSpan {

    /**
     * 750 turns fake bold on, 400 turns it off; any other value leaves the inherited setting.
     */
    public int weight;
    /**
     * 0 clears underline and strike-through, 1 underlines, 2 strikes through; other values leave
     * the paint unchanged.
     */
    public int decoration;
    /**
     * Given to TextPaint.setTextSize, so it is in pixels; it starts at 0, so it must be set, or
     * made negative, before use.
     */
    public int size;

    @Override
    public void updateDrawState(TextPaint ds) {
        // A negative size keeps the inherited text size; the base span was built with 0, so the
        // span's own size is applied here.
        if (size >= 0) {
            ds.setTextSize(size);
        }
        if (weight == 750) {
            ds.setFakeBoldText(true);
        } else if (weight == 400) {
            ds.setFakeBoldText(false);
        }
        if (decoration == 0) {
            ds.setStrikeThruText(false);
            ds.setUnderlineText(false);
        } else if (decoration == 2) {
            ds.setStrikeThruText(true);
            ds.setUnderlineText(false);
        } else if (decoration == 1) {
            ds.setStrikeThruText(false);
            ds.setUnderlineText(true);
        }
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        if (size >= 0) {
            ds.setTextSize(size);
        }
        if (weight == 750) {
            ds.setFakeBoldText(true);
        } else if (weight == 400) {
            ds.setFakeBoldText(false);
        }
        if (decoration == 0) {
            ds.setStrikeThruText(false);
            ds.setUnderlineText(false);
        } else if (decoration == 2) {
            ds.setStrikeThruText(true);
            ds.setUnderlineText(false);
        } else if (decoration == 1) {
            ds.setStrikeThruText(false);
            ds.setUnderlineText(true);
        }
    }

    protected TextFontSpan() {
        super(0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(weight);
        dest.writeInt(decoration);
        dest.writeInt(size);
    }

}
