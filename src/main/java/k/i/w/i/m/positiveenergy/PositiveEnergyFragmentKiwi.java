/*
 * Shows a one-column, paged list of users that a presenter loads and holds, and passes the end of
 * each request up to the owning fragment. getPresenter creates the presenter lazily.
 * onCreateContent hands that presenter to the adapter, so rows are drawn from the presenter's user
 * list. The first load either feeds the presenter cached data or asks it to refresh. After that,
 * loading is driven only by load-more scrolling and by the fragment becoming visible again. Each
 * result arrives in onListUpdated, which updates paging state, the empty text and the adapter.
 */
package k.i.w.i.m.positiveenergy;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.activity.ScrollListenerFragment;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.DisplayHelper;
import com.app.views.WGridLayoutManager;

import app.api.BaseApi;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import positiveenergylist.PositiveEnergyAdapter;
import positiveenergylist.PositiveEnergyPresenter;
import positiveenergylist.PositiveEnergyView;

import PresenterContract.Presenter;

import listener.FragmentDataListener;

public class PositiveEnergyFragmentKiwi extends ScrollListenerFragment implements PositiveEnergyView, FragmentDataListener {

    public PositiveEnergyPresenter presenter;
    public RecyclerView recyclerView;
    public PositiveEnergyAdapter adapter;
    public BaseFragment parentFragment;

    public TabMenu tabMenu;

    /**
     * When this constructor is used, tabMenu and parentFragment start null. onFirstLoad then skips
     * the tab URL and cached data, and onCreateContent falls back to the real parent fragment.
     */
    public PositiveEnergyFragmentKiwi() {
    }

    public PositiveEnergyFragmentKiwi(TabMenu tabMenu, BaseFragment parentFragment) {
        this.tabMenu = tabMenu;
        this.parentFragment = parentFragment;
    }

    @Override
    public void addViewAction() {
        // Load-more events from the refresh layout go to onLoadMore, which asks the presenter for
        // the next page.
        if (null != smartRefreshLayout) {
            smartRefreshLayout.setOnLoadMoreListener(this);
        }
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public Presenter getPresenter() {
        if (null == presenter) {
            presenter = new PositiveEnergyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onListUpdated(boolean b) {
        // isLastPaged from the presenter's current list tells the base class whether more pages
        // can follow. The boolean b only drives the empty-state text.
        requestDataFinish(presenter.getUserList().isLastPaged());
        setVisibility(R.id.tv_empty, b);
        refreshAdapter();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        if (parentFragment == null && getParentFragment() instanceof BaseFragment) {
            parentFragment = (BaseFragment) getParentFragment();
        }

        setContentView(R.layout.fragment_positive_energy);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off, so a reload comes only from onFirstLoad or a visibility
        // change. Paging comes from load-more.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);

        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new WGridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayHelper.dp2px(1), 0, 0));
        // The adapter is given the presenter field as it stands at this point.
        recyclerView.setAdapter(adapter = new PositiveEnergyAdapter(presenter));
    }

    @Override
    public void onFirstLoad() {
        // Assigned before super.onFirstLoad runs, so any use of className there already sees this
        // value.
        className = "PositiveEnergyFragment";
        super.onFirstLoad();
        UserListP needFetchData = null;
        if (null != tabMenu) {
            presenter.setUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                // Cached list data is read only for a selected tab. If it is present the presenter
                // receives it directly and no request is made. Otherwise loadData refreshes from
                // the tab URL set above.
                needFetchData = (UserListP) BaseApi.getInstance().getTempData("yuanfen", true);
            }
        }
        if (null != needFetchData) {
            MLog.e("near", "userListP ");
            presenter.onUserListLoaded(needFetchData);
        } else {
            loadData();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Only when the presenter is ready and the fragment becomes visible: scroll to the top if
        // the list has users, then reload the first page. Becoming hidden does nothing.
        if (presenter != null && presenter.isReady() && isVisible) {
            if (recyclerView != null && adapter != null) {
                if (presenter.getUsers().size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
            presenter.refresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();

        // Calls the owning fragment's onFinishRefresh after each finished request, when an owner
        // is known.
        if (parentFragment != null) {
            parentFragment.onFinishRefresh();
        }
    }

    public final void refreshAdapter() {
        // Calls that arrive before onCreateContent has built the list redraw nothing.
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void loadData() {
        presenter.refresh();
    }
}
