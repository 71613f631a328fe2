/*
 * A LinearLayoutManager whose smooth scrolls run at a fixed speed scaled by screen density. Both
 * chat lists use it to glide to their newest message.
 */
package com.torviren.livemessage.messageview;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ChatSmoothLayoutManager extends LinearLayoutManager {
    public ChatSmoothLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // The value is milliseconds per pixel, worked out as 400 divided by the
                        // screen's dpi. On a 400 dpi screen that is 1 ms per pixel, so a 600 pixel
                        // scroll takes about 0.6 seconds.
                        float startScrollItem = 400.0F / displayMetrics.densityDpi;
                        return startScrollItem;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
