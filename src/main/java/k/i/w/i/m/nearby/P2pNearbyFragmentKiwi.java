/*
 * Shows nearby users for video chat as a two-column grid that loads more pages on scroll, driven
 * by NearbyUserPresenter through NearbyListView callbacks. The tab menu travels as fragment params
 * from newInstance to onCreateContent, and its URL sets which list the presenter loads. On first
 * load it uses a list handed over under "p2pvideo" when the tab is selected, or else checks
 * location permission and refreshes. Tapping a user whose link opens the user dialog first stores
 * a snapshot of the list in the router under this class's simple name. onResume reads that entry
 * back, if still present, to replace the current page.
 */
package k.i.w.i.m.nearby;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.dialog.ConfirmDialog;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.views.WGridLayoutManager;

import app.api.BaseApi;
import app.nearby.NearbyGridAdapter;
import app.nearby.NearbyListView;
import app.nearby.NearbyUserPresenter;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.p2pvideo.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import PresenterContract.Presenter;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

/**
 * 视频咨询附近的人
 */
public class P2pNearbyFragmentKiwi extends BaseFragment implements NearbyListView {

    /**
     * Both fine and coarse location must be granted before the location request is made without
     * first showing the explanation dialog.
     */
    public String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public RecyclerView recyclerView;
    public NearbyUserPresenter presenter;
    public NearbyGridAdapter adapter;
    public TabMenu tabMenu;

    public static P2pNearbyFragmentKiwi newInstance(TabMenu tabMenu) {
        P2pNearbyFragmentKiwi f = new P2pNearbyFragmentKiwi();
        // The tab menu is attached as params here and read back with getParams in onCreateContent,
        // so it can be restored with the fragment.
        SimpleCoreFragment.setParams(f, tabMenu);
        return f;
    }

    /**
     * 定位信息更新
     */
    public void loadLocation() {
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

    public final void loadCachedUserList() {
        // The router entry is keyed by this class's simple name, the same key scrollTo writes
        // under.
        if (presenter.getRouter().containsUserList(this.getClass().getSimpleName())) {
            UserListP userListP = presenter.getRouter().getUserList(this.getClass().getSimpleName());
            if (userListP != null) {
                presenter.replacePage(userListP);
                // Removing the entry after use means a cached list replaces the page only once,
                // not on every resume.
                presenter.getRouter().removeUserList(this.getClass().getSimpleName());
            }
        }
    }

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
                // After a grant the check runs again, now updating location and refreshing the
                // list.
                setVisibility(R.id.ll_location_no_permission, View.GONE);
                checkLocationPermission();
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
    public void addViewAction() {
        findViewById(R.id.tv_start_location).setOnClickListener(locationClickListener);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnLoadMoreListener(this);
        }
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new NearbyUserPresenter(this);
        }
        return presenter;
    }


    @Override
    public void setEmpty(boolean b) {
        // Passes whether the last page is loaded, so load-more can be turned off at the end of the
        // grid.
        requestDataFinish(presenter.getPage().isLastPaged());
        setVisibility(R.id.ll_location_no_permission, View.GONE);
        // b chooses between showing and hiding the empty-grid text.
        setVisibility(R.id.tv_empty, b);
        refreshAdapter();
    }


    public final void refreshAdapter() {
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Read before the layout is built so onFirstLoad has the tab's URL and selection state.
        tabMenu = getParams(TabMenu.class);
        setContentView(R.layout.fragment_p2p_nearby_kiwi);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        // Two spans lay users out two per row.
        WGridLayoutManager layoutManager = new WGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds whatever presenter exists at this moment.
        adapter = new NearbyGridAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(tabMenu != null){
            // Clears the fragment reference held by the tab menu, so it does not keep this
            // destroyed fragment.
            tabMenu.setFragment(null);
        }
    }

    @Override
    public void onFirstLoad() {
        className = "P2pNearbyFragment";
        super.onFirstLoad();
        UserListP userListP = null;
        if (tabMenu != null) {
            // The URL is set before any refresh or injected list, so every request targets this
            // tab.
            presenter.setUrl(tabMenu.getUrl());
            // A handed-over list is only looked for when this tab starts selected; other tabs
            // always go through the permission check and refresh.
            if (tabMenu.isIs_select()) {
                userListP = (UserListP) BaseApi.getInstance().getTempData("p2pvideo", true);
            }
        }
        if (userListP != null) {
            MLog.e("near", "userListP ");
            presenter.replacePage(userListP);
        } else {
            checkLocationPermission();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (presenter != null && presenter.needRefresh() && isVisible) {
            // Jumps to the top before refreshing, but only when there are users to scroll past.
            if (recyclerView != null && adapter != null && presenter.getUsers().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            presenter.refresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the user dialog applies any list stored for this
        // fragment.
        loadCachedUserList();
    }

    @Override
    public void scrollTo(int position) {
        User user = presenter.getUserAt(position);
        // A missing user or an empty click URL ends here without navigating.
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.getClick_url())) {
            return;
        }
        // Only dialog links get a snapshot; other links are opened without storing anything.
        if (user.getClick_url().startsWith("app://users/dialog")) {
            // For example, tapping position 5 while page 2 of 4 is loaded stores current_page 2,
            // total_page 4, selectIndex 5 and a copy of all loaded users.
            UserListP userListP = new UserListP();
            userListP.setTotal_page(presenter.getPage().getTotal_page());
            userListP.setCurrent_page(presenter.getPage().getCurrent_page());
            List<User> userList = new ArrayList<>();
            userList.addAll(presenter.getUsers());
            userListP.setUsers(userList);
            if (tabMenu != null) {
                userListP.setApiUrl(tabMenu.getUrl());
            } else {
                // Without a tab menu the snapshot falls back to this fixed search URL.
                userListP.setApiUrl("/api/user_search/video_category/3");
            }
            userListP.setSelectIndex(position);
            presenter.getRouter().putUserList(this.getClass().getSimpleName(), userListP);
            // The preference records which fragment's key holds the stored list.
            presenter.getPreferences().putString("user_list_key", this.getClass().getSimpleName());
        }
        presenter.getRouter().openUrl(user.getClick_url());
    }

    public void checkLocationPermission() {
        // Either branch falls through to the refresh, so the grid loads even without location
        // permission.
        if (!PermissionManager.getInstance().hasPermissions(locationPermissions)) {
            showLocationDialog("请在手机设置中开启定位服务来使用附近功能");
        } else {
            loadLocation();
        }
        presenter.refresh();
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
