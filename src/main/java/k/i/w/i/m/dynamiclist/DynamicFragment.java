/*
 * Shows a scrolling feed of posts with a header strip of stories, loads its pages through
 * DynamicPresenter, and auto-plays one video among the visible rows. On first load it asks for
 * location permission when the tab url contains "near". It then either shows a cached list or asks
 * the presenter to fetch feedUrl. The view callbacks (onDataChanged, showLoveStory, showMoreMenu
 * and the two animations) then update the adapters and the refresh layout. A single video view
 * from the superclass moves into whichever row is chosen, and playerHolder and currentPlayPosition
 * track that row. The EventBus registration made in onCreateContent is undone in onDestroy.
 */
package k.i.w.i.m.dynamiclist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.activity.CoreActivity;
import com.app.dialog.MenuDialog;
import com.app.dialog.PermissionHelper;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.LoveStoryListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;
import com.app.player.PrepareView;
import com.app.player.ikj.IjkVideoView;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.bravatro.kiwi.view.AutoPollRecyclerView;
import com.bravatro.kiwi.view.RecyclerViewVideoFragment;
import com.bravatro.kiwi.view.RoundOutlineProvider;

import java.util.ArrayList;
import java.util.List;

import app.api.BaseApi;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import dynamic.DynamicAdapter;
import dynamic.DynamicPresenter;
import dynamic.DynamicView;

import recycler.BaseViewHolder;

import listener.ClickListener;

import app.discover.LoveStoryAdapter;

import menu.MenuItem;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permission.DeniedPermission;
import permission.PermissionCallback;

import listener.FragmentDataListener;

import svga.SvgaCallback;

/**
 * 动态
 */
public class DynamicFragment extends RecyclerViewVideoFragment implements DynamicView, FragmentDataListener {
    /**
     * Built in initRecyclerView, so callbacks that can run before the list exists null-check it.
     */
    public DynamicAdapter dynamicAdapter;
    /**
     * Set by showMoreMenu and read by menuListener, so a menu click always acts on the post whose
     * menu was opened last.
     */
    public Dynamic selectedDynamic;
    /**
     * Created lazily by getPresenter and handed to both the feed adapter and the header adapter,
     * so all three read the same data.
     */
    public DynamicPresenter presenter;

    public View headerView;
    public View loveStoryContainer;//交友入口
    public ImageView titleImage; //图标
    public AutoPollRecyclerView autoPollRecyclerView;
    public SmartRefreshLayout refreshLayout;
    public BaseFragment baseFragment;

    public LoveStoryAdapter headerAdapter;
    public ImageLoader imageLoader;
    /**
     * Endpoint path passed to every full refresh and load-more. The three-argument constructor or
     * the "dynamic_type_key" argument can replace it.
     */
    public String feedUrl = "/api/feeds";  //feed类型

    /**
     * Row whose prepare view hosts the shared video view. startVideoPlay restores this row's
     * thumbnail before replacing it, and onFragmentVisibleChange toggles its cover image.
     */
    public BaseViewHolder playerHolder;    //播放的holder

    public DynamicFragment() {}

    /**
     * The type is stored in the arguments, so onCreateContent copies it into feedUrl even after
     * the system recreates the fragment.
     */
    public static DynamicFragment newInstance(String type) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putString("dynamic_type_key", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The parent is looked up only when no baseFragment was passed to the constructor.
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        if (baseFragment == null && getParentFragment() instanceof BaseFragment) {
            this.baseFragment = (BaseFragment) getParentFragment();
        }
        setContentView(R.layout.fragment_dynamic_kiwi);
        setShowAd(false);
        super.onCreateContent(savedInstanceState);
        // Without arguments the feed url given at construction (or the default) is kept. With
        // arguments but no "dynamic_type_key", feedUrl becomes null.
        this.feedUrl = getArguments() == null ? this.feedUrl : getArguments().getString("dynamic_type_key");
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is switched off here, but load-more stays on; full refreshes come from
        // loadDynamicData and onFragmentVisibleChange.
        refreshLayout.setEnableRefresh(false);
        // Lets onEventMainThread receive posted Integer events until onDestroy unregisters.
        EventBus.getDefault().register(this);
        imageLoader = new ImageLoader();
    }

