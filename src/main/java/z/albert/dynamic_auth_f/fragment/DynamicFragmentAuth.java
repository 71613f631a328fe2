/*
 * Shows a paged feed of posts with a header row of stories, and auto-plays the video of one
 * visible post at a time. A DynamicPresenter holds the list and story data; this fragment passes
 * refresh, load-more and menu choices to it, and the presenter calls back through onDataChanged,
 * showLoveStory and the like/accost animations. Playback moves the single shared videoView and
 * controller of the base class into the chosen row's PrepareView, and currentPlayPosition records
 * the adapter position now playing. Because of the header view, adapter position p shows presenter
 * item p - 1, so code that maps between the two adds or subtracts one.
 */
package z.albert.dynamic_auth_f.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseApi;

import listener.ClickListener;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.activity.CoreActivity;
import com.app.dialog.MenuDialog;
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
import com.bravatro.kiwi.view.RoundOutlineProvider;
import com.bravatro.kiwi.view.RecyclerViewVideoFragment;

import dynamic.DynamicView;
import dynamic.DynamicPresenter;
import app.discover.LoveStoryAdapter;
import dynamic.DynamicAdapter;

import recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import listener.FragmentDataListener;

import menu.MenuItem;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import svga.SvgaCallback;

import z.albert.dynamic_auth_f.R;

/**
 * 动态
 */
public class DynamicFragmentAuth extends RecyclerViewVideoFragment implements DynamicView, FragmentDataListener {

    /**
     * Set only by the three-argument constructor; when present, its URL goes to the presenter and
     * its is_select flag lets the first load use cached tab data.
     */
    public TabMenu tabMenu;
    public DynamicAdapter adapter;
    public DynamicPresenter presenter;
    /**
     * Replaced in onCreateContent by the "dynamic_type_key" argument, or reset to "/api/feeds"
     * when the fragment has no arguments bundle at all.
     */
    public String feedsPath = "/api/feeds";
    public SmartRefreshLayout refreshLayout;
    /**
     * Told through onFinishRefresh when a request ends, but only from the no-argument
     * requestDataFinish.
     */
    public BaseFragment baseFragment;
    public View headerView, loveStoryContainer;
    public LoveStoryAdapter headerAdapter;
    public AutoPollRecyclerView autoRecyclerView;
    public ImageView titleImage;
    public ImageLoader imageLoader;
    /**
     * Row that currently hosts the shared videoView; playVideo uses it to restore the old row's
     * thumbnail before moving the player.
     */
    public BaseViewHolder videoHolder;

    public DynamicFragmentAuth() {
    }

    /**
     * Stores the path under "dynamic_type_key", the key onCreateContent reads back into feedsPath.
     */
    public static DynamicFragmentAuth newInstance(String feedsPath) {
        DynamicFragmentAuth dynamicFragment = new DynamicFragmentAuth();
        Bundle bundle = new Bundle();
        bundle.putString("dynamic_type_key", feedsPath);
        dynamicFragment.setArguments(bundle);
        return dynamicFragment;
    }

    /**
     * Sets no arguments bundle, so onCreateContent falls back to "/api/feeds" for this instance.
     */
    public DynamicFragmentAuth(TabMenu tabMenu, BaseFragment baseFragment, String title) {
        this.tabMenu = tabMenu;
        this.baseFragment = baseFragment;
    }

