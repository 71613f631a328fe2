/*
 * Shows one tab of the live room list: a two-column room grid with a banner-slider header and a
 * recommended-rooms grid, all read from LiveListPresenter. On first load the fragment gives the
 * presenter the tab URL. It reuses cached "room_tabs" data when the tab is selected and otherwise
 * refreshes. checkLocationPermission then refreshes directly, or asks for location first on tabs
 * whose URL contains "near". The presenter calls back into showBanners and showRooms. Visibility
 * changes, pause and resume are forwarded to the presenter, and each finished request also ends
 * the parent fragment's refresh. In both grids, title rows span the full width.
 */
package k.i.w.i.m.live.livelist;

import liveroom.LiveListPresenter;
import liveroom.LiveListView;
import liveroom.RecommendAdapter;
import liveroom.RoomAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseApi;

import com.app.activity.BaseFragment;
import com.app.activity.ScrollListenerFragment;
import com.app.dialog.PermissionHelper;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.views.WGridLayoutManager;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import k.i.w.i.m.live.R;

import permission.DeniedPermission;
import permission.PermissionCallback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import slider.SliderItem;

import textstyle.TextStyler;

public class LiveListFragmentKiwi extends ScrollListenerFragment
        implements LiveListView {

    public SliderLayout bannerSlider;
    public RoomAdapter roomAdapter;
    public SwipeRecyclerView roomListView;
    public TextView emptyText;
    public View headerView;
    public LiveListPresenter presenter;

    /**
     * Stays false until the first onResume, so the first resume never calls presenter.resume.
     */
    public boolean hasResumed = false;
    /**
     * Receives onFinishRefresh after each request. It is either passed to the constructor or
     * filled from the parent fragment in onCreateContent.
     */
    public BaseFragment parentPage;

    public TabMenu tabMenu;
    public RecommendAdapter recommendAdapter;

    public LiveListFragmentKiwi() {
    }

    /**
     * With the no-argument constructor tabMenu stays null, so no tab URL is set, no cached data is
     * used and no location prompt is shown.
     */
    public LiveListFragmentKiwi(TabMenu tabMenu, BaseFragment parentPage) {
        this.tabMenu = tabMenu;
        this.parentPage = parentPage;
    }
    @Override
    public void onTabMenusLoaded(List<TabMenu> tabMenus) {

    }

    public final void initRoomList() {
        roomListView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        roomListView.setItemAnimator(null);// 禁用item动画
        roomListView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new WGridLayoutManager(getActivity(),2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows take both columns and every other row takes one. For example, a title
                // followed by three rooms lays out as one full row, then two rooms, then one room.
                Room room = presenter.getRoom(position);
                if (room!=null&&room.isTitle()){
                    return 2;
                }
                return 1;
            }
        });
        roomListView.setLayoutManager(gridLayoutManager);
        roomAdapter = new RoomAdapter(getActivity(), presenter);
        roomListView.setAdapter(roomAdapter);
        // headerView
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_fragment_banner_kiwi, roomListView, false);
        roomListView.addHeaderView(headerView);
        bannerSlider = headerView.findViewById(R.id.slider);
        emptyText = headerView.findViewById(R.id.tv_empty);

        // The banner stays hidden until showBanners receives a non-empty list. Its width is the
        // screen width minus 10dp and its height is 65dp; at a density of 3 on a 1080px screen
        // that is 1050px by 195px.
        bannerSlider.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = bannerSlider.getLayoutParams();
        params.width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(10);
        params.height = DisplayHelper.dp2px(65);
        bannerSlider.setLayoutParams(params);
        initRecommendList();
    }

    public final void checkLocationPermission() {
        // A null tab, an empty URL, or a URL without "near" refreshes at once. For example,
        // ".../near" prompts first and ".../hot" does not.
        if (tabMenu == null || TextUtils.isEmpty(tabMenu.getUrl()) || !tabMenu.getUrl().contains("near")) {
            presenter.refresh();
            return;
        }
        // All three outcomes refresh, so the list loads whether permission is granted, denied or
        // force-denied.
        PermissionHelper.requestLocation(
                activity,
                "请在手机设置中开启定位服务来使用附近功能",
                new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        presenter.refresh();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {
                        presenter.refresh();
                    }

                    @Override
                    public void onForceDenied(int requestCode) {
                        presenter.refresh();
                    }
                });
    }

    public void onBecomeVisible() {
        checkLocationPermission();
    }

    /**
     * 渲染广告位
     */
    @Override
    public void showBanners(List<Banner> banners) {
        if (bannerSlider == null) {
            return;
        }
        // Old slides are removed first so that repeated calls replace the banners instead of
        // adding to them.
        bannerSlider.removeAllSliders();
        if (null != banners && banners.size() > 0) {
            bannerSlider.setVisibility(View.VISIBLE);
        } else {
            bannerSlider.setVisibility(View.GONE);
        }
        if (null != banners && banners.size() > 0) {
            for (int i = 0; i < banners.size(); i++) {
                DiscoverySliderView sliderView = new DiscoverySliderView(getActivity());
                sliderView
                        .setImageUrl(banners.get(i).getImage_url())
                        .setScaleType(ImageView.ScaleType.FIT_XY);
                sliderView.setOnBannerClickListener(bannerClickListener);
                sliderView.setPosition(i);
                sliderView.setRedirectUrl(banners.get(i).getRedirect_url());
                bannerSlider.addSlider(sliderView);
            }
        }
        // One banner stops auto-cycling and hides the indicator, while two or more cycle and show
        // it. A null or empty list leaves the cycling state as it was, with the slider hidden.
        if (banners != null && banners.size() == 1) {
            bannerSlider.stopAutoCycle();
            bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        } else if (banners != null && banners.size() > 1) {
            bannerSlider.startAutoCycle();
            bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        }
    }

    public SliderItem.OnBannerClickListener bannerClickListener = new SliderItem.OnBannerClickListener() {
        @Override
        public void onBannerClick(SliderItem slider) {
            final String url = slider.getRedirectUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // When adSliderClick returns true the click is treated as handled and the router is
            // not used.
            if (adSliderClick(slider)) {
                return;
            }
            presenter.getStore().getRouter().openUrl(url);
            MLog.i("jordan","点击位置:"+slider.getPosition());
        }
    };

    @Override
    public void showRooms(List<Room> rooms) {
        // The base request-finished handling runs first, with whether the presenter's paging
        // reports the last page.
        requestDataFinish(presenter.getPaging().isLastPaged());
        setVisibility(emptyText, (rooms == null || rooms.isEmpty()) ? View.VISIBLE : View.GONE);
        // A tab URL containing "follow" gets the follow empty message and also redraws the
        // recommended list. Every other tab gets the generic empty message.
        if (tabMenu!=null) {
            if (tabMenu.getUrl().contains("follow")) {
                TextStyler.setEmptyIcon(emptyText, R.mipmap.icon_follow_live_empty);
                setText(emptyText, "你关注的主播还未开播，看看推荐吧！");
                if (recommendAdapter != null) {
                    recommendAdapter.notifyDataSetChanged();
                }
            } else {
                TextStyler.setEmptyIcon(emptyText, R.mipmap.icon_live_list_empty_kiwi);
                setText(emptyText, "暂时没人直播");
            }
        }
        if (roomAdapter != null) {
            roomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        roomListView.addOnScrollListener(onScrollListener);
    }

    /**
     * The autoRefresh path is only taken when isHost is true and the refresh layout exists;
     * otherwise the presenter refreshes directly. The one call here passes false.
     */
    public void stopRefresh(boolean isHost) {
        if (smartRefreshLayout != null && isHost) {
            smartRefreshLayout.autoRefresh();
        } else {
            presenter.refresh();
        }
    }


    @Override
    public PresenterContract.Presenter getPresenter() {
        if (null == presenter) {
            presenter = new LiveListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // A parent that was not passed in is taken from the parent fragment when that parent is a
        // BaseFragment.
        if (null == parentPage && getParentFragment() instanceof BaseFragment) {
            parentPage = (BaseFragment) getParentFragment();
        }
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_livelist_kiwi);
        smartRefreshLayout = ((SmartRefreshLayout) findViewById(R.id.refreshLayout));
        // Pull-to-refresh is off on this layout; stopRefresh(true) can still start it through
        // autoRefresh.
        smartRefreshLayout.setEnableRefresh(false);
        initRoomList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerSlider != null) {
            bannerSlider.destroySlider();
        }
    }

    @Override
    public void onFirstLoad() {
        className = "LiveListFragment";
        super.onFirstLoad();
        if (null == presenter) {
            getPresenter();
        }
        LiveRoomP livedata = null;
        if (tabMenu != null) {
            presenter.setTabUrl(tabMenu.getUrl());
            // Cached room data is only read for the selected tab; any other tab always starts with
            // a refresh.
            if (tabMenu.isIs_select()) {
                livedata = (LiveRoomP) BaseApi.getInstance().getTempData("room_tabs", true);
            }
        }
        if (livedata != null) {//如果首页选中直播有推荐等数据就使用最新的
            presenter.loadRoomList(livedata);
        } else {
            presenter.refresh();
        }
        // This runs after the load above, and it refreshes again on its own, either directly or
        // after the permission result.
        checkLocationPermission();
    }


    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Becoming visible needs a ready presenter. It runs the permission check, scrolls to the
        // top when rooms exist, and refreshes once more through stopRefresh(false). Becoming
        // hidden pauses the presenter.
        if (presenter != null && presenter.isReady() && isVisible) {
            onBecomeVisible();
            if (roomListView != null && (roomAdapter != null && presenter.getRooms().size() > 0)) {
                roomListView.scrollToPosition(0);
            }
            stopRefresh(false);
        } else if (!isVisible && presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter resumes only when the "tab_live" temp flag is true and this is not the
        // first onResume.
        Boolean livetab = (Boolean) presenter.getStore().getTempData("tab_live", false);
        if (livetab != null && livetab && hasResumed) {
            presenter.resume();
        }
        hasResumed = true;
    }

    @Override
    public void requestDataFinish() {
        // Also ends the parent page's refresh so its indicator stops alongside this list.
        super.requestDataFinish();
        if (null != parentPage) {
            parentPage.onFinishRefresh();
        }
    }
    public final void initRecommendList() {
        RecyclerView recommendRecyclerView = (RecyclerView) findViewById(R.id.rv_recommend);
        recommendRecyclerView.setHasFixedSize(true);
        recommendAdapter = new RecommendAdapter(getActivity(), presenter);
        recommendRecyclerView.setAdapter(recommendAdapter);
        // Uses the same two-column title-spanning layout as the room grid, but reads from the
        // presenter's recommended rooms.
        GridLayoutManager gridLayoutManager = new WGridLayoutManager(getActivity(),2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Room room = presenter.getRecommendRoom(position);
                if (room!=null&&room.isTitle()){
                    return 2;
                }
                return 1;
            }
        });
        recommendRecyclerView.setLayoutManager(gridLayoutManager);
        recommendRecyclerView.addItemDecoration(new SpaceItemDecoration(0,
                DisplayHelper.dp2px(2.5f), DisplayHelper.dp2px(2.5f)));
    }
}
