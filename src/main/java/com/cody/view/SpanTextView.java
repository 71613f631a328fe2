/*
 * Keeps at most one click callback. Setting it also installs the link movement method, without
 * which the text's clickable spans receive no taps. onSpanClick forwards a url to the callback and
 * does nothing while none is set.
 */
package com.cody.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose link spans are handed to its callback with their url when tapped.
 */
public class SpanTextView extends AppCompatTextView {
    public interface OnSpanClickListener {
        void onSpanClick(View view, String url);
    }

    private OnSpanClickListener callback;

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new callback replaces the earlier one. Passing null keeps the movement method but makes
     * onSpanClick do nothing.
     */
    public void setCallback(OnSpanClickListener callback) {
        this.callback = callback;
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void onSpanClick(String url) {
        if (callback != null) {
            callback.onSpanClick(this, url);
        }
    }
}
