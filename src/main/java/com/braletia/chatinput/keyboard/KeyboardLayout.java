/*
 * Registers a global layout listener while attached. On each layout pass it measures the gap
 * between the bottom of the visible frame and the root view's height, and reports to the listener
 * only when the keyboard's up or down state flips.
 */
package com.braletia.chatinput.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Watches the soft keyboard: after each layout of the window it compares the visible part of the
 * window with the whole, and tells its listener when the keyboard comes up or goes down.
 */
public class KeyboardLayout extends FrameLayout {
    private KeyboardListener listener;
    private boolean keyboardActive;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int windowHeight = getRootView().getHeight();
            // The height hidden below the visible frame: a root of 2000px with a visible bottom of
            // 1200 gives 800.
            int keyboardHeight = windowHeight - visible.bottom;
            // A gap of more than a quarter of the window counts as the keyboard: 800 > 500 means
            // up; smaller gaps count as down.
            boolean active = keyboardHeight > windowHeight / 4;
            // Reports only on a change, so repeated layouts with the keyboard open stay silent.
            // Because the state starts false, a first pass with no keyboard reports nothing.
            if (active != keyboardActive) {
                keyboardActive = active;
                if (listener != null) {
                    listener.onKeyboardStateChanged(active, keyboardHeight);
                }
            }
        }
    };

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching, so the observer stops calling into a view that has left the
        // window.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    public interface KeyboardListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }
}
