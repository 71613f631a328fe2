/*
 * Stand-in for the SVGA renderer's callback (see SVGAImageView).
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();
}
