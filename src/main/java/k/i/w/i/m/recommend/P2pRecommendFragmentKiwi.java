/*
 * Fragment that shows one tab's recommended users in a two-column grid, loaded and paged through
 * RecommendPresenter. On first load it points the presenter at the tab's URL and either shows
 * cached temp data, for the selected tab, or requests fresh data. onDataLoaded toggles the empty
 * view, reports paging, refreshes the adapter and notifies an optional listener. Clicking an item
 * with a dialog URL saves a snapshot of the list in the router under the class's simple name, and
 * restoreUserList shows that snapshot again on resume before removing it.
 */
package k.i.w.i.m.recommend;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.views.WGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.Presenter;

import app.api.BaseApi;

import k.i.w.i.m.p2pvideo.P2pVideoWidgetKiwi;
import k.i.w.i.m.p2pvideo.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import p2precommend.RecommendAdapter;
import p2precommend.RecommendPresenter;
import p2precommend.RecommendView;

/**
 * The type P2P recommend fragment kiwi.
 */
public class P2pRecommendFragmentKiwi extends BaseFragment implements RecommendView {

    public RecommendPresenter presenter;
    public RecyclerView recyclerView;

    /**
     * Read from the fragment params in onCreateContent; it may be null, and onFirstLoad and
     * onItemClick check for that.
     */
    public TabMenu tabMenu;
    public RecommendAdapter adapter;
    /**
     * Optional; if set it is called after every load.
     */
    public P2pVideoWidgetKiwi.OnGuideTriggerListener dataListener;

    /**
     * Instantiates a new P2p recommend fragment.
     *
     * @return the p2p recommend fragment
     */
    public static P2pRecommendFragmentKiwi newInstance(TabMenu _menu) {
        P2pRecommendFragmentKiwi view = new P2pRecommendFragmentKiwi();
        // Stores the menu as params, which onCreateContent reads back with
        // getParams(TabMenu.class).
        SimpleCoreFragment.setParams(view, _menu);
        return view;
    }

    /**
     * Sets data listener.
     *
     * @param dataListener the data listener
     */
    public void setDataListener(P2pVideoWidgetKiwi.OnGuideTriggerListener dataListener) {
        this.dataListener = dataListener;

    }

    @Override
    public void addViewAction() {
        super.addViewAction();
    }

    public void requestData() {
        showProgress();
        presenter.refreshData();
    }


    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new RecommendPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onDataLoaded(boolean showEmpty) {

        // The last-page flag from the presenter's current page is passed on so the base class
        // knows whether more pages remain.
        setVisibility(R.id.tv_empty, showEmpty);
        requestDataFinish(
                presenter.getUserListP().isLastPaged());

        refreshAdapter();
        // 触发回调
        if (dataListener != null) {
            dataListener.onTrigger();
        }
    }

    @Override
    public void onCreateContent(Bundle _SavedInstanceState) {
        tabMenu = getParams(TabMenu.class);

        setContentView(R.layout.fragment_p2p_recommend_kiwi);
        super.onCreateContent(_SavedInstanceState);
        setShowAd(false);

        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off; new pages come only from onLoadMore.
        smartRefreshLayout.setEnableRefresh(false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // No item animator, so notifyDataSetChanged redraws the grid without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 2));


        // The adapter is given the presenter rather than a list.
        adapter = new RecommendAdapter(presenter);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        // className is set before super.onFirstLoad runs.
        className = "P2pRecommendFragment";
        super.onFirstLoad();
        UserListP userListP = null;
        if (tabMenu != null) {
            presenter.setUrl(
                    tabMenu.getUrl());

            // Only the selected tab tries the cached "p2pvideo" data; otherwise, or when that
            // cache returns null, requestData fetches from the network.
            if (tabMenu.isIs_select()) {
                userListP = (UserListP) BaseApi.getInstance().getTempData("p2pvideo", true);

            }
        }
        if (userListP != null) {
            MLog.e("recommend", "userListP ");
            presenter.showUserList(userListP);
        } else {

            requestData();
        }
    }


    @Override
    public void onFragmentVisibleChange(boolean isVisibleToUser) {
        super.onFragmentVisibleChange(isVisibleToUser);
        // A refresh needs a presenter, a shouldRefresh answer of true and a visible fragment; the
        // scroll to the top happens only when users are already shown.
        if (null != presenter && presenter.shouldRefresh() && isVisibleToUser) {
            if (recyclerView != null && adapter != null && presenter.getUsers().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.refreshData();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a list saved by onItemClick is shown again when returning here.
        restoreUserList();
    }


    @Override
    public void onItemClick(int position) {

        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        // Users without a click URL are ignored.
        if (TextUtils.isEmpty(user.getClick_url())) {
            return;
        }
        // Only dialog URLs save a list snapshot; any other URL is just opened.
        if (user.getClick_url().startsWith("app://users/dialog")) {


            // The snapshot copies the page counters and a new list holding the current users,
            // along with the clicked index.
            UserListP userListP = new UserListP();
            userListP.setCurrent_page(presenter.getUserListP().getCurrent_page());
            userListP.setTotal_page(presenter.getUserListP().getTotal_page());
            List<User> users = new ArrayList<>();
            users.addAll(presenter.getUsers());
            userListP.setUsers(users);
            // With no tab, a fixed API path is used instead of the tab's URL.
            if (tabMenu == null) {
                userListP.setApiUrl("/api/user_search/video_category/1");
            } else {
                userListP.setApiUrl(tabMenu.getUrl());
            }

            userListP.setSelectIndex(position);


            // Saved under the class's simple name, and the same key is written to "user_list_key"
            // so the opened screen can find the list.
            presenter.getRouter().putUserList(
                    getClass().getSimpleName(), userListP);
            presenter.getPreferences().putString(
                    "user_list_key", getClass().getSimpleName());
        }
        presenter.getRouter().openUrl(user.getClick_url());

    }



    /**
     * Refresh adapter.
     */
    public final void refreshAdapter() {
        // Skipped before onCreateContent has built the adapter and the RecyclerView.
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Restore user list.
     */
    public final void restoreUserList() {
        // 从缓存加载数据
        if (presenter.getRouter().containsUserList(
                getClass().getSimpleName())) {
            // The entry is shown and then removed, so it is restored only once; a null entry is
            // left in the router.
            UserListP userListP = presenter.getRouter().getUserList(
                    getClass().getSimpleName());
            if (userListP != null) {
                presenter.showUserList(userListP);
                presenter.getRouter().removeUserList(
                        getClass().getSimpleName());
            }
        }
    }


}
