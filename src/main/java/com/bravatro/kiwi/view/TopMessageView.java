/*
 * Shows a pinned chat message as a row of a 28dp avatar and a single-line marquee text that fills
 * the rest of the width. showMessage stores the chat, loads the sender's circular avatar, sets the
 * text and selects it so the marquee runs; pauseMarquee and resumeMarquee toggle that selection.
 * Avatar taps go to the AvatarListener together with this view, and text taps go to the listener
 * in TopViewParams with the type "message". Both kinds of tap use the chat last shown.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.bravatro.kiwi.R;

import PresenterContract.ImageLoader;

/**
 * The pinned ("top") message over a chat: the sender's avatar and the text running as a marquee.
 * A tap on the avatar and on the text go to their own listeners.
 */
public class TopMessageView extends LinearLayout {

    /** Told of a tap on the message; type names what was tapped. */
    public interface TopMessageListener {
        void onTopMessageClick(String type, Chat chat);
    }

    /** Told of a tap on the sender's avatar. */
    public interface AvatarListener {
        void onAvatarTap(View topLayout, Chat chat);
    }

    /** Where the view shows (scene and its id) and who hears message taps. */
    public static class TopViewParams {
        public final String scene;
        public final int sceneId;
        public final TopMessageListener listener;

        public TopViewParams(String scene, int sceneId, TopMessageListener listener) {
            this.scene = scene;
            this.sceneId = sceneId;
            this.listener = listener;
        }
    }

    private final ImageView avatar;
    private final TextView text;
    private TopViewParams params;
    private AvatarListener callback;
    private Chat chat;

    public TopMessageView(Context context) {
        this(context, null);
    }

    public TopMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 28dp in pixels; at density 3.0 this is 84 px.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        avatar = new ImageView(context);
        addView(avatar, new LayoutParams(size, size));
        text = new TextView(context);
        text.setSingleLine(true);
        text.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        text.setMarqueeRepeatLimit(-1);
        // Width 0 with weight 1 gives the text all the space left after the avatar.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a chat has been shown.
                if (callback != null && chat != null) {
                    callback.onAvatarTap(TopMessageView.this, chat);
                }
            }
        });
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the avatar tap, this passes the chat on even while it is still null.
                if (params != null && params.listener != null) {
                    params.listener.onTopMessageClick("message", chat);
                }
            }
        });
    }

    public void setTopViewParams(TopViewParams params) {
        this.params = params;
    }

    public void setCallback(AvatarListener callback) {
        this.callback = callback;
    }

    public void showMessage(Chat chat, boolean animate) {
        this.chat = chat;
        // Without a sender, the avatar keeps whatever image it showed before.
        if (chat.getSender() != null) {
            new ImageLoader(R.mipmap.icon_default_avatar).displayCircle(chat.getSender().getAvatar_url(), avatar, R.mipmap.icon_default_avatar);
        }
        Content content = chat.getContentObject();
        // A chat with no content object shows an empty line.
        text.setText(content == null ? "" : content.getContent());
        setVisibility(VISIBLE);
        // A TextView's marquee scrolls only while the view is selected.
        resumeMarquee();
    }

    public void pauseMarquee() {
        text.setSelected(false);
    }

    public void resumeMarquee() {
        text.setSelected(true);
    }

    /**
     * Only the listeners are cleared, and the chat stays. After this, showMessage still updates
     * the view, but taps on either part are ignored.
     */
    public void release() {
        callback = null;
        params = null;
    }
}