    /**
     * Lazily creates one presenter per fragment; onFirstLoad calls this before any data request.
     */
    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new DynamicPresenter(this);
        }
        return presenter;
    }

    /**
     * The fragment itself is the refresh and load-more listener; onScrollListener comes from the
     * base class.
     */
    @Override
    public void addViewAction() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(onScrollListener);
    }

    /**
     * The position code picks the update: -1 rebinds everything, -2 rebinds everything and
     * restarts auto-play, and any other value (e.g. 5) rebinds only that adapter row.
     */
    @Override
    public void onDataChanged(boolean showEmpty, int position) {
        // Closes the refresh and load-more spinners, marking "no more data" when the presenter
        // reports the last page.
        requestDataFinish(presenter.getDynamicListP().isLastPaged());
        setVisibility(R.id.rl_empty, showEmpty);
        requestDataFinish(presenter.getDynamicListP().isLastPaged());
        if (adapter == null) {
            return;
        }
        if (position == -1 || position == -2) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }

        // −2 also restarts auto-play. Clearing currentPlayPosition stops the "already playing" check
        // from skipping the row. The 50 ms delay lets the rebind lay out first, so visible
        // positions are current.
        if (position == -2) {
            if (recyclerView != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPlayPosition = -1;
                        autoPlayFirstVisible(recyclerView);
                    }
                }, 50L);
            }
        }
    }

    /**
     * Walks the visible adapter positions, skipping 0 (the header). For each row i it checks the
     * next row first, and only when that row is completely visible. Example: first=1, last=3,
     * firstComplete=2, lastComplete=3, i=1: row 2 passes the check, so presenter item 1 is tested;
     * if it is a video, row 2 plays. Otherwise, if item 0 is a video not already playing, row 1
     * plays.
     */
    public final void autoPlayFirstVisible(RecyclerView recyclerView) {
        if (null == recyclerView) {
            return;
        }
        // Throws ClassCastException if the layout manager is not a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (null == layoutManager) {
            return;
        }
        //视线内第一个item的位置
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        int firstItemCompletePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastItemCompletePosition = layoutManager.findLastCompletelyVisibleItemPosition();

        Dynamic playDynamic;
        Dynamic lastPositionDynamic;
        Dynamic nextPositionDynamic;

        //取出某个item位置的相关信息
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            if (i == 0) continue;
            lastPositionDynamic = presenter.getDynamic(i - 1);
            nextPositionDynamic = null;
            int nextPosition = i + 1;
            // The next row counts only if it lies inside both the visible range and the completely
            // visible range.
            if (nextPosition >= firstItemCompletePosition && nextPosition <= lastItemPosition && nextPosition <= lastItemCompletePosition) {
                nextPositionDynamic = presenter.getDynamic(nextPosition - 1);
            }
            //如果有下一条数据是Video,并且进入到直接播放的视野区域内
            if (nextPositionDynamic != null && nextPositionDynamic.isVideo()) {
                playDynamic = nextPositionDynamic;
                if (currentPlayPosition != nextPosition) {
                    playVideo(recyclerView, playDynamic, nextPosition);
                }
                // Breaks even when that row is already playing, so it keeps playing and no later
                // row is tried.
                break;
            }

            //当前位置是Video且未在播放时，播放它
            if (lastPositionDynamic != null && lastPositionDynamic.isVideo() && currentPlayPosition != i) {
                playDynamic = lastPositionDynamic;
                playVideo(recyclerView, playDynamic, i);
                break;
            }
        }
    }

    /**
     * nextPosition is an adapter position. The row's BaseViewHolder is read from its item view's
     * tag, and a row that is off screen or untagged is skipped. The player swap is posted to the
     * UI thread queue, so it runs after any layout pass already queued.
     */
    public final void playVideo(RecyclerView recyclerView, final Dynamic playDynamic, final int nextPosition) {
        MLog.d("devlog", "开始播放:" + nextPosition);
        if (playDynamic == null || !playDynamic.isVideo()) {
            return;
        }
        View holder = recyclerView.getLayoutManager().findViewByPosition(nextPosition);
        if (holder == null) {
            return;
        }
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder.getTag();
        if (baseViewHolder == null) {
            return;
        }
        final BaseViewHolder finalHolder = baseViewHolder;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The shared player is released before it is given a new URL and parent.
                releaseVideoView();
                if (videoHolder != null) {
                    PrepareView mPrepareView = (PrepareView) videoHolder.getView(R.id.prepare_view);
                    if (mPrepareView != null) {
                        // The previous row shows its thumbnail again, since it loses the player.
                        mPrepareView.getThumbView().setVisibility(View.VISIBLE);
                    }
                }
                videoHolder = finalHolder;
                if (videoHolder != null) {
                    videoHolder.setVisibility(R.id.iv_video, View.GONE);
                    PrepareView mPrepareView = ((PrepareView) videoHolder.getView(R.id.prepare_view));
                    mPrepareView.getThumbView().setVisibility(View.VISIBLE);
                }
                // Reads getVideoForm().url; isVideo was checked above, but the form object itself
                // is not null-checked.
                videoView.setUrl(playDynamic.getVideoForm().url);
                PrepareView mPrepareView = ((PrepareView) videoHolder.getView(R.id.prepare_view));
                mPrepareView.setClipToOutline(true);
                videoController.addControlComponent(mPrepareView, true);
                // A View can have only one parent, so addView would throw IllegalStateException if
                // the player were still attached to the previous row.
                removeViewFromParent(videoView);
                // Index 0 puts the video under the PrepareView's other children, such as its
                // thumbnail and controls.
                mPrepareView.addView(videoView, 0);

                VideoViewManager.instance().add(videoView, "list");
                RelativeLayout mPlayerContainer = ((RelativeLayout) videoHolder.getView(R.id.player_container));
                // Rounds the container's outline to 5 dp; together with setClipToOutline above,
                // this clips the video to rounded corners.
                mPlayerContainer.setOutlineProvider(new RoundOutlineProvider(DisplayHelper.dp2px(5)));

                videoView.setPlayerContainer(mPlayerContainer, false);
                videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {
                    @Override
                    public void onVideoStop() {
                        // When the state callback fires onVideoStop, this row's static video icon is
                        // shown again.
                        ImageView iv_video = (ImageView) videoHolder.getView(R.id.iv_video);
                        iv_video.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPlayerStateChanged(IjkVideoView playerView, int playerState) {

                    }

                    @Override
                    public void onPlayStateChanged(IjkVideoView playerView, int playerState) {

                    }
                });
                MLog.d("devlog", "111 开始播放:" + nextPosition);
                videoView.start();
                // Set only inside the posted runnable, after start, so an autoPlayFirstVisible
                // call that runs before the runnable still sees the old value.
                currentPlayPosition = nextPosition;
            }
        });

    }


    /**
     * 播放器释放工作.
     */
    @Override
    public void onDestroy() {
        // Stops adapter audio, frees the shared player, and unregisters from the EventBus
        // registration made in onCreateContent.
        super.onDestroy();
        if (adapter != null) {
            adapter.stopAudio();
        }
        releaseVideoView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Rechecks which video should play each time scrolling comes to rest.
     */
    @Override
    public void onScrollIdle() {
        super.onScrollIdle();
        autoPlayFirstVisible(recyclerView);
    }


    /**
     * 挂起操作
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Only adapter audio is released here; video is paused in onFragmentVisibleChange.
            adapter.releaseAudio();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on the presenter having been created by getPresenter.
        presenter.onResume();
    }

    @Override
    public void onRegisterActivityResult(CoreActivity activity) {
        // Registering lets the host activity forward results to onActivityResult below.
        activity.registerActivityResult(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLog.d("kpl", "onActivityResult");
        // Only request code 25 with result code 200 and a non-null extras bundle is handled; every
        // other result is ignored.
        if (25 != requestCode)
            return;

        if (resultCode != 200 || data.getExtras() == null)
            return;

        int adapterPosition = data.getExtras().getInt("ADAPTER_POSITION");
        String likeNum = data.getExtras().getString("LIKE_NUM");
        boolean isLike = data.getExtras().getBoolean("IS_LIKE");

        // Updates the like state of the presenter item in place, so no reload is needed.
        if (presenter.getDynamic(adapterPosition) == null) {
            return;
        }
        presenter.getDynamic(adapterPosition).setIs_like(isLike);
        presenter.getDynamic(adapterPosition).setLike_num(likeNum);

        if (adapter != null)
            adapter.notifyItemChanged(adapterPosition);
    }

    /**
     * Hidden: the video is paused, and adapter audio is released if it is playing. Visible: if the
     * presenter needs a refresh, the list scrolls to the top and reloads. Otherwise, the row icon
     * is restored and auto-play resumes.
     */
    @Override
    public void onFragmentVisibleChange(boolean visiableToUser) {
        super.onFragmentVisibleChange(visiableToUser);
        if (!visiableToUser) { //当前fragment不可见
            pauseVideo();
        }
        if (presenter != null && presenter.needRefresh() && visiableToUser) {
            // Scrolls only when there is data, so an empty list is left untouched.
            if (recyclerView != null && adapter != null && presenter.getDynamics().size() > 0) {
                recyclerView.scrollToPosition(0);
            }

            if (tabMenu != null && !TextUtils.isEmpty(tabMenu.getUrl()))
                presenter.setTabUrl(tabMenu.getUrl());
            presenter.refreshData(feedsPath);

        } else if (adapter != null && !visiableToUser && adapter.isAudioPlaying()) {
            adapter.releaseAudio();
        } else if (visiableToUser) {
            // A positive currentPlayPosition means a row was chosen to play, so its static icon stays
            // hidden while auto-play resumes.
            if (videoHolder != null && currentPlayPosition > 0) {
                videoHolder.setVisibility(R.id.iv_video, View.GONE);
            } else if (videoHolder != null) {
                videoHolder.setVisibility(R.id.iv_video, View.VISIBLE);
            }
            autoPlayFirstVisible(recyclerView);
            if (null != presenter) {
                presenter.onResume();
            }
        }

    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // An instance made through newInstance or the no-argument constructor takes its parent
        // fragment instead, when that parent is a BaseFragment.
        if (null == baseFragment && getParentFragment() instanceof BaseFragment) {
            baseFragment = (BaseFragment) getParentFragment();
        }

        // The layout and ad flag are set before the base class runs its own onCreateContent.
        setContentView(R.layout.fragment_dynamic_auth);
        setShowAd(false);
        super.onCreateContent(savedInstanceState);
        feedsPath = null == getArguments() ? "/api/feeds" : getArguments().getString("dynamic_type_key");

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off; reloads come from visibility changes and onFirstLoad
        // instead.
        refreshLayout.setEnableRefresh(false);

        // EventBus throws if the same subscriber registers twice; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        imageLoader = new ImageLoader();
    }

    /**
     * Reacts only to the Integer 18, by pausing the presenter and rebinding every row; any other
     * number is ignored.
     */
    @Subscribe
    public void onEventMainThread(Integer number) {
        if (number.intValue() == 18 && adapter != null) {
            presenter.onPause();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // With no item animator, notifyItemChanged rebinds a row without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 1));
        adapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        // Adds a 1 dp space between items.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0F), 0, 0));
        // Must run after the adapter is set; the header shifts every feed row one position down.
        addHeaderView();
    }

    @Override
    public void onFirstLoad() {
        // className is set before super.onFirstLoad, so the base class sees it.
        className = "DynamicFragment";
        super.onFirstLoad();
        getPresenter();

        DynamicListP dynamicHttp = null;
        if (tabMenu != null) {
            presenter.setTabUrl(tabMenu.getUrl());
            // A selected tab first tries cached "dynamictab" data from BaseApi; without it, the
            // feed is fetched from the network.
            if (tabMenu.isIs_select())
                dynamicHttp = (DynamicListP) BaseApi.getInstance().getTempData("dynamictab", true);
        }

        if (dynamicHttp != null)
            presenter.showDynamicList(dynamicHttp);
        else
            presenter.refreshData(feedsPath);
    }

    /**
     * Same path as onFirstLoad, without the base-class step; the presenter must already exist.
     */
    public void loadTabData() {
        DynamicListP dynamicHttp = null;
        if (tabMenu != null) {
            presenter.setTabUrl(tabMenu.getUrl());
            if (tabMenu.isIs_select())
                dynamicHttp = (DynamicListP) BaseApi.getInstance().getTempData("dynamictab", true);
        }

        if (dynamicHttp != null)
            presenter.showDynamicList(dynamicHttp);
        else
            presenter.refreshData(feedsPath);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refreshData(feedsPath);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMoreData(feedsPath);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (null != baseFragment) {
            baseFragment.onFinishRefresh();
        }
    }

    @Override
    public void requestDataFinish(boolean noMoreData) {
        // Calls the base no-argument version rather than this class's override, so baseFragment is
        // not notified on this path.
        super.requestDataFinish();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (noMoreData) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Saves the post into the dynamic field for menuListener. The follow and blacklist labels flip
     * with the author's current state, and a key that the listener does not match, such as
     * "cancle", does nothing.
     */
    @Override
    public void showMoreMenu(Dynamic dynamic) {
        this.dynamic = dynamic;
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        menuItems.add(new MenuItem(getString(dynamic.getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        menuItems.add(new MenuItem(getString(R.string.report), "report", -1));
        menuItems.add(new MenuItem(getString(dynamic.getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        menuItems.add(new MenuItem(getString(R.string.cancel), "cancle", -1));
        MenuDialog menuDialog = new MenuDialog(getActivity(), menuItems);
        menuDialog.setMenuClickListener(menuListener);
        menuDialog.show();
    }

    /**
     * Acts on the dynamic field, so it depends on showMoreMenu having set it first.
     */
    public MenuDialog.MenuClickListener menuListener = new MenuDialog.MenuClickListener() {
        @Override
        public void onMenuClick(int row, MenuItem item) {
            if (TextUtils.equals(item.getKey(), "report")) {
                // The user id is turned into a String by concatenation.
                presenter.report(dynamic.getId(), dynamic.getUser().getId() + "");
            } else if (TextUtils.equals(item.getKey(), "change_black")) {
                presenter.changeBlack(dynamic.getUser());
            } else if (TextUtils.equals(item.getKey(), "change_follow")) {
                presenter.changeFollow(dynamic.getUser());
            } else if (TextUtils.equals(item.getKey(), "look_person_info")) {
                presenter.getRouter().toUserDetail(dynamic.getUser().getId());
            }
        }
    };

    /**
     * Post last passed to showMoreMenu.
     */
    public Dynamic dynamic;

    /**
     * position is a presenter index, so the row view is found at position + 1 (e.g. 4 becomes 5).
     * If the row is off screen, nothing animates.
     */
    @Override
    public void showLikeAnimation(boolean isLike, final int position) {
        if (recyclerView == null) return;
        View holder = recyclerView.getLayoutManager().findViewByPosition(position + 1);
        if (holder == null) return;
        SVGAImageView svgaImageView = (SVGAImageView) holder.findViewById(R.id.svga_like);
        final AnsenImageView imageView = (AnsenImageView) holder.findViewById(R.id.iv_like);
        AnsenTextView likeNumTextView = (AnsenTextView) holder.findViewById(R.id.tv_like);
        likeNumTextView.setText(presenter.getDynamic(position).getLike_num());
        // The like icon is hidden until the one-shot SVGA starts, then shown as selected.
        imageView.setSelected(false);
        imageView.setVisibility(View.INVISIBLE);
        svgaImageView.setCallback(new SvgaCallback() {
            @Override
            public void onStart() {
                imageView.setVisibility(View.VISIBLE);
                imageView.setSelected(true);
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
            }
        });
        svgaImageView.setLoops(1);
        svgaImageView.playAsset("svag_dynamic_like.svga");
    }

    /**
     * Uses the same index-plus-one lookup as showLikeAnimation, but returns early when the row has
     * no accost container.
     */
    @Override
    public void showAccostAnimation(boolean isLike, final int position) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) return;
        View holder = recyclerView.getLayoutManager().findViewByPosition(position + 1);
        if (holder == null) return;
        SVGAImageView svgaImageView = (SVGAImageView) holder.findViewById(R.id.svga_accost);
        final AnsenTextView svgaContainer = holder.findViewById(R.id.iv_svga_container);
        if (svgaContainer == null) {
            MLog.d("devlog", "svgaContainer==null");
            return;
        }
        // The container is unselected until the animation starts, then selected for good.
        svgaContainer.setSelected(false);
        svgaImageView.setCallback(new SvgaCallback() {
            @Override
            public void onStart() {
                svgaContainer.setSelected(true);
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
            }
        });
        svgaImageView.setLoops(1);
        svgaImageView.playAsset("svag_dynamic_accost_auth.svga");
    }

    @Override
    public void showTabMenus(List<TabMenu> resultList) {
        if (resultList != null && resultList.size() > 0) {

        }
    }

    /**
     * Hides the story header when there are no stories. Auto-scrolling runs only for more than
     * three (e.g. 4 starts it, 3 stops it).
     */
    @Override
    public void showLoveStory() {
        if (loveStoryContainer == null) {
            return;
        }
        if (presenter.getLoveStoryCount() == 0) {
            setVisibility(loveStoryContainer, View.GONE);
            return;
        }
        setVisibility(loveStoryContainer, View.VISIBLE);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();

            if (presenter.getLoveStoryCount() > 3) {
                autoRecyclerView.startAutoPoll();
            } else {
                autoRecyclerView.stopAutoPoll();
            }
        }


        // The title and icon come from the presenter's story list, which is read here without a
        // null check.
        LoveStoryListP loveStoryListP = presenter.getLoveStoryList();
        setText(R.id.tv_title, loveStoryListP.getTitle());
        setVisibility(titleImage, View.VISIBLE);
        setVisibility(R.id.tv_title, View.VISIBLE);
        setVisibility(R.id.ll_title, View.VISIBLE);
        setVisibility(R.id.tv_more, View.VISIBLE);
        setVisibility(R.id.auto_recyclerview, View.VISIBLE);
        imageLoader.displayImage(loveStoryListP.getIcon(), titleImage);
    }


    /**
     * The list in the layout must be a SwipeRecyclerView, or the cast throws. The header's story
     * list scrolls horizontally and shares the presenter as its data source.
     */
    public final void addHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_header_fijxa_auth, recyclerView, false);
        ((SwipeRecyclerView) recyclerView).addHeaderView(headerView);

        loveStoryContainer = headerView.findViewById(R.id.ll_love_story_container);
        titleImage = headerView.findViewById(R.id.iv_title);
        autoRecyclerView = headerView.findViewById(R.id.auto_recyclerview);
        autoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        headerAdapter = new LoveStoryAdapter(presenter);
        autoRecyclerView.setAdapter(headerAdapter);
        setViewClickListener(headerView.findViewById(R.id.tv_more), new ClickListener() {
            @Override
            public void onNormalClick(View v) {
                // "More" opens the story list's client URL only when it is non-empty.
                if (!TextUtils.isEmpty(presenter.getLoveStoryList().getClient_url())) {
                    presenter.openUrl(presenter.getLoveStoryList().getClient_url());
                }
            }
        });
    }
}
