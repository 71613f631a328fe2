/*
 * Stand-in for the SVGA renderer's callback (see SVGAImageView).
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
