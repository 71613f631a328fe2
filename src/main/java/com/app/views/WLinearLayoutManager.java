/*
 * Linear layout manager that wraps the RecyclerView layout pass in a catch for any Exception, so a
 * failure there is reported rather than thrown. The constructors only forward to
 * LinearLayoutManager.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.MLog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class WLinearLayoutManager extends LinearLayoutManager {
    public WLinearLayoutManager(Context context) {
        super(context);
    }

    public WLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
            // The trace is rendered into a string so the whole of it reaches MLog under the class
            // tag, in addition to the standard error print above.
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            MLog.i("WLinearLayoutManager", writer.toString());
        }
    }
}
