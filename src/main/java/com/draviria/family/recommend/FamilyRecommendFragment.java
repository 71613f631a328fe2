/*
 * Shows one tab's list of families, loaded page by page, with location permission checked first on
 * tabs whose URL mentions nearby. The tab menu goes in through newInstance and is read back in
 * onCreateContent, which also finds the views that onAfterCreate then configures. The presenter
 * fetches pages and reports back through onListLoaded and requestDataFinish. Scrolling to the
 * bottom asks for the next page. When the fragment becomes visible again after its first load, the
 * list jumps to the top and reloads through the permission check.
 */
package com.draviria.family.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.dialog.PermissionHelper;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WLinearLayoutManager;
import com.draviria.family.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import app.api.BaseApi;

import familylist.DataChangeListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import familyrecommend.FamilyRecommendPresenter;
import familyrecommend.RecommendView;
import familyrecommend.FamilyListAdapter;

import permission.DeniedPermission;
import permission.PermissionCallback;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class FamilyRecommendFragment extends BaseFragment implements RecommendView, OnLoadMoreListener {

    /**
     * Created lazily in getPresenter and handed to the adapter, so the adapter and this fragment
     * read the same family list.
     */
    public FamilyRecommendPresenter presenter;
    public FamilyListAdapter adapter;
    public RecyclerView recyclerView;
    public TabMenu tabMenu;

    /**
     * Optional observer that is told about every loaded page before the empty view and adapter are
     * updated.
     */
    public DataChangeListener dataListener;

    /**
     * The tab menu is stored as the fragment's params so it can be restored with getParams in
     * onCreateContent.
     */
    public static FamilyRecommendFragment newInstance(TabMenu tabMenu) {
        FamilyRecommendFragment fragment = new FamilyRecommendFragment();
        SimpleCoreFragment.setParams(fragment, tabMenu);
        return fragment;
    }

    public void setDataListener(DataChangeListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void addViewAction() {
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * Reloading goes through the permission check rather than straight to the presenter, so a
     * nearby tab may prompt again before the first page is fetched.
     */
    public void refreshContent() {
        checkLocationPermission();
    }

    @Override
    public PresenterContract.Presenter getPresenter() {
        if (presenter == null) {
            presenter = new FamilyRecommendPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onListLoaded(boolean isEmpty) {
        if (null != dataListener) {
            dataListener.onDataChanged();
        }
        if (isEmpty) {
            setVisibility(R.id.tv_empty, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_empty, View.GONE);
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The adapter is built with the presenter field as it is at this point, so getPresenter
        // must already have created it.
        adapter = new FamilyListAdapter(presenter);
        recyclerView.setLayoutManager(new WLinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0f), 0, 0));
        recyclerView.setAdapter(adapter);
        // Pull-down refresh is off; reloads come from visibility changes, and the only gesture
        // left is load-more.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        tabMenu = getParams(TabMenu.class);
        setContentView(R.layout.layout_family_recommend);
        setShowAd(false);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public void onDestroy() {
        tabMenu = null;
        super.onDestroy();
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        presenter.setTabMenu(tabMenu);
        // A list cached under the "family_list" key is shown without a request when present.
        FamilyListP getFamilyListP = (FamilyListP) BaseApi.getInstance().getTempData("family_list", true);
        if (getFamilyListP != null) {
            presenter.setCachedData(getFamilyListP);
        } else {
            presenter.loadFirstPage();
        }
        // This still calls loadFirstPage, directly or after the permission prompt, so a fresh
        // first page is requested even after cached data was shown.
        checkLocationPermission();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Runs only once the presenter reports a loaded list, so the first appearance is left to
        // onFirstLoad.
        if (presenter != null && presenter.isLoaded() && isVisible) {
            if (recyclerView != null && adapter != null && presenter.getFamilies().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            refreshContent();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadNextPage();
    }

    @Override
    public void requestDataFinish() {
        //当数据请求完毕后，会回调此方法
        super.requestDataFinish();
        // The null check covers the period before any response has arrived; otherwise the base
        // overload is told whether the last page has been reached.
        if (presenter != null && presenter.getFamilyListP() != null) {
            requestDataFinish(presenter.getFamilyListP().isLastPaged());
        }
    }

    public final void checkLocationPermission() {
        // Substring match: any tab URL containing "near" takes the permission path. A missing tab
        // or empty URL loads directly.
        if (null != tabMenu && !TextUtils.isEmpty(tabMenu.getUrl()) && tabMenu.getUrl().contains("near")) {
            // The first page loads when permission is granted or on onForceDenied;
            // onPermissionsDenied leaves the list as it is.
            PermissionHelper.requestLocation(activity,
                    "请在手机设置中开启定位服务来使用附近功能",
                    new PermissionCallback() {
                        @Override
                        public void onPermissionsGranted(int action) {
                            presenter.loadFirstPage();
                        }

                        @Override
                        public void onPermissionsDenied(int action, List<DeniedPermission> deniedPermissions) {

                        }

                        @Override
                        public void onForceDenied(int action) {
                            presenter.loadFirstPage();
                        }
                    });
        } else {
            presenter.loadFirstPage();
        }

    }
}
