/*
 * Shows a list of lines in turn, one every LINE_MILLIS, wrapping back to the first. A
 * self-reposting runnable does this; startScroll starts it and stopScroll cancels it.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines shown one after another, each for a few seconds, round and round.
 */
public class VerticalScrollTextView extends AppCompatTextView {
    private static final long LINE_MILLIS = 3000;
    private final List<String> lines = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // An empty list ends the loop without reposting, so after new lines are set,
            // startScroll has to be called again.
            if (lines.isEmpty()) {
                return;
            }
            // The modulo wraps the index; with 3 lines, index 4 shows lines.get(1).
            setText(lines.get(index % lines.size()));
            index++;
            postDelayed(this, LINE_MILLIS);
        }
    };

    public VerticalScrollTextView(Context context) {
        super(context);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(List<String> list) {
        lines.clear();
        if (list != null) {
            lines.addAll(list);
        }
        // Does not restart the loop; a running loop shows the new first line at its next tick.
        index = 0;
    }

    public void startScroll() {
        // Removing first keeps a single loop running when startScroll is called twice.
        removeCallbacks(next);
        post(next);
    }

    public void stopScroll() {
        removeCallbacks(next);
    }
}
