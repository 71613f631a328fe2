/*
 * Replacement of SmartRefreshLayout's horizontal layout (see layout.SmartRefreshLayout): its
 * content is a horizontal list, and scrolling that list to its right end loads more.
 */
package com.scwang.smart.refresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SmartRefreshHorizontal extends SmartRefreshLayout {

    public SmartRefreshHorizontal(Context context) {
        super(context);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean atEnd(RecyclerView list) {
        return !list.canScrollHorizontally(1);
    }
}
