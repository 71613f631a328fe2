/*
 * Shows nearby users as a single-column list that loads more pages on scroll but has no
 * pull-to-refresh. On first load it shows a user list handed over by the API layer under "yuanfen"
 * when the tab is selected. Otherwise it checks location permission and refreshes through
 * NearbyAuthPresenter. The presenter calls back through NearbyTabView to mark pages finished or
 * empty and to play an item's SVGA animation. Adapter playback is paused when the fragment is
 * hidden or paused and stopped on destroy. Finished requests are also reported to the parent
 * fragment.
 */
package k.i.w.i.m.nearby;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.activity.ScrollListenerFragment;
import com.app.dialog.ConfirmDialog;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.TabMenu;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.DisplayHelper;
import com.app.views.WGridLayoutManager;

import app.api.BaseApi;
import app.nearby.NearbyAuthPresenter;
import app.nearby.NearbyTabView;
import app.nearby.NearbyUserAdapter;

import java.util.List;

import k.i.w.i.m.nearby.auth.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import PresenterContract.Presenter;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

import svga.SvgaCallback;

import listener.FragmentDataListener;

/**
 * 附近用户Fragment
 */
public class NearbyFragmentAuth extends ScrollListenerFragment implements NearbyTabView, FragmentDataListener {

    /**
     * Both fine and coarse location must be granted before the location request is made without
     * first showing the explanation dialog.
     */
    public String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public TabMenu tabMenu;
    /**
     * Set by the two-argument constructor, or filled in from the hosting fragment in
     * onCreateContent when the no-argument constructor was used.
     */
    public BaseFragment parentFragment;
    public RecyclerView recyclerView;
    public NearbyAuthPresenter presenter;
    /**
     * Built in onCreateContent with whatever presenter is held at that moment.
     */
    public NearbyUserAdapter adapter;

    public NearbyFragmentAuth() {
    }

    public NearbyFragmentAuth(TabMenu tabMenu, BaseFragment fragment) {
        this.tabMenu = tabMenu;
        this.parentFragment = fragment;
    }

    /**
     * 初始化 View
     */

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Covers the no-argument constructor, so finished requests can still reach the parent when
        // it is a BaseFragment.
        if (this.parentFragment == null && getParentFragment() instanceof BaseFragment) {
            this.parentFragment = (BaseFragment) getParentFragment();
        }
        setContentView(R.layout.fragment_nearby_auth);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(false);
        // Only paging is driven by the refresh layout; a fresh load comes from the presenter's
        // refresh calls instead.
        smartRefreshLayout.setEnableLoadMore(true);
        // 设置列表
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        // A grid with one span, so each user takes a full row.
        WGridLayoutManager layoutManager = new WGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // Adds 1dp, converted to pixels, as item spacing.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayHelper.dp2px(1.0f), 0, 0));
        adapter = new NearbyUserAdapter(getActivity(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new NearbyAuthPresenter(this);
        }
        return presenter;
    }

    /**
     * 定位信息更新
     */
    public void loadLocation() {
        // The location result is only stored in RuntimeData; it does not itself trigger a list
        // reload.
        RequestDataCallback<Location> callback = new RequestDataCallback<Location>() {
            @Override
            public void dataCallback(Location location) {
                if (location != null) {
                    RuntimeData.getInstance().updateLocation(location);
                }
            }
        };
        setVisibility(R.id.ll_location_no_permission, View.GONE);
        BaseApi.getInstance().getLocation(callback);
    }

