package com.bravatro.giftanim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.svga.SVGAImageView;
import com.bravatro.kiwi.R;

import java.util.ArrayDeque;
import java.util.Queue;

import PresenterContract.ImageLoader;
import app.media.frame.FrameSizeHelper;
import app.media.frame.GiftMessage;

/**
 * Shows the gifts one after another in the gift container: each as a banner row (the sender's
 * avatar and name, whom the gift went to, its picture and "x num") over the gift's SVGA effect,
 * for {@link #SHOW_TIME} ms, then the next. Without a container it asks its callback for one.
 */
public class GiftAnimationController {

    /** Asked when a gift is due and there is no container to show it in. */
    public interface Callback {
        void onNeedContainer();
    }

    public static final long SHOW_TIME = 3000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Queue<GiftMessage> waiting = new ArrayDeque<>();
    private Callback callback;
    private ViewGroup container;
    private View showing;

    public GiftAnimationController(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /** Queues the gift; it shows on the main thread once the ones before it are done. */
    public void addGift(GiftMessage message) {
        handler.post(() -> {
            waiting.add(message);
            showNext();
        });
    }

    private void showNext() {
        if (showing != null || waiting.isEmpty()) {
            return;
        }
        if ((container == null || !container.isAttachedToWindow()) && callback != null) {
            callback.onNeedContainer();
        }
        if (container == null) {
            return;
        }
        GiftMessage message = waiting.poll();
        showing = LayoutInflater.from(context).inflate(R.layout.item_gift_animation, container, false);
        ImageLoader loader = new ImageLoader(R.mipmap.icon_default_avatar);
        loader.displayCircle(message.getUserAvatar(), showing.findViewById(R.id.iv_gift_avatar), R.mipmap.icon_default_avatar);
        loader.displayImage(message.getGiftUrl(), showing.findViewById(R.id.iv_gift_image));
        ((TextView) showing.findViewById(R.id.tv_gift_sender)).setText(message.getUserName());
        ((TextView) showing.findViewById(R.id.tv_gift_content)).setText(context.getString(R.string.notify_gift_to,
                message.getReceiverNickname(), message.getGiftName()));
        ((TextView) showing.findViewById(R.id.tv_gift_num)).setText(context.getString(R.string.notify_gift_num, message.getComboCount()));
        SVGAImageView effect = showing.findViewById(R.id.svga_gift);
        effect.setLooping(false);
        effect.playUrl(FrameSizeHelper.resolveFrameUrl(message));
        container.addView(showing);
        handler.postDelayed(this::finishShowing, SHOW_TIME);
    }

    private void finishShowing() {
        removeShowing();
        showNext();
    }

    private void removeShowing() {
        if (showing != null) {
            ((SVGAImageView) showing.findViewById(R.id.svga_gift)).stopAnimation();
            ViewGroup parent = (ViewGroup) showing.getParent();
            if (parent != null) {
                parent.removeView(showing);
            }
            showing = null;
        }
    }

    /** Drops the waiting gifts and the one showing; the container is let go. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        waiting.clear();
        removeShowing();
        container = null;
    }
}
