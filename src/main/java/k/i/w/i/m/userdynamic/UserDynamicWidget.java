/*
 * Shows one user's posts as a pull-to-refresh, load-more list, and plays the first fully visible
 * video once scrolling stops. It also offers a follow/report/block menu per post, a gift panel, an
 * accost button, private chat and a delayed accost guide dialog. getPresenter creates the
 * DynamicController that the adapter, the menu and the click handlers all go through.
 * onCreateContent loads the layout, finds the views and registers with EventBus. addViewAction
 * wires the listeners, and onAfterCreate reads the launch form, sets the user id and asks for the
 * first page. The presenter reports back through onPlayStateUpdated, and onDestroy unregisters
 * EventBus and cancels the pending guide runnable.
 */
package k.i.w.i.m.userdynamic;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import app.dynamic.DynamicActionListener;
import app.dynamic.DynamicAdapter;
import app.dynamic.DynamicController;
import app.forms.RingPopupForm;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.MenuDialog;
import com.app.model.RuntimeData;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.RingPopupInfo;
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.dialog.AccostGuideDialog;
import com.bravatro.kiwi.view.RecyclerViewVideoWidget;
import com.bravatro.kiwi.view.RoundOutlineProvider;

import java.util.ArrayList;
import java.util.List;

import helper.ImHelper;

import k.i.w.i.m.dynamiclist.R;

import listener.ClickListener;

import menu.MenuItem;

import svga.SvgaCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人主页动态列表
 */
public class UserDynamicWidget extends RecyclerViewVideoWidget implements DynamicActionListener, GiftView.Callback {

    /**
     * Created on the first getPresenter call; initRecyclerView hands it to the adapter, and row
     * data is read back through getDynamic and getListData.
     */
    public DynamicController presenter;
    public DynamicAdapter listAdapter;
    public GiftView giftView;
    /**
     * Heart animation that onAfterCreate starts once the user form has been read.
     */
    public SVGAImageView accostHeartView;
    public AccostGuideDialog accostGuideDialog; // 聊一下引导弹窗
    /**
     * Post whose menu was opened last; menuListener acts on this value, so it stays valid until
     * the next onDeleteRequested replaces it.
     */
    public Dynamic dynamic;
    /**
     * Set from the launch parameter in onAfterCreate; gift sending and opening the chat both use
     * its user id.
     */
    public UserForm userForm;

    public UserDynamicWidget(Context context) {
        super(context);
    }

    public UserDynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserDynamicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initRecyclerView() {
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // With no item animator, the notifyItemChanged calls from onPlayStateUpdated redraw rows
        // without the default change animation.
        recyclerView.setItemAnimator(null);
        // A span count of 1 makes this a single-column list; playVisibleVideo casts the manager to
        // LinearLayoutManager, so it must stay a LinearLayoutManager.
        LinearLayoutManager layoutManager = new WGridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(listAdapter);
        // 1 dp of spacing, converted to pixels, between rows.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0f), 0, 0));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads the first page; the presenter answers through onPlayStateUpdated, which ends the
        // refresh animation.
        presenter.refreshData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMoreData();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Without a launch form there is no user id to load, so the screen closes before touching
        // userForm.
        RingPopupForm form = (RingPopupForm) getParam();
        if (form == null) {
            finish();
            return;
        } else {
            this.userForm = form;
            // The user id is set before refreshData below, so the first page requested belongs to
            // this profile.
            presenter.setUserId(form.userid);
        }

        setText(R.id.txt_top_center, userForm.getNickName());
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        presenter.refreshData();
        if (giftView != null) {
            // Points the gift panel at the profile user, so sent gifts go to them.
            giftView.init(RuntimeData.getInstance().getContext(), userForm.userid, null, false);
        }
        if (accostHeartView != null) {
            accostHeartView.playAsset("svga_userdetail_accost_heart.svga");
        }
        // Does anything only when the form carries ring info.
        showAccostGuide(form);
    }

