package com.app.svga;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SVGA view that stops its animation when it leaves the window and plays it again when it comes
 * back (a recycled row, a page shown again).
 */
public class AutoSvgaImageView extends SVGAImageView {

    public AutoSvgaImageView(Context context) {
        super(context);
    }

    public AutoSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getSource() != null && !isAnimating()) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
