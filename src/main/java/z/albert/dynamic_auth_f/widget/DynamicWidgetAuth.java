/*
 * Shows one user's feed of dynamics in a pull-to-refresh, load-more list and plays the video of
 * the first fully visible video item whenever scrolling stops. The widget acts as the view for a
 * lazily created FamilyChatView presenter, which pages data in, holds the items and the user, and
 * routes navigation. Setup runs in the order onCreateContent, initRecyclerView, addViewAction,
 * onAfterCreate, then onResume loads the first page. Only one item plays at a time: currentHolder
 * and currentPosition record which item has the player. The action button opens dynamic creation
 * for the user's own feed and opens a chat otherwise.
 */
package z.albert.dynamic_auth_f.widget;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.forms.RingPopupForm;

import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;
import com.app.player.PrepareView;
import com.app.player.ikj.IjkVideoView;
import com.app.util.DisplayHelper;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.bravatro.kiwi.view.RoundOutlineProvider;
import com.bravatro.kiwi.view.RecyclerViewVideoWidget;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import recycler.BaseViewHolder;

import dynamic.DynamicListView;
import dynamic.FamilyApi;
import dynamic.FamilyChatView;
import dynamic.DynamicAdapter;

import z.albert.dynamic_auth_f.R;

import listener.ClickListener;

public class DynamicWidgetAuth extends RecyclerViewVideoWidget implements DynamicListView {

    /**
     * Built in initRecyclerView with the current presenter; later methods null-check it because it
     * can still be unset.
     */
    public DynamicAdapter adapter;
    /**
     * Created on first call to getPresenter and reused after that.
     */
    public FamilyChatView presenter;


    @Override
    public void onRequestComplete() {
        FamilyApi.onRequestComplete(this);
    }

    @Override
    public void onTabMenus(List<TabMenu> tabMenus) {

    }


    @Override
    public void onDynamicUpdated(Dynamic item) {

    }

    @Override
    public void openDynamicDetail(boolean scrollToComment, int mPosition) {
        FamilyApi.openDynamicDetail(this,scrollToComment,mPosition);
    }

    @Override
    public void updateItem(boolean show, int position) {

    }

    public DynamicWidgetAuth(@NonNull Context context) {
        super(context);
    }