    @Override
    public void onFirstLoad() {
        // Set before the base call, so any use of className during the base first-load sees this
        // value.
        className = "NearbyFragment";
        super.onFirstLoad();
        // 判断是否有用户数据传递过来
        UserListP userListP = null;
        if (tabMenu != null) {
            // The tab's URL must reach the presenter before any refresh or injected list, so every
            // request targets this tab.
            presenter.setUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                // A handed-over list is only looked for when this tab starts selected; other tabs
                // always go through the permission check and a network refresh.
                userListP = (UserListP) BaseApi.getInstance().getTempData("yuanfen", true);
            }
        }
        if (userListP != null) {
            MLog.e("near", "userListP ");
            presenter.onUserListLoaded(userListP);
        } else {
            checkLocationAndLoad();
        }
    }

    /**
     * Tab菜单更新
     */
    @Override
    public void showTabs(List<TabMenu> menus) {
        // 没什么需要处理
    }

    /**
     * 检查定位权限
     */
    public void checkLocationAndLoad() {
        // Either branch falls through to the refresh below, so the list still loads without
        // location permission; only the location update is skipped.
        if (!PermissionManager.getInstance().hasPermissions(locationPermissions)) {
            showLocationDialog("请在手机设置中开启定位服务来使用附近功能");
        } else {
            loadLocation();
        }

        // 停止播放
        if (adapter != null && adapter.isPlaying()) {
            adapter.stopPlay();
        }
        presenter.refresh();
    }

    /**
     * 定位权限说明的对话框
     */
    public void showLocationDialog(String message) {
        ConfirmDialog.TextInputCallback listener = new ConfirmDialog.TextInputCallback() {
            @Override
            public void onConfirm(String type, String value) {
                // Only the dialog's "open_location" confirm type leads to the permission request;
                // cancel does nothing.
                if ("open_location".equals(type)) {
                    requestLocationPermission();
                }
            }

            @Override
            public void onCancel(String content) {

            }
        };
        ConfirmDialog dialog = new ConfirmDialog(activity, "定位未开启", message, "开启定位", "取消", "open_location", listener);
        dialog.setConfirmColor(-6994946);
        dialog.setCancelColor(-6994946);
        dialog.show();
    }

    public final void requestLocationPermission() {
        PermissionManager.getInstance().requestLocation(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // After a grant, the whole check runs again, which now takes the loadLocation
                // branch and refreshes the list a second time.
                setVisibility(R.id.ll_location_no_permission, View.GONE);
                checkLocationAndLoad();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {
            }

            @Override
            public void onForceDenied(int requestCode) {
            }
        }, false);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // A refresh happens only when the fragment becomes visible and the presenter reports it is
        // needed; jumping to the top first keeps the user from landing in the middle of the
        // replaced list.
        if (presenter != null && presenter.needRefresh() && isVisible) {
            if (recyclerView != null && adapter != null && presenter.getUsers().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.refresh();
        }
        if (adapter != null) {
            if (!isVisible && adapter.isPlaying()) {
                adapter.pausePlay();
            }
        }
    }

    @Override
    public void setItemNeedRefresh(boolean needRefresh, int position) {
        if (recyclerView != null) {
            // Returns early when the item at that position is not laid out, for example scrolled
            // off screen, so no animation plays.
            View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
            if (itemView == null) {
                return;
            }
            SVGAImageView svga = itemView.findViewById(R.id.svga_accost);
            AnsenTextView containerView = itemView.findViewById(R.id.iv_svga_container);
            // When the single loop finishes, the container is marked selected, which keeps the
            // item in its finished state afterwards.
            svga.setCallback(new SvgaCallback() {
                @Override
                public void onFinished() {
                    if (!containerView.isSelected())
                        containerView.setSelected(true);
                }

                @Override
                public void onStep(int frame, double percent) {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onRepeat() {

                }
            });
            svga.setLoops(1);
            svga.playAsset("svag_dynamic_accost.svga");
        }
    }

    @Override
    public void setEmpty(boolean isPagerEmpty) {
        // Passes whether the last page is loaded, so load-more can be turned off at the end of the
        // list.
        requestDataFinish(presenter.getUserList().isLastPaged());
        setVisibility(R.id.ll_location_no_permission, View.GONE);
        // isPagerEmpty chooses between showing and hiding the empty-list text.
        setVisibility(R.id.tv_empty, isPagerEmpty);
        refreshAdapter();
    }

    public final void refreshAdapter() {
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pausePlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.stopPlay();
        }
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.tv_start_location).setOnClickListener(locationClickListener);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnLoadMoreListener(this);
        }
        // onScrollListener is provided by ScrollListenerFragment.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The parent gets finishing notice too, so its own refresh indicator can be stopped after
        // this tab loads.
        if (parentFragment != null) {
            parentFragment.onFinishRefresh();
        }
    }

    public View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checks the view id even though the listener is only attached to tv_start_location.
            if (view.getId() == R.id.tv_start_location) {
                requestLocationPermission();
            }
        }
    };
}
