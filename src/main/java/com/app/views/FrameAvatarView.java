package com.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.base.R;

import PresenterContract.ImageLoader;

/**
 * Avatar with an optional frame: the avatar fills the view; with a frame image the avatar shrinks
 * to the middle and the frame is drawn around it. An SVGA frame has no renderer here, so it is
 * left out and the avatar keeps the full size.
 */
public class FrameAvatarView extends FrameLayout {
    /** Share of the view the avatar takes inside a frame. */
    private static final float FRAMED_SCALE = 0.72f;

    private final ImageView avatarView;
    private final ImageView frameView;

    public FrameAvatarView(Context context) {
        this(context, null);
    }

    public FrameAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frameView.setVisibility(GONE);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A user avatar (circle, the default male avatar while loading) in the given frame.
     */
    public void loadAvatar(String avatarUrl, String frameUrl) {
        loadAvatar(avatarUrl, R.mipmap.icon_default_avatar, frameUrl, true);
    }

    public void loadAvatar(String avatarUrl, int defaultResId, String frameUrl) {
        loadAvatar(avatarUrl, defaultResId, frameUrl, true);
    }

    /**
     * defaultResId shows while the avatar loads and when it is missing (-1: none). circle crops
     * the avatar round; otherwise it gets rounded corners (family avatars, the profile card).
     */
    public void loadAvatar(String avatarUrl, int defaultResId, String frameUrl, boolean circle) {
        ImageLoader loader = new ImageLoader(defaultResId);
        if (circle) {
            loader.displayCircle(avatarUrl, avatarView, defaultResId);
        } else {
            loader.displayRounded(avatarUrl, avatarView);
        }
        boolean framed = !TextUtils.isEmpty(frameUrl) && !frameUrl.contains(".svga");
        frameView.setVisibility(framed ? VISIBLE : GONE);
        if (framed) {
            loader.displayImage(frameUrl, frameView, -1);
        } else {
            frameView.setImageDrawable(null);
        }
        float scale = framed ? FRAMED_SCALE : 1f;
        avatarView.setScaleX(scale);
        avatarView.setScaleY(scale);
    }
}
