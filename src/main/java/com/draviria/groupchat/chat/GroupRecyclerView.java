package com.draviria.groupchat.chat;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The group chat's message list; it tells its listener each time a scroll reaches the bottom.
 */
public class GroupRecyclerView extends RecyclerView {

    /** Told whether a scroll ended at the list's bottom. */
    public interface OnEventListener {
        void onBottomReached(boolean atListBottom);
    }

    private OnEventListener eventListener;

    public GroupRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public GroupRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (eventListener != null && dy > 0) {
            eventListener.onBottomReached(!canScrollVertically(1));
        }
    }
}
