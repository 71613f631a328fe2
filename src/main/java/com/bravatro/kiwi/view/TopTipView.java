package com.bravatro.kiwi.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.Notify;
import com.bravatro.kiwi.R;

import PresenterContract.ImageLoader;
import app.api.ApiFactory;

/**
 * An incoming message slid in at the top of the screen in front: the sender and the text, for a
 * few seconds; a tap opens that chat.
 */
public class TopTipView extends FrameLayout {
    public static final long SHOW_MILLIS = 3000;
    private boolean showing;

    public TopTipView(Activity activity) {
        super(activity);
    }

    /** Builds the tip from layout and puts it over the top of the activity's screen. */
    public void inflateLayout(int layout, Activity activity) {
        LayoutInflater.from(activity).inflate(layout, this, true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void showNotify(Notify notify) {
        new ImageLoader(R.mipmap.icon_default_avatar).displayCircle(notify.getAvatar_url(), (ImageView) findViewById(R.id.iv_avatar), R.mipmap.icon_default_avatar);
        ((TextView) findViewById(R.id.tv_nickname)).setText(notify.getNickname());
        ((TextView) findViewById(R.id.tv_content)).setText(notify.getContent());
        setOnClickListener(v -> {
            hide();
            ApiFactory.getInstance().getRouter().openChat(notify.getUser_id());
        });
        showing = true;
        TranslateAnimation slideIn = new TranslateAnimation(0, 0, -200, 0);
        slideIn.setDuration(300);
        startAnimation(slideIn);
        postDelayed(this::hide, SHOW_MILLIS);
    }

    public boolean isShowingTip() {
        return showing;
    }

    private void hide() {
        showing = false;
        removeAllViews();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
