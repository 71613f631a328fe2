/*
 * Scrolls itself right by 2 pixels every 16 ms while running is set, by reposting a single
 * Runnable, and stops when told to or when detached.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal strip that scrolls by itself, a few pixels every frame, while polling runs.
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long INTERVAL = 16;
    private boolean running;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // 2 px every 16 ms comes to about 125 px per second.
                scrollBy(2, 0);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoPoll() {
        // The guard keeps only one task posted; a second one would double the scrolling speed.
        if (!running) {
            running = true;
            postDelayed(pollTask, INTERVAL);
        }
    }

    public void stopAutoPoll() {
        running = false;
        // Removing the callback also drops a post that is already queued, so no step runs after
        // the stop.
        removeCallbacks(pollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPoll();
        super.onDetachedFromWindow();
    }
}
