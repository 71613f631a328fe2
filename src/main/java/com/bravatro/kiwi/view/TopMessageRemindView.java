package com.bravatro.kiwi.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravatro.kiwi.R;

import app.api.ApiFactory;

/**
 * The unread-messages banner at the top of the screen in front; a tap takes the user to the
 * messages tab. The listener hears every count the banner shows.
 */
public class TopMessageRemindView extends FrameLayout {
    private TextView countView;
    private RemindListener listener;

    /** Hears the unread count the banner shows. */
    public interface RemindListener {
        void onUnreadChanged(int count);
    }

    public TopMessageRemindView(Activity activity) {
        super(activity);
    }

    /** Builds the banner from layout and puts it over the top of the activity's screen. */
    public void inflateLayout(int layout, Activity activity) {
        LayoutInflater.from(activity).inflate(layout, this, true);
        countView = findViewById(R.id.tv_remind_count);
        setOnClickListener(v -> {
            clear();
            ApiFactory.getInstance().getRouter().toMain("message");
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setCallBack(RemindListener listener) {
        this.listener = listener;
    }

    /** Shows the banner with count. */
    public void setCount(int count) {
        updateCount(count);
        setVisibility(VISIBLE);
    }

    public void updateCount(int count) {
        countView.setText(getContext().getString(R.string.top_remind_count, count));
        if (listener != null) {
            listener.onUnreadChanged(count);
        }
    }

    /** Takes the banner off the screen. */
    public void clear() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
