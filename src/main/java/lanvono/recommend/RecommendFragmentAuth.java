/*
 * Shows one tab of recommended users in a single-column grid. A presenter loads pages from the
 * tab's URL, and an adapter renders the users and plays media. onCreateContent builds the views
 * and adapter. onFirstLoad either replays a cached user list for the selected tab or requests the
 * first page, and the presenter's callbacks then update the list. Pull-to-refresh is off, so
 * paging comes from onLoadMore, and a reload also runs when the tab becomes visible again. Adapter
 * playback is paused when the tab is hidden or the fragment pauses, and stopped on reload and
 * destroy.
 */
package lanvono.recommend;

import PresenterContract.Presenter;
import recommend.ui.RecommendAdapter;
import recommend.ui.RecommendPresenter;
import recommend.ui.RecommendView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseApi;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.activity.ScrollListenerFragment;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.DisplayHelper;
import com.app.views.WGridLayoutManager;

import lanvono.recommend.auth.R;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import svga.SvgaCallback;

public class RecommendFragmentAuth extends ScrollListenerFragment implements RecommendView {
    public RecyclerView recyclerView;
    public RecommendAdapter adapter;
    public RecommendPresenter presenter;
    public TabMenu tabMenu;
    /**
     * Calls onFinishRefresh on this fragment after each load; when null after recreation,
     * onCreateContent takes it from getParentFragment.
     */
    public BaseFragment parentFragment;


    public RecommendFragmentAuth(TabMenu tabMenu, BaseFragment parentFragment) {
        this.tabMenu = tabMenu;
        this.parentFragment = parentFragment;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void onUserLoaded(User user) {
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.getClick_url())) {
            return;
        }

        // Only a user with a non-empty click URL is routed; a null user or an empty URL does
        // nothing.
        presenter.getRouter().openUrl(user.getClick_url());//请求消息点击
    }

    @Override
    public void onTabsLoaded(List<TabMenu> data) {

    }

    public final void notifyAdapterChanged() {
        // Skips the redraw before the views exist, since both are assigned only in
        // onCreateContent.
        if (adapter != null && recyclerView != null) {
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

    /**
     * Needed so the system can recreate the fragment; tabMenu then stays null, so onFirstLoad sets
     * no URL and skips the cached list.
     */
    public RecommendFragmentAuth() {

    }


    @Override
    public void onRefreshChanged(boolean refresh, int pos) {
        if (recyclerView != null) {
            // Only a row that is currently laid out has a view; for an off-screen position the
            // animation is skipped and only the item is rebound below.
            View view = recyclerView.getLayoutManager().findViewByPosition(pos);

            if (view != null) {
                SVGAImageView svgImageView = view.findViewById(R.id.svga_accost);
                AnsenTextView accostContainer = view.findViewById(R.id.iv_svga_container);
                svgImageView.setCallback(new SvgaCallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        // After the single loop of the animation, the container is switched to
                        // selected and stays so once set.
                        if (!accostContainer.isSelected()) {
                            accostContainer.setSelected(true);
                        }
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }
                });
                svgImageView.setLoops(1);
                svgImageView.playAsset("svag_dynamic_accost.svga");
            }

        }
        if (adapter != null) {
            adapter.notifyItemChanged(pos);
        }
    }


    @Override
    public void onRefreshFinished(boolean hasData) {
        setVisibility(R.id.tv_empty, hasData);
        // Passes whether the presenter's list is on its last page to the base class's finish
        // handling.
        requestDataFinish(presenter.getUserList().isLastPaged());
        notifyAdapterChanged();
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Fallback for the no-argument constructor: the enclosing fragment is used when it is a
        // BaseFragment.
        if (null == parentFragment && getParentFragment() instanceof BaseFragment) {
            parentFragment = (BaseFragment) getParentFragment();
        }
        // The layout is set before the base setup runs; smartRefreshLayout and the list are looked
        // up from rootView after it.
        setContentView(R.layout.fragment_recommend_auth);
        MLog.d("zhangsan", tabMenu + "");
        super.onCreateContent(savedInstanceState);
        setShowAd(false);

        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(false);

        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new WGridLayoutManager(getActivity(), 1));
        SpaceItemDecoration decoration = new SpaceItemDecoration(DisplayHelper.dp2px(1.0F), 0, 0);
        recyclerView.addItemDecoration(decoration);
        adapter = new RecommendAdapter(getActivity(), presenter);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onFirstLoad() {
        className = "RecommendFragment";
        super.onFirstLoad();
        UserListP userListP = null;
        // Only the selected tab reads a list already cached in BaseApi, which is handed to the
        // presenter as if it had just loaded. Any other tab, or a missing cached list, falls back
        // to reloadData.
        if (tabMenu != null) {
            presenter.setUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                userListP = (UserListP) BaseApi.getInstance().getTempData("yuanfen", true);
            }
        }
        if (userListP != null) {
            MLog.e("recommend", "userListP ");
            presenter.onUserListLoaded(userListP);
        } else {
            MLog.e("recommend", "onFirstLoad");
            reloadData();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (parentFragment != null) {
            // Runs the base handling first, then calls the parent's onFinishRefresh.
            parentFragment.onFinishRefresh();
        }
    }

    public void reloadData() {
        showProgress();
        presenter.refresh();
        // Any running playback is stopped whenever a fresh load starts.
        if (adapter != null && adapter.isPlaying()) {
            adapter.stopPlay();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (presenter != null) {
            // When the presenter asks for a refresh and the tab is shown, the list first jumps to
            // the top if it has users, then reloads; a hidden tab only has its playback paused
            // below.
            if (presenter.needRefresh() && isVisible) {
                if (recyclerView != null && adapter != null) {
                    if (presenter.getUsers().size() > 0) {
                        recyclerView.scrollToPosition(0);
                    }
                }
                presenter.refresh();
            }
        }
        if (adapter != null) {
            if (!isVisible && adapter.isPlaying()) {
                adapter.pausePlay();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pausePlay();
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        presenter.loadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.stopPlay();
        }
    }
}
