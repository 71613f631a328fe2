/*
 * Shows one tab of recommended users in a vertical SwipeRecyclerView and loads pages from the
 * tab's URL through RecommendPresenter. The list's adapter is wrapped in a ConcatAdapter.
 * onCreateContent finds the views and builds both adapters, and addViewAction attaches the scroll
 * listener and registers this fragment as the refresh and load-more listener. onFirstLoad always
 * requests the first page, after which presenter callbacks update the list. Per-item refresh state
 * goes to the adapter through updateNeedRefresh, and tab menus from the presenter go to
 * UserListHelper.bindUsers.
 */
package lanvono.recommend;

import recommend.ui.RecommendPresenter;
import recommend.ui.RecommendView;
import recommend.ui.RecommendAdapter;

import PresenterContract.Presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ConcatAdapter;

import app.user.list.UserListHelper;
import com.app.activity.BaseFragment;
import com.app.activity.ScrollListenerFragment;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class RecommendFragmentKiwi extends ScrollListenerFragment implements RecommendView {
    public RecommendAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ConcatAdapter wrapperAdapter;

    public SwipeRecyclerView recyclerView;
    public RecommendPresenter presenter;
    public TabMenu tabMenu;
    /**
     * Set from getParentFragment in onCreateContent when null, as after the no-argument
     * constructor; calls onFinishRefresh on this fragment after each load.
     */
    public BaseFragment parentFragment;


    public RecommendFragmentKiwi(TabMenu tabMenu, BaseFragment parentFragment) {
        this.tabMenu = tabMenu;
        this.parentFragment = parentFragment;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        recyclerView.addOnScrollListener(onScrollListener);
        // Relies on smartRefreshLayout and recyclerView having been assigned in onCreateContent.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onUserLoaded(User user) {
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.getClick_url())) {
            return;
        }

        presenter.getRouter().openUrl(user.getClick_url());//请求消息点击
    }

    @Override
    public void onTabsLoaded(List menus) {
        UserListHelper.bindUsers(this, menus);
    }

    public final void notifyAdapterChanged() {
        // Notifying the inner adapter is enough, because ConcatAdapter forwards its child's change
        // events to the list; both adapters are set together in initRecyclerView.
        if (wrapperAdapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new RecommendPresenter(this);
        }
        return presenter;
    }

    public RecommendFragmentKiwi() {

    }


    @Override
    public void onRefreshChanged(boolean refresh, int pos) {
        if (adapter != null) {
            // No animation runs here; the flag and position go to the adapter as they are.
            adapter.updateNeedRefresh(refresh, pos);
        }
    }


    @Override
    public void onRefreshFinished(boolean hasData) {
        setVisibility(R.id.tv_empty, hasData);
        requestDataFinish(presenter.getUserList().isLastPaged());
        notifyAdapterChanged();
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        if (null == parentFragment && getParentFragment() instanceof BaseFragment) {
            parentFragment = (BaseFragment) getParentFragment();
        }
        setContentView(R.layout.fragment_recommend_kiwi);
        MLog.d("zhangsan", tabMenu + "");
        super.onCreateContent(savedInstanceState);
        setShowAd(false);

        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is disabled while load-more stays on, so paging goes through onLoadMore
        // and presenter.loadMore.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        initRecyclerView();
    }

    public final void initRecyclerView() {
        recyclerView.setItemAnimator(null);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecommendAdapter(getActivity(), presenter);
        // 包装Adapter
        wrapperAdapter = new ConcatAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
    }

    @Override
    public void onFirstLoad() {
        className = "RecommendFragment";
        super.onFirstLoad();
        // Without a tab, as after the no-argument constructor, no URL is set before the first
        // refresh; no cached list is checked in any case.
        if (tabMenu != null) {
            presenter.setUrl(tabMenu.getUrl());
        }
        reloadData();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (parentFragment != null) {
            parentFragment.onFinishRefresh();
        }
    }

    public void reloadData() {
        showProgress();
        presenter.refresh();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // A refresh runs only when the presenter flags one and the tab is now visible; the list is
        // not scrolled back to the top first.
        if (presenter != null && presenter.needRefresh() && isVisible) {
            presenter.refresh();
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        reloadData();
    }
}
