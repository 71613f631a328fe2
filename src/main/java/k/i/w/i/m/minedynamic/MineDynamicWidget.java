/*
 * Lists dynamics loaded by DynamicPresenter in one column; the presenter answers through
 * onDataChanged and the item callbacks. The list loads once after creation, and again on pull to
 * refresh or on EventBus event 18; load more pages on. Each load passes null to the presenter.
 * EventBus registration happens in onCreateContent and is undone in onDestroy, which also stops
 * the adapter's audio; onPause only pauses it.
 */
package k.i.w.i.m.minedynamic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;
import com.app.views.WGridLayoutManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import PresenterContract.Presenter;
import app.dynamic.list2.DynamicItemView;
import app.dynamic.list2.DynamicListAdapter;
import app.dynamic.list2.DynamicPresenter;
import dynamic.DynamicView;
import k.i.w.i.m.dynamiclist.R;

/**
 * My dynamics (Kiwi): my own dynamics page by page, each with its delete button; reloads when a
 * dynamic is published or changed elsewhere (EventBus 18).
 */
public class MineDynamicWidget extends BaseWidget implements DynamicView, DynamicItemView {
    private DynamicPresenter presenter;
    private DynamicListAdapter adapter;

    public MineDynamicWidget(Context context) {
        super(context);
    }

    public MineDynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new DynamicPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_mine_dynamic);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // WGridLayoutManager with span 1 lays the items out in a single column.
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 1));
        adapter = new DynamicListAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        // Registered here and unregistered only in onDestroy, so events 18 reach the widget for
        // its whole life after creation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void addViewAction() {
        // The widget itself listens for both pull to refresh and load more.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onAfterCreate() {
        presenter.refreshData(null);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.refreshData(null);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMoreData(null);
    }

    @Subscribe
    public void onEventMainThread(Integer event) {
        // Other event numbers pass through; each event 18 reloads the whole list.
        if (event == 18) {
            presenter.refreshData(null);
        }
    }

    @Override
    public void onPause() {
        adapter.pauseAudio();
    }

    @Override
    public void onDestroy() {
        adapter.stopAudio();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDataChanged(boolean isEmpty, int position) {
        // Every change first passes the presenter's last-page flag to requestDataFinish, then
        // shows or hides the empty view.
        requestDataFinish(presenter.getDynamicListP().isLastPaged());
        setVisibility(R.id.rl_empty, isEmpty ? VISIBLE : GONE);
        // A negative position redraws the whole list; for example, 3 redraws only the item at
        // index 3.
        if (position < 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showLikeAnimation(boolean isLike, int position) {
        // Shows no animation: a like is handled as a plain state change that redraws the one item.
        onLikeStateChanged(isLike, position);
    }

    @Override
    public void showAccostAnimation(boolean isAccost, int position) {
        // Like a like, an accost only redraws its item.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onLikeStateChanged(boolean isLiked, int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onAudioStateChanged(boolean isPlaying, int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Empty: this page uses no tab menus, love story or more menu.
     */
    @Override
    public void showTabMenus(List<TabMenu> tabMenus) {
    }

    @Override
    public void showLoveStory() {
    }

    @Override
    public void showMoreMenu(Dynamic dynamic) {
    }
}
