package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.model.protocol.bean.MemberGroup;

/**
 * The banner that tells who entered the group chat; it hides itself after a few seconds.
 */
public class MemberComingView extends AppCompatTextView {
    public static final long SHOW_MILLIS = 3000;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public MemberComingView(Context context) {
        super(context);
    }

    public MemberComingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(MemberGroup group) {
        setText(group.getContent());
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MILLIS);
    }

    /** The banner goes while the screen is away. */
    public void pause() {
        removeCallbacks(hide);
        setVisibility(GONE);
    }

    public void release() {
        removeCallbacks(hide);
    }
}