    /**
     * Only the value 18 has an effect: it pauses the presenter and redraws every row. Any other
     * Integer is ignored.
     */
    @Subscribe
    public void onEventMainThread(Integer messageEvent) {
        if (messageEvent == 18) {
            if (dynamicAdapter != null) {
                presenter.onPause();
                dynamicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Supplies the tab url for the presenter and the "near" and selected-tab checks. It stays null
     * when the no-argument constructor is used.
     */
    public TabMenu tabMenu;

    /**
     * Values set here are not put into the arguments. A fragment the system recreates through the
     * no-argument constructor has tabMenu null, the default feed url, and takes baseFragment from
     * its parent.
     */
    public DynamicFragment(TabMenu tabMenu, BaseFragment baseFragment, String feedUrl) {
        this.tabMenu = tabMenu;
        this.baseFragment = baseFragment;
        this.feedUrl = feedUrl;
    }

    @Override
    public void showTabMenus(List<TabMenu> list) {
        if (list != null) {
            list.size();
        }
    }

    /**
     * className is assigned before the superclass call, so it is in place while that call runs.
     */
    @Override
    public void onFirstLoad() {
        className = "DynamicFragment";
        super.onFirstLoad();
        presenter = (DynamicPresenter) getPresenter();
        // The cache-or-fetch step runs once, in loadDynamicData: at once for tabs that are not
        // "near" tabs, after the location permission for the others.
        requestLocationPermission();
    }

    /**
     * Re-runs the permission check and then loadDynamicData, so a caller can reload the feed after
     * location settings change.
     */
    public void refreshLocation() {
        requestLocationPermission();
    }

    /**
     * 处理位置信息权限申请
     */
    public final void requestLocationPermission() {
        // For example, a tab url containing "near" asks for location first, while any other url, a
        // missing tab or an empty url loads at once. A grant or a forced denial both load the
        // data. A plain denial calls nothing, so the list is left as it is.
        if (tabMenu != null && !TextUtils.isEmpty(tabMenu.getUrl()) && tabMenu.getUrl().contains("near")) {
            PermissionHelper.requestLocation(activity, "请在手机设置中开启定位服务来使用附近功能", new PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode) {
                    loadDynamicData();
                }

                @Override
                public void onForceDenied(int requestCode) {
                    //不授权
                    loadDynamicData();

                }

                @Override
                public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {
                }
            });
        } else {
            loadDynamicData();
        }
    }

    /**
     * Registers with the activity so that activity results reach onActivityResult.
     */
    @Override
    public void onRegisterActivityResult(CoreActivity activity) {
        activity.registerActivityResult(this);
    }

    /**
     * With no item animator, notifyItemChanged redraws a row in place without a change animation.
     * The layout manager has a span of 1, so the feed is a single column.
     */
    @Override
    public void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(),1));
        dynamicAdapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(dynamicAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0F), 0, 0));

        addHeaderView();
    }

    /**
     * 附近和推荐添加头部
     */
    public final void addHeaderView() {
        // The header is attached as a list header, so data index n is shown at list position n +
        // 1. playVisibleVideo and both animation methods rely on this offset.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_header_kiwi, recyclerView, false);
        // This cast requires the recyclerview in fragment_tab_header_kiwi's host layout to be a
        // SwipeRecyclerView.
        SwipeRecyclerView temp = (SwipeRecyclerView) recyclerView;
        temp.addHeaderView(headerView);
        loveStoryContainer = headerView.findViewById(R.id.ll_love_story_container);
        titleImage = headerView.findViewById(R.id.iv_title);
        autoPollRecyclerView = headerView.findViewById(R.id.auto_recyclerview);
        autoPollRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        headerAdapter = new LoveStoryAdapter((DynamicPresenter) presenter);
        autoPollRecyclerView.setAdapter(headerAdapter);
        setViewClickListener(headerView.findViewById(R.id.tv_more), new ClickListener() {
            @Override
            public void onNormalClick(View v) {
                // The link opens only when the story list has a non-empty client url. The list
                // itself must already be loaded when tv_more is tapped.
                if (!TextUtils.isEmpty(((DynamicPresenter) presenter).getLoveStoryList().getClient_url())) {
                    ((DynamicPresenter) presenter).openUrl(((DynamicPresenter) presenter).getLoveStoryList().getClient_url());
                }
            }
        });
    }

    /**
     * 加载动态数据
     */
    public final void loadDynamicData() {
        // The tab url is always passed to the presenter first. Cached "dynamictab" data is used
        // only for the selected tab, and any other case, or an empty cache, falls back to a
        // network refresh of feedUrl.
        DynamicListP p = null;
        if (tabMenu != null) {
            presenter.setTabUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                p = (DynamicListP) BaseApi.getInstance().getTempData("dynamictab", true);
            }
        }
        if (p != null) {
            ((DynamicPresenter) presenter).showDynamicList(p);
        } else {
            presenter.refreshData(feedUrl);
        }
    }

    /**
     * The fragment itself handles refresh and load-more (onRefresh, onLoadMore). The scroll
     * listener lets the superclass report idle scrolling to onScrollIdle.
     */
    @Override
    public void addViewAction() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new DynamicPresenter(this);
        }
        return presenter;
    }

    /**
     * A position of -1 or -2 redraws the whole list, and any other value redraws one row. For -2,
     * currentPlayPosition is reset 50 ms later so playVisibleVideo starts playback even at the old
     * position. For example, a refresh that leaves a video at position 1 would otherwise match and
     * be skipped. The last-page flag is passed as "more", so a last page stops further load-more.
     */
    @Override
    public void onDataChanged(boolean isShow, final int position) {
        setVisibility(R.id.rl_empty, isShow);
        requestDataFinish(presenter.getDynamicListP().isLastPaged());
        if (dynamicAdapter == null) {
            return;
        }
        if (position == -1 || position == -2) {
            dynamicAdapter.notifyDataSetChanged();
        } else {
            dynamicAdapter.notifyItemChanged(position);
        }
        if (position == -2) {
            if (recyclerView != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPlayPosition = -1;
                        playVisibleVideo(recyclerView);
                    }
                }, 50);
            }
        }
    }

    /**
     * Besides the superclass work, it tells the parent fragment to stop its refresh indicator.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (baseFragment != null) {
            baseFragment.onFinishRefresh();
        }
    }

    /**
     * With no stories the header block is hidden. Otherwise the strip scrolls automatically only
     * above 3 stories: 4 stories poll, while 3 stay still. The title, icon and more button are
     * then shown.
     */
    @Override
    public void showLoveStory() {
        if (loveStoryContainer == null) {
            return;
        }
        if (((DynamicPresenter) presenter).getLoveStoryCount() == 0) {
            setVisibility(loveStoryContainer, View.GONE);
        } else {
            setVisibility(loveStoryContainer, View.VISIBLE);
            if (headerAdapter != null) {
                headerAdapter.notifyDataSetChanged();
                if (((DynamicPresenter) presenter).getLoveStoryCount() > 3) {
                    autoPollRecyclerView.startAutoPoll();
                } else {
                    autoPollRecyclerView.stopAutoPoll();
                }
            }
            LoveStoryListP lloveStoryListP = presenter.getLoveStoryList();
            setText(R.id.tv_title, lloveStoryListP.getTitle());
            setVisibility(titleImage, View.VISIBLE);
            setVisibility(R.id.tv_title, View.VISIBLE);
            setVisibility(R.id.ll_title, View.VISIBLE);
            setVisibility(R.id.tv_more, View.VISIBLE);
            setVisibility(R.id.auto_recyclerview, View.VISIBLE);
            imageLoader.displayImage(lloveStoryListP.getIcon(), titleImage);

        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refreshData(feedUrl);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMoreData(feedUrl);
    }

    /**
     * super.requestDataFinish() calls the superclass version, not this class's override, so the
     * parent fragment is not notified from here. A true flag marks the last page and disables
     * load-more, and false just ends the spinner.
     */
    @Override
    public void requestDataFinish(boolean more) {
        super.requestDataFinish();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (more) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Leaving the screen always pauses video. On showing, if the presenter needs a refresh, the
     * list jumps to the top when non-empty and is reloaded. Otherwise a hidden fragment releases
     * audio that is still playing, and a shown one restores the cover and resumes autoplay.
     * currentPlayPosition above 0 means a feed row (not the header) was playing, so its cover
     * image stays hidden.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (!isVisible) {
            pauseVideo();
        }
        if (presenter != null && ((DynamicPresenter) presenter).needRefresh() && isVisible) {
            if (recyclerView != null && dynamicAdapter != null && presenter.getDynamicList().size() > 0) {
                recyclerView.scrollToPosition(0);
            }

            if (tabMenu != null && !TextUtils.isEmpty(tabMenu.getUrl())) {
                presenter.setTabUrl(tabMenu.getUrl());
            }
            presenter.refreshData(feedUrl);
        } else if (dynamicAdapter != null && !isVisible && dynamicAdapter.isAudioPlaying()) {
            dynamicAdapter.releaseAudio();
        } else if (isVisible) {
            if (playerHolder != null && currentPlayPosition > 0) {
                playerHolder.setVisibility(R.id.iv_video, View.GONE);
            } else if (playerHolder != null) {
                playerHolder.setVisibility(R.id.iv_video, View.VISIBLE);
            }
            playVisibleVideo(recyclerView);
            if (presenter != null) {
                presenter.onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    /**
     * Choosing a video only when scrolling stops avoids restarting playback on every scroll frame.
     */
    @Override
    public void onScrollIdle() {
        super.onScrollIdle();
        playVisibleVideo(recyclerView);
    }

    /**
     * 匹配出当前需要播放的视频,如果有，开始播放
     */
    public final void playVisibleVideo(RecyclerView playRecyclerView) {
        // For each visible list position i except the header at 0, the row at i shows data index i
        // - 1. When i + 1 is fully visible, the post at data index i (row i + 1) is preferred if
        // it is a video, else row i is used if it is one. The first match ends the scan. For
        // example, with rows 1 to 3 visible and rows 2 to 3 fully visible, i = 1 plays row 2 if
        // data index 1 is a video, else row 1 if data index 0 is. When no row is fully visible,
        // the completely-visible lookups return -1, so only row i is considered.
        if (playRecyclerView == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) playRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int firstCompleteVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompleteVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            if (i != 0) {
                //下一条完全可见且是视频时优先播放下一条
                Dynamic previousDynamic = null;
                Dynamic dynamic = presenter.getDynamic(i - 1);

                if (i + 1 >= firstCompleteVisibleItem && i + 1 <= lastVisibleItem && i + 1 <= lastCompleteVisibleItem) {
                    int previousPosition = i + 1 - 1;
                    previousDynamic = presenter.getDynamic(previousPosition);
                }
                if (previousDynamic != null && previousDynamic.isVideo()) {
                    // A match that is already playing is left alone instead of restarting.
                    if (currentPlayPosition != i + 1) {
                        startVideoPlay(playRecyclerView, previousDynamic, i + 1);
                    }
                    return;
                }
                if (dynamic != null && dynamic.isVideo()) {
                    if (currentPlayPosition != i) {
                        startVideoPlay(playRecyclerView, dynamic, i);
                    }
                    return;
                }
            }
        }

    }

    /**
     * 开始播放
     */
    public final void startVideoPlay(RecyclerView playRecyclerView, final Dynamic dynamic, final int position) {
        // The item view's tag must hold its BaseViewHolder, and an off-screen row gives no view,
        // so nothing starts. The swap runs in a posted Runnable on the main thread, and
        // currentPlayPosition changes only when it runs.
        MLog.d("ansen", "开始播放:" + position);
        if (dynamic == null || !dynamic.isVideo()) {
            return;
        }
        View itemView = playRecyclerView.getLayoutManager().findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        final BaseViewHolder holder = (BaseViewHolder) itemView.getTag();
        if (holder == null) {
            return;
        }
        playRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The shared view is released and the old row's thumbnail restored before the new
                // row takes over, so only one row shows a player.
                releaseVideoView();
                if (playerHolder != null) {
                    PrepareView oldPrepareView = (PrepareView) playerHolder.getView(R.id.prepare_view);
                    if (oldPrepareView != null) {
                        oldPrepareView.getThumbView().setVisibility(View.VISIBLE);
                    }
                }
                playerHolder = holder;
                if (playerHolder != null) {
                    playerHolder.setVisibility(R.id.iv_video, View.GONE);
                    PrepareView view = (PrepareView) playerHolder.getView(R.id.prepare_view);
                    view.getThumbView().setVisibility(View.VISIBLE);
                }
                videoView.setUrl(dynamic.getVideoForm().url);
                PrepareView prepareView = (PrepareView) holder.getView(R.id.prepare_view);
                prepareView.setClipToOutline(true);
                videoController.addControlComponent(prepareView, true);
                // A view can have only one parent, so it is detached from the previous row before
                // addView; index 0 puts it under the prepare view's other children.
                removeViewFromParent(videoView);
                prepareView.addView(videoView, 0);
                // Registers the player with VideoViewManager under the "list" tag.
                VideoViewManager.instance().add(videoView, "list");

                RelativeLayout player_container = (RelativeLayout) holder.getView(R.id.player_container);
                RoundOutlineProvider roundOutlineProvider = new RoundOutlineProvider(DisplayHelper.dp2px(5));
                player_container.setOutlineProvider(roundOutlineProvider);
                videoView.setPlayerContainer(player_container, false);

                videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {
                    @Override
                    public void onPlayStateChanged(IjkVideoView videoView, int state) {

                    }

                    @Override
                    public void onPlayerStateChanged(IjkVideoView videoView, int state) {

                    }

                    // Shows the cover of whichever row is playerHolder when playback stops.
                    @Override
                    public void onVideoStop() {
                        //展示封面
                        ImageView imageView = (ImageView) playerHolder.getView(R.id.iv_video);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
                MLog.d("ansen", "111 开始播放:" + position);
                videoView.start();
                // Recording the position after start lets playVisibleVideo skip this row on later
                // scans.
                currentPlayPosition = position;
            }
        });
    }

    /**
     * Audio is released whenever the fragment pauses. onDestroy also stops audio, frees the video
     * view and unregisters from EventBus.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (dynamicAdapter != null) {
            dynamicAdapter.releaseAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dynamicAdapter != null) {
            dynamicAdapter.stopAudio();
        }
        releaseVideoView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each menu key maps to one presenter action. "cancle" matches no branch, so nothing is done
     * for it.
     */
    public MenuDialog.MenuClickListener menuListener = new MenuDialog.MenuClickListener() {
        @Override
        public void onMenuClick(int index, MenuItem item) {
            if (TextUtils.equals(item.getKey(), "report")) {
                // The user id is turned into a String by concatenation.
                presenter.report
                        (selectedDynamic.getId(), "" + selectedDynamic.getUser().getId());
            } else if (TextUtils.equals(item.getKey(), "change_black")) {
                presenter.changeBlack(selectedDynamic.getUser());
            } else if (TextUtils.equals(item.getKey(), "change_follow")) {
                presenter.changeFollow(selectedDynamic.getUser());
            } else if (TextUtils.equals(item.getKey(), "look_person_info")) {
                presenter.getRouter().toUserDetail(selectedDynamic.getUser().getId());
            }
        }
    };

    /**
     * The labels reflect the current follow and blacklist state, for example cancel_follow for a
     * followed user. The keys stay change_follow and change_black for both labels.
     */
    @Override
    public void showMoreMenu(Dynamic dynamic) {
        selectedDynamic = dynamic;
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(getString(dynamic.getUser().
                isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        items.add(new MenuItem(getString(R.string.report), "report", -1));
        items.add(new MenuItem(getString(dynamic.getUser().
                isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        items.add(new MenuItem(getString(R.string.cancel), "cancle", -1));
        MenuDialog menuDialog = new MenuDialog(getActivity(), items);
        menuDialog.setMenuClickListener(menuListener);
        menuDialog.show();
    }

    /**
     * Only request 25 with result 200 and extras is handled. A missing key falls back to the
     * Bundle default: position 0, a null like count, or false. The post's like state and count are
     * updated and the row redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.d("zyc", "onActivityResult");
        if (25 == requestCode) {
            if (200 != resultCode || data.getExtras() == null) {
                return;
            }
            int adapterPosition = data.getExtras().getInt("ADAPTER_POSITION");
            String likeNum = data.getExtras().getString("LIKE_NUM");
            boolean isLike = data.getExtras().getBoolean("IS_LIKE");
            if (presenter.getDynamic(adapterPosition) == null) {
                return;
            }
            presenter.getDynamic(adapterPosition).setIs_like(isLike);
            presenter.getDynamic(adapterPosition).setLike_num(likeNum);
            if (dynamicAdapter != null) {
                dynamicAdapter.notifyItemChanged(adapterPosition);
            }
        }
    }

    /**
     * 点赞
     */
    @Override
    public void showLikeAnimation(boolean isLike, int position) {
        // position is a data index, so the row is looked up at position + 1 past the header. The
        // count text is updated, the static icon hides while one loop of the animation plays, and
        // then it reappears selected. A row that is off screen returns without animating.
        if (recyclerView == null) {
            return;
        }
        View view = recyclerView.getLayoutManager().findViewByPosition(position + 1);
        if (view == null) {
            return;
        }
        final SVGAImageView imageView = view.findViewById(R.id.svga_like);
        final AnsenImageView likeImageView = view.findViewById(R.id.iv_like);
        final AnsenTextView likeTv = view.findViewById(R.id.tv_like);
        likeTv.setText(presenter.getDynamic(position).getLike_num());
        likeImageView.setSelected(false);
        likeImageView.setVisibility(View.INVISIBLE);
        imageView.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                likeImageView.setVisibility(View.VISIBLE);
                likeImageView.setSelected(true);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onPause() {

            }
        });
        imageView.setLoops(1);
        imageView.playAsset("svag_dynamic_like.svga");
    }

    /**
     * 搭讪
     */
    @Override
    public void showAccostAnimation(boolean isLike, int position) {
        // Same header offset as showLikeAnimation. The container is deselected during one
        // animation loop and selected when the loop finishes. A row without the container returns
        // after logging.
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        View view = recyclerView.getLayoutManager().findViewByPosition(position + 1);
        if (view == null) {
            return;
        }
        final SVGAImageView imageView = view.findViewById(R.id.svga_accost);
        final AnsenTextView svgaContainer = view.findViewById(R.id.iv_svga_container);
        if (svgaContainer == null) {
            MLog.d("ansen", "svgaContainer==null");
            return;
        }
        svgaContainer.setSelected(false);
        imageView.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                svgaContainer.setSelected(true);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onPause() {

            }
        });
        imageView.setLoops(1);
        imageView.playAsset("svag_dynamic_accost.svga");
    }
}
