package com.bravatro.kiwi.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The vertical layout manager of the chat message lists; it tells its listener each time a
 * layout pass has finished, so the chat knows inserted rows are on screen.
 */
public class ChatScrollLayoutManager extends LinearLayoutManager {

    /** Told after each finished layout pass. */
    public interface LayoutCompletedListener {
        void onLayoutCompleted(RecyclerView.State state);
    }

    private LayoutCompletedListener layoutCompletedListener;

    public ChatScrollLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    public void setLayoutCompletedListener(LayoutCompletedListener layoutCompletedListener) {
        this.layoutCompletedListener = layoutCompletedListener;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (layoutCompletedListener != null) {
            layoutCompletedListener.onLayoutCompleted(state);
        }
    }
}
