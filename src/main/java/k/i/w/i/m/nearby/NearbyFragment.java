/*
 * Fragment tab that lists nearby users in a SwipeRecyclerView. Pull-to-refresh is off and
 * load-more is on through a SmartRefreshLayout. On first load, a selected tab replays a cached
 * user list if one exists; otherwise loadData runs. loadData reads the device location when
 * permission is already held, and it always requests banners. A tap on the no-permission prompt
 * asks for location permission and, if granted, hides the prompt and reloads. Empty-state
 * callbacks end paging and redraw the list. Each finished request also tells the parent fragment
 * to stop its refresh animation.
 */
package k.i.w.i.m.nearby;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ConcatAdapter;

import com.app.activity.BaseFragment;
import com.app.activity.ScrollListenerFragment;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.api.BaseApi;
import app.nearby.NearbyPageView;
import app.nearby.NearbyPresenter;
import app.nearby.NearbyUserAdapter;
import app.user.list.UserListHelper;

import PresenterContract.Presenter;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

public class NearbyFragment extends ScrollListenerFragment implements NearbyPageView {

    /**
     * hasPermissions checks this whole array, so the location branch in loadData needs both fine
     * and coarse location.
     */
    public String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public SwipeRecyclerView recyclerView;
    public NearbyPresenter nearbyPresenter;
    public ConcatAdapter loadMoreAdapter;
    public NearbyUserAdapter nearbyAdapter;
    public LinearLayoutManager layoutManager;

    public TabMenu tabMenu;
    public BaseFragment parentFragment;

    /**
     * tabMenu supplies the list URL and whether this tab starts selected. parentFragment is
     * notified when requests finish.
     */
    public NearbyFragment(TabMenu tabMenu, BaseFragment parentFragment) {
        this.tabMenu = tabMenu;
        this.parentFragment = parentFragment;
    }

    /**
     * With the no-argument constructor both fields stay null. onCreateContent then recovers
     * parentFragment from getParentFragment when it is a BaseFragment.
     */
    public NearbyFragment() {
    }

    public void loadData() {
        // With location allowed, the device's location is read first, so the list is of the users
        // near it.
        if (PermissionManager.getInstance().hasPermissions(locationPermissions)) {
            loadLocation();
        }
        // Banners load whether or not location permission is held.
        nearbyPresenter.loadBanners();
    }

    public void loadLocation() {
        RequestDataCallback<Location> callback = new RequestDataCallback<Location>() {
            @Override
            public void dataCallback(Location location) {
                // A null location leaves the stored runtime location unchanged.
                if (location != null) {
                    RuntimeData.getInstance().updateLocation(location);
                }
            }
        };
        // The no-permission prompt is hidden as soon as a location request starts.
        setVisibility(R.id.ll_location_no_permission, View.GONE);
        BaseApi.getInstance().getLocation(callback);
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.tv_start_location).setOnClickListener(locationClickListener);
        // smartRefreshLayout is assigned in onCreateContent, so this guard only matters if that
        // has not run.
        if(smartRefreshLayout!=null){
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
        // recyclerView is dereferenced without a check, so addViewAction depends on
        // onCreateContent having run first.
        recyclerView.addOnScrollListener(onScrollListener);
    }

    public View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.tv_start_location){
                requestLocationPermission();
            }
        }
    };
  
    public final void requestLocationPermission(){
        // Only a grant has an effect: it hides the prompt and reruns loadData. Both denial
        // callbacks are empty, so the prompt stays visible.
        PermissionManager.getInstance().requestLocation(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                setVisibility(R.id.ll_location_no_permission,View.GONE);
                loadData();
            }

            @Override
            public void onForceDenied(int requestCode) {
                 
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedList) {
                
            }
        },false);
    }


    @Override
    public void onUserClicked(User user) {
        if(user==null){
            return;
        }
        // Users with a null or empty click URL are ignored.
        if(TextUtils.isEmpty(user.getClick_url())){
            return;
        }
        nearbyPresenter.getRouter().openUrl(user.getClick_url());
    }

    @Override
    public Presenter getPresenter() {
        if (nearbyPresenter == null) {
            nearbyPresenter = new NearbyPresenter(this);
        }
        return nearbyPresenter;
    }


    @Override
    public void onRingResult(boolean isSuccess,int position) {
        if(nearbyAdapter!=null){
            nearbyAdapter.setNeedRefresh(isSuccess,position);
        }
    }

    @Override
    public void onEmptyState(boolean isEmpty) {
        setVisibility(R.id.tv_empty, isEmpty);
        // Paging is reported finished with the presenter's last-page flag, so a non-final page
        // leaves load-more available.
        boolean isLastPaged = nearbyPresenter.getUserList().isLastPaged();
        requestDataFinish(isLastPaged);
        refreshAdapterIfReady();
    }

    public final void refreshAdapterIfReady() {
        // Notifies only after setupRecyclerView has built both adapters and the view exists.
        // Earlier calls are skipped.
        if (loadMoreAdapter != null && nearbyAdapter != null && recyclerView != null) {
            nearbyAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Only used when no parent was passed through the constructor.
        if (parentFragment == null && getParentFragment() instanceof BaseFragment) {
            parentFragment = (BaseFragment) getParentFragment();
        }
        setContentView(R.layout.fragment_nearby);
        // The layout is set before the superclass step, and rootView is read only after it.
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // Pull-to-refresh is disabled, so new pages come only through onLoadMore.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        setupRecyclerView();
    }

    @Override
    public void onFirstLoad() {
        // className is set before the superclass's first-load step runs.
        className = "NearbyFragment";
        super.onFirstLoad();
        // a selected tab starts from the cached list when there is one
        UserListP userListP = null;
        if (tabMenu != null) {
            // The tab URL is given to the presenter before either path, so both the cached replay
            // and later loads use it.
            nearbyPresenter.setUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                // Only a selected tab looks for cached data. The result is cast to UserListP, and
                // null means nothing was cached.
                userListP = (UserListP) BaseApi.getInstance().getTempData("yuanfen",true);
            }
        }
        if (userListP != null) {
            MLog.e("near", "userListP ");
            nearbyPresenter.onUserListLoaded(userListP);
        } else {
            loadData();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Each time the tab becomes visible while the presenter is attached, the full loadData
        // runs again, including location and banners.
        if (nearbyPresenter != null && nearbyPresenter.isAttached() && isVisible) {
            loadData();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        nearbyPresenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Besides the superclass handling, the parent fragment is told to end its refresh state.
        if (parentFragment != null) {
            parentFragment.onFinishRefresh();
        }
    }

    @Override
    public void onTabsLoaded(List tabs) {
        UserListHelper.bindUsers(this, tabs);
    }

    public final void setupRecyclerView() {
        // The item animator is removed, so notifyDataSetChanged redraws without change animations.
        recyclerView.setItemAnimator(null);
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        nearbyAdapter = new NearbyUserAdapter(getActivity(), nearbyPresenter);
        // The ConcatAdapter wraps only the user adapter here. It is the adapter actually set on
        // the RecyclerView.
        loadMoreAdapter = new ConcatAdapter(nearbyAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
    }
}
