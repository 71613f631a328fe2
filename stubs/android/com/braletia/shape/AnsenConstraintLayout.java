/*
 * Replacement of the Ansen shape ConstraintLayout (not served by any registry): a
 * ConstraintLayout whose shape background comes from the layout; gradient colours set in code are
 * applied, on that shape, by resetBackground.
 */
package com.braletia.shape;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class AnsenConstraintLayout extends ConstraintLayout {
    private Integer startColor;
    private Integer endColor;

    public AnsenConstraintLayout(Context context) {
        super(context);
    }

    public AnsenConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartColor(int color) {
        startColor = color;
    }

    public void setEndColor(int color) {
        endColor = color;
    }

    /**
     * Paints the shape background (a new rectangle when there is none) as a left-to-right
     * gradient of the colours set; one colour alone fills it.
     */
    public void resetBackground() {
        if (startColor == null && endColor == null) {
            return;
        }
        Drawable background = getBackground();
        GradientDrawable shape = background instanceof GradientDrawable ? (GradientDrawable) background.mutate() : new GradientDrawable();
        int start = startColor != null ? startColor : endColor;
        int end = endColor != null ? endColor : startColor;
        shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        shape.setColors(new int[]{start, end});
        setBackground(shape);
    }
}
