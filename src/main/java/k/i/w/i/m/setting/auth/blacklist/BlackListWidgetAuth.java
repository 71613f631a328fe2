/*
 * Shows the blacklist as a paged list with pull-to-refresh and load-more. The refresh layout's
 * callbacks go straight to the presenter's refresh and loadMore. The presenter answers through
 * showEmptyState, which ends the pending request, shows or hides the empty label and redraws the
 * list. onCreateContent sets up the views, then onAfterCreate attaches the adapter and starts the
 * first refresh.
 */
package k.i.w.i.m.setting.auth.blacklist;

import PresenterContract.Presenter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;

import k.i.w.i.m.setting.auth.R;

import app.blacklist.BlacklistPresenter;
import app.blacklist.BlacklistView;
import app.blacklist.BlacklistAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class BlackListWidgetAuth extends BaseWidget implements BlacklistView {
    public BlacklistPresenter presenter;
    public RecyclerView recyclerView;

    public BlacklistAdapter adapter;

    public BlackListWidgetAuth(Context context) {
        super(context);
    }

    public BlackListWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlackListWidgetAuth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    @Override
    public Presenter getPresenter() {
        if (null == presenter)
            presenter = new BlacklistPresenter(this);
        return presenter;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_blacklist_auth);
        // This is stored in the inherited smartRefreshLayout field, not in a field of this class.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, rebinding rows through notifyDataSetChanged shows no change
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void showEmptyState(boolean show) {
        // Ends the current refresh or load-more and passes whether the presenter's user list has
        // reached its last page.
        requestDataFinish(presenter.getUserListPage().isLastPaged());
        setVisibility(R.id.tv_empty, show);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The adapter is set before refresh is called, so showEmptyState, which redraws it, finds
        // it non-null.
        recyclerView.setAdapter(adapter = new BlacklistAdapter(presenter));
        presenter.refresh();
    }
}
