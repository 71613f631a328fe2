package com.draviria.groupchat.chat;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the chat message lists: tells its listener when a row's picture has come, so the list
 * can follow the newest message once the row has its height.
 */
public abstract class BaseChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told when a row's content has loaded. */
    public interface OnLoadListener {
        void onLoad(boolean show);
    }

    private OnLoadListener onLoadListener;
    private boolean paused;

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    protected void notifyLoaded() {
        if (onLoadListener != null && !paused) {
            onLoadListener.onLoad(true);
        }
    }

    /** While the screen is away, loads that finish are not reported. */
    public void pauseAll() {
        paused = true;
    }

    /** When the screen returns, loads that finish are reported again. */
    public void resumeAll() {
        paused = false;
    }

    public void release() {
        onLoadListener = null;
    }
}
