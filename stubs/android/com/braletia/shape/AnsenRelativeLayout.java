/*
 * Replacement of the Ansen shape RelativeLayout (not served by any registry): a RelativeLayout
 * whose shape background comes from the layout; a solid colour set in code is applied, on that
 * shape, by resetBackground.
 */
package com.braletia.shape;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AnsenRelativeLayout extends RelativeLayout {
    private int solidColor;

    public AnsenRelativeLayout(Context context) {
        super(context);
    }

    public AnsenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSolidColor(int color) {
        solidColor = color;
    }

    /**
     * Fills the shape background (a new rectangle when there is none) with the solid colour.
     */
    public void resetBackground() {
        Drawable background = getBackground();
        GradientDrawable shape = background instanceof GradientDrawable ? (GradientDrawable) background.mutate() : new GradientDrawable();
        shape.setColor(solidColor);
        setBackground(shape);
    }
}
