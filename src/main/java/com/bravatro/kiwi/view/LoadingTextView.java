/*
 * Animates trailing dots on the text shown when startLoading is called. A posted runnable appends
 * one, two or three dots to the saved base, writes the result and reposts itself every STEP_MILLIS
 * until the view is detached.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows it is waiting: one to three dots after it, in turn, every half second.
 */
public class LoadingTextView extends AppCompatTextView {
    private static final long STEP_MILLIS = 500;
    private CharSequence base;
    private int dots;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Cycles 0→1, 1→2, 2→3 and 3→1, so a fresh start with dots at 0 begins with one dot.
            dots = dots % 3 + 1;
            StringBuilder text = new StringBuilder(base);
            for (int i = 0; i < dots; i++) {
                text.append('.');
            }
            LoadingTextView.super.setText(text, BufferType.NORMAL);
            postDelayed(this, STEP_MILLIS);
        }
    };

    public LoadingTextView(Context context) {
        super(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        CharSequence shown = getText();
        // While the shown text is still base plus the current dots, the old base is kept, so a
        // second call mid-animation doesn't fold the dots into it; any other text becomes the new
        // base.
        if (base == null || !shown.toString().equals(base + "...".substring(0, dots))) {
            base = shown;
        }
        removeCallbacks(step);
        dots = 0;
        post(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the self-reposting loop, which otherwise keeps rescheduling itself.
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
