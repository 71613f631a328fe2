package com.bravatro.kiwi.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import PresenterContract.ImageLoader;

/**
 * An accost gift's or ring's picture over the whole screen for {@link #SHOW_TIME} ms; then the
 * view takes itself off its parent. The receiver sees it in the middle, the sender near the
 * bottom, where it was sent from.
 */
public class RingGiftView extends FrameLayout {

    public static final long SHOW_TIME = 2500;

    private final ImageView pictureView;
    private boolean receiver;

    public RingGiftView(Activity activity) {
        super(activity);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pictureView = new ImageView(activity);
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        addView(pictureView, new LayoutParams(size, size));
    }

    public void setReceiver(boolean receiver) {
        this.receiver = receiver;
    }

    /** Shows the picture at url, then removes this view. */
    public void play(String url) {
        LayoutParams params = (LayoutParams) pictureView.getLayoutParams();
        params.gravity = receiver ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        pictureView.setLayoutParams(params);
        new ImageLoader().displayImage(url, pictureView);
        postDelayed(() -> {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }, SHOW_TIME);
    }
}
