package com.app.activity;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A page with a scrolling list: its onScrollListener tells the page's floating ad which way the
 * list is dragged ("action.list.refresh.direction").
 */
public class ScrollListenerFragment extends BaseFragment {

    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy != 0 && getContext() != null) {
                Intent intent = new Intent("action.list.refresh.direction");
                intent.putExtra("isDragMoveTrendDown", dy < 0);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        }
    };
}