    @Override
    public void onPlayingChanged(boolean isPlaying, int position) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }

        // findViewByPosition returns null for rows that are not laid out, so off-screen positions
        // get no animation.
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (itemView != null) {
            SVGAImageView svga_like = itemView.findViewById(R.id.svga_like);
            AnsenImageView iv_like = itemView.findViewById(R.id.iv_like);
            AnsenTextView tv_like = itemView.findViewById(R.id.tv_like);
            // Shows the like count from the presenter's post at this position.
            tv_like.setText(presenter.getDynamic(position).getLike_num());
            // The static icon is hidden and cleared while the animation runs; onFinished reveals
            // it again in the selected state.
            iv_like.setSelected(false);
            iv_like.setVisibility(View.INVISIBLE);
            svga_like.setCallback(new SvgaCallback() {
                @Override
                public void onFinished() {
                    iv_like.setVisibility(View.VISIBLE);
                    iv_like.setSelected(true);
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }

                @Override
                public void onRepeat() {

                }
            });
            // One loop, so onFinished fires once and the icon comes back right after the single
            // playback.
            svga_like.setLoops(1);
            svga_like.playAsset("svag_dynamic_like.svga");
        }


    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onGiftSent(Gift gift) {
        if (giftView != null)
            giftView.setVisibility(View.GONE);
        // The panel is hidden first, then the gift is sent to the profile user through ImHelper.
        ImHelper.sendGift(gift, null, null, userForm.userid);
    }


    @Override
    public void onPlayStateUpdated(boolean isLast, int position) {
        // Tells the refresh layout whether the presenter's list has reached its last page.
        requestDataFinish(presenter.getListData().isLastPaged());
        // The empty placeholder is visible exactly when isLast is true.
        setVisibility(R.id.rl_empty, isLast);
        if (listAdapter == null) {
            return;
        }
        // A negative position means the whole list changed: -1 rebinds every row, while 3 rebinds
        // only row 3.
        if (position < 0) {
            listAdapter.notifyDataSetChanged();
        } else {
            listAdapter.notifyItemChanged(position);
        }
    }

    // 动态操作菜单：关注、举报、拉黑
    @Override
    public void onDeleteRequested(Dynamic dynamic) {
        // Kept so that menuListener, which runs later, knows which post and author the chosen item
        // refers to.
        this.dynamic = dynamic;
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        // Labels follow the author's current state, but the key stays "change_follow", so either
        // label leads to the same toggle call.
        if (dynamic.getUser().isFollowing()) {
            menuItems.add(new MenuItem(getString(R.string.cancel_follow), "change_follow", -1));
        } else {
            menuItems.add(new MenuItem(getString(R.string.follow), "change_follow", -1));
        }
        menuItems.add(new MenuItem(getString(R.string.report), "report", -1));
        if (dynamic.getUser().isBlacking()) {
            menuItems.add(new MenuItem(getString(R.string.remove_black_list), "change_black", -1));
        } else {
            menuItems.add(new MenuItem(getString(R.string.pull_black), "change_black", -1));
        }
        // The "cancle" key matches no branch in menuListener, so choosing it calls nothing on the
        // presenter.
        menuItems.add(new MenuItem(getString(R.string.cancel), "cancle", -1));
        MenuDialog menuDialog = new MenuDialog(getActivity(), menuItems);

        menuDialog.setMenuClickListener(menuListener);
        menuDialog.show();

    }

    /**
     * Dispatches on the item key rather than on its position, so reordering the menu does not
     * change which action runs.
     */
    public MenuDialog.MenuClickListener menuListener = new MenuDialog.MenuClickListener() {
        @Override
        public void onMenuClick(int position, MenuItem item) {
            if (TextUtils.equals(item.getKey(), "report")) {
                // The author's id is turned into a String by concatenation before being passed to
                // report.
                presenter.report(dynamic.getId(), "" + dynamic.getUser().getId());
            } else if (TextUtils.equals(item.getKey(), "change_black")) {
                presenter.changeBlack(dynamic.getUser());
            } else if (TextUtils.equals(item.getKey(), "change_follow")) {
                presenter.changeFollow(dynamic.getUser());
            } else if (TextUtils.equals(item.getKey(), "look_person_info")) {
                presenter.getRouter().toUserDetail(dynamic.getUser().getId());
            }

        }
    };

    @Override
    public Presenter getPresenter() {
        // Lazy creation, so whichever caller runs first gets the same controller from then on.
        if (presenter == null) {
            presenter = new DynamicController(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        // The layout has to be inflated before the findViewById calls below, or they find nothing.
        loadLayout(R.layout.widget_user_dynamic);
        super.onCreateContent();
        giftView = findViewById(R.id.giftview);
        giftView.setCallback(this);
        accostHeartView = findViewById(R.id.svga_accost);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        // Registered here and unregistered in onDestroy; onEventMainThread receives the Integer
        // events.
        EventBus.getDefault().register(this);
        imagePresenter = new ImageLoader();
    }

    /**
     * Attached in addViewAction; it reacts only when a scroll settles, not on every scroll step.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 在滑动完成后，拿到第一个视频并播放
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                playVisibleVideo(recyclerView);
            }

        }
    };

    private void playVisibleVideo(RecyclerView recyclerView) {
        if (recyclerView == null)
            return;

        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        // Scans the fully visible rows in order and starts the first video found. For example,
        // with rows 2–4 fully visible, row 2 text and row 3 video, row 3 plays and row 4 is not
        // checked.
        int firstIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastIndex = layoutManager.findLastCompletelyVisibleItemPosition();

        for (int i = firstIndex; i <= lastIndex; i++) {
            Dynamic dynamic = presenter.getDynamic(i);
            if (dynamic != null && dynamic.isVideo()) {
                startVideo(recyclerView, dynamic, i);
                break;
            }
        }
    }

    public ClickListener clickListener = new ClickListener() {

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();

            // Every click wired in addViewAction lands here and is told apart by view id.
            if (id == R.id.iv_top_left) {
                finish();

            } else if (id == R.id.rl_accost) {
                presenter.accost();

            } else if (id == R.id.ll_bottom_gift) {
                // Loads gift data each time the panel opens, before showing it.
                if (giftView != null) {
                    giftView.setFr("");
                    giftView.loadData();
                    giftView.show();
                }

            } else if (id == R.id.ll_private_message) {
                // Chat opens only once onAfterCreate has set userForm.
                if (userForm != null)
                    presenter.getRouter().openChat(userForm);

            }
        }

    };

    /**
     * Posted with a delay by showAccostGuide and removed in onDestroy, so it does not fire after
     * teardown.
     */
    public Runnable showGuideRunnable = new Runnable() {
        @Override
        public void run() {
            if (accostGuideDialog != null)
                accostGuideDialog.show();
        }
    };

    public final void showAccostGuide(RingPopupForm form) {
        if (form.getRingInfo() != null) {
            RingPopupInfo popupInfo = form.getRingInfo();
            // Fills the ring info with the avatar and user id from the form before handing it to
            // the dialog.
            popupInfo.setAvatar_url(form.getAvatar_url());
            popupInfo.setUser_id(form.getUserid());
            accostGuideDialog = new AccostGuideDialog(getActivity());
            accostGuideDialog.setPopupInfo(popupInfo);
            // The delay is given in seconds and converted to milliseconds, for example delay_time
            // 3 gives 3000 ms.
            ImHelper.postDelayed(this, showGuideRunnable, form.getRingInfo().getDelay_time() * 1000);
        }
    }

    @Override
    public void addViewAction() {
        // This screen itself handles refresh and load-more, forwarding both to the presenter.
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        setViewOnClick(R.id.iv_top_left, clickListener);
        setViewOnClick(R.id.rl_accost, clickListener);
        setViewOnClick(R.id.ll_bottom_gift, clickListener);
        setViewOnClick(R.id.ll_private_message, clickListener);
    }

    // ========= 音视频播放 ===========
    public recycler.BaseViewHolder listHolder;

    public final void startVideo(RecyclerView recyclerView, final Dynamic dynamic, final int position) {
        if (dynamic == null || !dynamic.isVideo()) {
            return;
        }

        // Only a row that is laid out and carries a holder in its tag can host the player;
        // otherwise nothing is played.
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        final recycler.BaseViewHolder holder = (recycler.BaseViewHolder) itemView.getTag();
        if (holder == null) {
            return;
        }

        // The player swap is posted, so it runs later on the UI thread rather than inside the
        // current scroll callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // 释放播放器
                resetPlayer();

                // 上一个视频停止时，将封面显示出来
                if (listHolder != null) {
                    // The cover of the previously playing row is shown again after the player has
                    // been reset.
                    PrepareView prepareView = (PrepareView) listHolder.getView(R.id.prepare_view);
                    if (prepareView != null) {
                        prepareView.getThumbView().setVisibility(View.VISIBLE);
                    }
                }

                // 给新holder赋值
                listHolder = holder;

                // 隐藏播放图标并显示新视频的封面
                if (listHolder != null) {
                    // Hides the new row's play icon; onVideoStop shows it again when playback
                    // stops.
                    listHolder.setVisibility(R.id.iv_video, View.GONE);
                    PrepareView prepareView = (PrepareView) listHolder.getView(R.id.prepare_view);
                    prepareView.getThumbView().setVisibility(View.VISIBLE);
                }

                // One video view is shared by all rows: it gets the new URL and is then moved into
                // this row's prepare view.
                videoView.setUrl(dynamic.getVideoForm().url);
                PrepareView prepareView = (PrepareView) listHolder.getView(R.id.prepare_view);
                prepareView.setClipToOutline(true);
                controller.addControlComponent(prepareView, true);
                // Android refuses to add a view that still has a parent, so the shared view is
                // detached from the old row first.
                removeViewFromParent(videoView);
                prepareView.addView(videoView, 0);
                // Registered with the manager under the "list" tag.
                VideoViewManager.instance().add(videoView, "list");

                // 设置容器：播放器承载界面
                RelativeLayout player_container =
                        ((RelativeLayout) listHolder.getView(R.id.player_container));
                // 设置5dp圆角
                player_container.setOutlineProvider(new RoundOutlineProvider(DisplayHelper.dp2px(5)));
                // The row's container gets a 5 dp rounded outline and becomes the player's
                // container.
                videoView.setPlayerContainer(player_container, false);

                //设置监听
                videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {
                    @Override
                    public void onPlayerStateChanged(IjkVideoView videoView, int orientation) {
                    }

                    @Override
                    public void onPlayStateChanged(IjkVideoView videoView, int state) {
                    }

                    @Override
                    public void onVideoStop() {
                        // Reads listHolder when the stop happens, so the icon shown is on the row
                        // that holds the player at that moment.
                        ImageView iv_video = ((ImageView) listHolder.getView(R.id.iv_video));
                        iv_video.setVisibility(View.VISIBLE);
                    }
                });

                MLog.d("dev", "111 开始播放:" + position);

                // 开始播放
                videoView.start();

                // Stores the position that now owns the player.
                currentPosition = position;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listAdapter != null) {
            // Teardown: audio is paused, the gift panel is released and dropped, the pending guide
            // is cancelled and the EventBus subscription ends.
            listAdapter.pauseAudio();
        }
        if (giftView != null) {
            giftView.release();
        }
        giftView = null;
        ImHelper.removeCallbacks(this, showGuideRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listAdapter != null) {
            // Audio is stopped only if it is playing when the screen pauses.
            if (listAdapter.isAudioPlaying()) {
                listAdapter.stopAudio();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(Integer event) {
        // On event 18, presenter data is synced and the whole list redrawn; events that arrive
        // before the adapter exists are ignored.
        if (event.intValue() == 18) {
            if (listAdapter != null) {
                presenter.syncData();
                listAdapter.notifyDataSetChanged();
            }
        }
    }

}
