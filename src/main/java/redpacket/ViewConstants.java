package redpacket;

import com.snn.giftrain.R;

/**
 * The images of the rain: the falling packet and leaf, the hit image, and the frames of the caught
 * and activated animations; the last activated frame drawn is kept.
 */
public final class ViewConstants {
    public static final int hitBitmap = R.mipmap.icon_redpacket_hit;
    public static final int[] caughtBitmap = {R.mipmap.icon_redpacket_caught};
    public static final int[] activateBitmap = {R.mipmap.icon_redpacket_activate, R.mipmap.icon_redpacket_activate};
    public static final int[] activatedBitmap = {R.mipmap.icon_redpacket_activate};
    public static volatile int lastFrame;

    private ViewConstants() {
    }

    public static int dropBitmap() {
        return R.mipmap.icon_redpacket_1;
    }

    public static int leafBitmap() {
        return R.mipmap.icon_redpacket_leaf;
    }

    /** The frame of the activated packet drawn last. */
    public static void recordFrame(int bitmapRes) {
        lastFrame = bitmapRes;
    }
}
