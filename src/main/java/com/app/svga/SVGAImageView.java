package com.app.svga;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.model.CustomerCallback;

import svga.SvgaCallback;

/**
 * SVGA animation view of the app: plays an animation from the assets or from a url while
 * animations are enabled, and reports its start to an {@link SvgaCallback}.
 */
public class SVGAImageView extends com.opensource.svgaplayer.SVGAImageView {
    private boolean animationEnabled = true;
    private String source;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    /**
     * Loops forever (loops 0) or plays once.
     */
    public void setLooping(boolean looping) {
        setLoops(looping ? 0 : 1);
    }

    /**
     * Plays assets/{@code assetName}; an empty name plays nothing.
     */
    public void playAsset(String assetName) {
        start(assetName);
    }

    public void playUrl(String url) {
        playUrl(url, null);
    }

    /**
     * Plays the animation at the url; the callback hears -1 when there is none to load, 0 when it
     * starts.
     */
    public void playUrl(String url, CustomerCallback callback) {
        boolean played = start(url);
        if (callback != null) {
            callback.customerCallback(played ? 0 : -1);
        }
    }

    /**
     * The asset name or url played last, null before any.
     */
    public String getSource() {
        return source;
    }

    private boolean start(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        this.source = source;
        if (animationEnabled) {
            startAnimation();
        }
        return true;
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        if (getCallback() instanceof SvgaCallback) {
            ((SvgaCallback) getCallback()).onStart();
        }
    }
}
