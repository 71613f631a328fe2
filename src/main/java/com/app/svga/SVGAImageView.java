package com.app.svga;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SVGA animation view of the app: plays an animation from the assets while animations are
 * enabled.
 */
public class SVGAImageView extends com.opensource.svgaplayer.SVGAImageView {
    private boolean animationEnabled = true;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    public void playAnimation(String assetName) {
        if (animationEnabled) {
            startAnimation();
        }
    }
}
