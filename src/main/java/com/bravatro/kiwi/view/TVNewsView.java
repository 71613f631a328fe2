/*
 * Shows a TV news broadcast and opens it on tap. show stores the broadcast and selects the view so
 * its text can scroll; a tap hands the broadcast's id and the text currently shown to the
 * listener's onTvNewsOpen.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.model.protocol.bean.Televisions;

/**
 * The TV news strip over a chat: the latest broadcast; a tap opens the room it names.
 */
public class TVNewsView extends AppCompatTextView {

    /** Told of taps on the news. */
    public interface Listener {
        void onTvNewsRoomClick(String id, String url);

        void onTvNewsOpen(String roomId, String name);
    }

    private Listener listener;
    private Televisions televisions;

    public TVNewsView(Context context) {
        this(context, null);
    }

    public TVNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first show, or after release, do nothing.
                if (listener != null && televisions != null) {
                    listener.onTvNewsOpen(String.valueOf(televisions.getId()), getText().toString());
                }
            }
        });
    }

    public void setCallBack(Listener listener) {
        this.listener = listener;
    }

    public void show(Televisions televisions) {
        this.televisions = televisions;
        setSelected(true);
    }

    /**
     * Only the listener is dropped; the stored broadcast stays.
     */
    public void release() {
        listener = null;
    }
}
