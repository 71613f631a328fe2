package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base of the chat input bars: a vertical column of the bar's rows, with listener setters that
 * pass over views a layout does not have.
 */
public class CoreChatInput extends LinearLayout {

    public CoreChatInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setViewClickListener(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setClickListenerById(int id, OnClickListener listener) {
        setViewClickListener(findViewById(id), listener);
    }

    public void setLongClickListenerById(int id, OnLongClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnLongClickListener(listener);
        }
    }

    /**
     * Gives the view the platform's own accessibility handling.
     */
    public void setAccessibilityDelegate(View view) {
        if (view != null) {
            view.setAccessibilityDelegate(new AccessibilityDelegate());
        }
    }
}