    public DynamicWidgetAuth(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicWidgetAuth(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // With no item animator, notifyItemChanged from refreshView redraws a row without a change
        // animation.
        recyclerView.setItemAnimator(null);
        // A span count of 1 gives a single column; playFirstVisibleVideo casts this manager to
        // LinearLayoutManager, so it must stay one.
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 1));
        adapter = new DynamicAdapter(getContext(),presenter);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0f), 0, 0));
    }

    /**
     * Takes the same branch as the iv_goto_action click handler, so any change to the routing rule
     * must go in both places.
     */
    public synchronized void toggleAction() {
        if (presenter.isSelf(presenter.getUser())) {
            presenter.getRouter().openCreateDynamic();
        } else {
            presenter.getRouter().openChat(presenter.getUser());
        }
    }

    @Override
    public void addViewAction() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        // Auto-play depends on this listener; without it a video never starts on scroll.
        recyclerView.addOnScrollListener(scrollListener);

        setViewOnClick(R.id.iv_goto_action, clickListener);
    }

    @Override
    public Presenter getPresenter() {
        if (null == presenter) {
            presenter = new FamilyChatView(this);
        }
        return presenter;
    }

    /**
     * Holder of the item whose video is currently playing.
     */
    public BaseViewHolder currentHolder;

    /**
     * 开始视频播放
     */
    public final void startVideoPlay(RecyclerView recyclerView, Dynamic item, int position) {
        // 说明播放的还是同一个视频，不要重复调用播放
        if (currentPosition == position) {
            return;
        }

        // Only an item the layout manager has attached can host the player; if none is found,
        // currentPosition stays unchanged so a later call can retry.
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (itemView == null) {
            return;
        }

        // The holder is read from the item view's tag, so the adapter must store it there.
        BaseViewHolder holder = (BaseViewHolder) itemView.getTag();
        if (holder == null) {
            return;
        }
        // The swap is posted to the list's message queue, and currentPosition is only updated when
        // the post runs.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Shows the cover image of the item that had the player before, since that item no
                // longer plays.
                if (currentHolder != null) {
                    currentHolder.setVisibility(R.id.iv_video, VISIBLE);
                }
                resetPlayer();
                currentHolder = holder;
                if (currentHolder != null) {
                    currentHolder.setVisibility(R.id.iv_video, GONE);
                }
                videoView.setUrl(item.getVideoForm().url);
                PrepareView prepareView = (PrepareView) currentHolder.getView(R.id.prepare_view);
                prepareView.setOutlineProvider(new RoundOutlineProvider(DisplayHelper.dp2px(5)));
                prepareView.setClipToOutline(true);
                controller.addControlComponent(prepareView, true);
                // The single videoView moves between items, so it is detached from its old parent
                // before being added at index 0, behind the prepare view's other children.
                removeViewFromParent(videoView);
                prepareView.addView(videoView, 0);
                // Registers the view with the player manager under the "list" tag.
                VideoViewManager.instance().add(videoView, "list");
                RelativeLayout playerContainer = currentHolder.getView(R.id.player_container);
                playerContainer.setOutlineProvider(new RoundOutlineProvider(DisplayHelper.dp2px(5)));
                playerContainer.setClipToOutline(true);
                videoView.setPlayerContainer(playerContainer, false);
                videoView.setStateChangedCallback(new IjkVideoView.StateChangedCallback() {

                    @Override
                    public void onVideoStop() {
                        ((ImageView) currentHolder.getView(R.id.iv_video)).setVisibility(VISIBLE);
                    }

                    @Override
                    public void onPlayerStateChanged(IjkVideoView ikjVideoView, int state) {

                    }

                    @Override
                    public void onPlayStateChanged(IjkVideoView ikjVideoView, int state) {

                    }
                });
                videoView.start();

                // Recording the position makes a repeat call for the same item return at the first
                // check.
                currentPosition = position;
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.getNextPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.getFirstPage();
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Choosing a video only once scrolling settles avoids restarting playback on every
            // frame of a fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                playFirstVisibleVideo(recyclerView);
            }

        }

        public final void playFirstVisibleVideo(RecyclerView recyclerView) {
            if (recyclerView == null) {
                return;
            }
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Example: if positions 3 to 5 are fully visible and only 4 is a video, the loop skips
            // 3 and plays 4; with no fully visible item both values are -1, so the loop asks the
            // presenter for position -1 once.
            int firstVisibleItem = llm.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItem = llm.findLastCompletelyVisibleItemPosition();
            Dynamic dynamic;
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                dynamic = presenter.getItem(i);
                if (dynamic != null && dynamic.isVideo()) {
                    startVideoPlay(recyclerView, dynamic, i);
                    return;
                }
            }
        }
    };
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Clicks on any other view are ignored.
            if (v.getId() == R.id.iv_goto_action) {
                if (presenter.isSelf(presenter.getUser())) {
                    {
                        presenter.getRouter().openCreateDynamic();
                    }
                } else {
                    presenter.getRouter().openChat(presenter.getUser());
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Stops audio the adapter started so it does not outlive the widget.
            adapter.stopAudio();
        }
        // Pairs with the register call in onCreateContent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateContent() {
        // The layout has to be loaded before super and the findViewById calls that follow can find
        // their views.
        loadLayout(R.layout.widget_dynamic_auth);
        super.onCreateContent();

        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        EventBus.getDefault().register(this);
        imagePresenter = new ImageLoader();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The parameter is expected to be a RingPopupForm; without one the widget closes before
        // anything is set up.
        UserForm form = (RingPopupForm) getParam();
        if (form == null) {
            finish();
            return;
        }
        // The user id must be set before isSelf is asked, because the button icon depends on the
        // answer.
        presenter.setUserId(form.userid);
        ImageView ivGotoAction = findViewById(R.id.iv_goto_action);
        ivGotoAction.setImageResource(presenter.isSelf(presenter.getUser()) ? R.mipmap.icon_create_dynamic_widget : R.mipmap.icon_goto_chat_widget);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, the first one just after onAfterCreate, so it also loads the
        // first page.
        presenter.getFirstPage();
    }


    @Override
    public void refreshView(boolean finish, int type) {
        // Tells the refresh layout whether more pages exist, and shows rl_empty when finish is
        // true.
        requestDataFinish(presenter.getPageInfo().isLastPaged());
        setVisibility(R.id.rl_empty, finish);

        if (adapter == null) {
            return;
        }

        // A negative type redraws the whole list; otherwise it is an item position, so type 3
        // refreshes only the row at position 3.
        if (type < 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(type);
        }
    }

    @Subscribe
    public void onEventMainThread(Integer event) {
        // Only the integer event 18 is handled: it clears the presenter's data and redraws the
        // list.
        if (event == 18) {
            if (adapter != null) {
                this.presenter.resetData();
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Audio is released only if it is playing when the widget pauses.
        if (adapter != null && adapter.isAudioPlaying()) {
            adapter.releaseAudio();
        }
    }

}
