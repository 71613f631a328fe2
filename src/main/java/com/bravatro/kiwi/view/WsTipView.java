package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The tip over the chat that the message connection is down. Messages come by asking the backend
 * here, with no connection of their own to lose, so it stays hidden.
 */
public class WsTipView extends AppCompatTextView {

    public WsTipView(Context context) {
        this(context, null);
    }

    public WsTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
