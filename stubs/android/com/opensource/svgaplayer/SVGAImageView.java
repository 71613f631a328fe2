/*
 * Stand-in for the SVGA renderer (SVGAPlayer), which no registry serves: it draws nothing, but
 * reports the start and the end of each play to its callback, as the renderer does.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public enum FillMode { Backward, Forward, Clear }

    private SVGACallback callback;
    private int loops;
    private boolean animating;
    private boolean clearsAfterStop = true;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getLoops() {
        return loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    /**
     * No frame is drawn, so there is no last frame to keep or clear.
     */
    public void setFillMode(FillMode fillMode) {
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Plays nothing. A play of a set number of loops ends on the next frame; an endless one (loops 0) runs until
     * it is stopped.
     */
    public void startAnimation() {
        animating = true;
        if (loops > 0) {
            post(() -> {
                animating = false;
                if (callback != null) {
                    callback.onFinished();
                }
            });
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    /**
     * Stops the play; there are no drawn frames to clear.
     */
    public void stopAnimation(boolean clear) {
        animating = false;
    }

    public void clear() {
        stopAnimation(true);
    }
}
