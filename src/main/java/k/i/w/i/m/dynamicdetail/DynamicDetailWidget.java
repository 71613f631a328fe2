package k.i.w.i.m.dynamicdetail;

import app.dynamic.adapter.DynamicAdapter;
import app.dynamic.adapter.DynamicDetailPresenter;
import app.dynamic.adapter.DynamicDetailView;

import recycler.TabPagerAdapter;

import fastclick.FastClickUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import helper.ImHelper;
import textstyle.TextStyler;

import svga.SvgaCallback;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braletia.chatinput.ChatInput2;
import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.MenuDialog;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.RingPopupInfo;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.views.WGridLayoutManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.kiwi.dialog.AccostGuideDialog;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.dynamiclist.R;

import menu.MenuItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Detail screen for one dynamic. The header list is in recyclerView, and the comment and like tabs
 * are in viewPager. Comments and replies are sent from chatInput, and the presenter reports
 * results back through the DynamicDetailView callbacks.
 */
public class DynamicDetailWidget extends BaseWidget implements DynamicDetailView, DynamicDetailList.CommentListener {

    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    public AppBarLayout appBar;
    public TabPagerAdapter pagerAdapter;
    public ChatInput2 chatInput;

    public DynamicDetailList likeList;
    public DynamicDetailList commentList;

    public DynamicDetailPresenter presenter;
    public DynamicAdapter adapter;
    public RecyclerView recyclerView;
    public String dynamicId;
    /**
     * Position of the comment whose menu is open, or -1 when none. The delete menu item uses it,
     * and onCommentDeleted resets it.
     */
    public int replyPosition = -1;// 当前回复评论位置
    public AccostGuideDialog accostGuideDialog;
    public boolean needSoftInputOnStart = false;

    /**
     * Null means the next send comments on the dynamic itself. Otherwise the send is a reply to
     * this comment. It is cleared after a send, after a delete, and when the input hides with no
     * text.
     */
    public DynamicComment replyTarget;

    public DynamicDetailWidget(Context context) {
        super(context);
    }

    public DynamicDetailWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicDetailWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tab 0 is the comment tab because commentList is added to the pager first. Collapsing the app
     * bar brings that list into view.
     */
    private void collapseToTop() {
        if (null == appBar) {
            return;
        }
        viewPager.setCurrentItem(0, true);
        tabLayout.onPageSelected(0);
        appBar.setExpanded(false);
    }

    /**
     * Each call queues its own run 300 ms later on this view, so repeated calls collapse
     * repeatedly.
     */
    public void scrollToTopDelayed() {
        postDelayed(()->{
            collapseToTop();
        },300);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        viewPager.setCurrentItem(0, true);
        // The tab strip is told about the selection separately from the pager.
        tabLayout.onPageSelected(0);
        // 不传递评论, 直接唤醒软键盘.
        if (null != chatInput && needSoftInputOnStart) {
            postDelayed(()->{
                showChatInput();
            },500);
        }
    }

    private void showChatInput() {
        chatInput.hideKeyboardPanels();
    }

    private void showChatInputDelayed() {
        chatInput.hideKeyboardPanels();
    }

    public ChatInput2.InputCallback chatInputCallback = new ChatInput2.InputCallback() {
        @Override
        public void onVoiceStart() {
            chatInput.setHint("有爱的评论，说点好听的!");
            // If text is still typed, the reply target is kept so a later send still goes to the
            // same comment.
            if (chatInput.isInputEmpty()) {
                replyTarget = null;
            }
        }

        @Override
        public void onSendMessage(int type, String content) {
            // Sends that come too close together are dropped, so one tap cannot post the same
            // comment twice.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // A reply passes the target's user id and comment id as strings. A top-level comment
            // passes empty strings for both.
            if (null != replyTarget) {
                presenter.sendComment(String.valueOf(replyTarget.getUser_id()), String.valueOf(replyTarget.getId()), content);
            } else {
                //发送评论
                presenter.sendComment("", "", content);
            }
            chatInput.hideInputPanels();
        }
    };

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_dynamic_detail_kiwi);
        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        chatInput = findViewById(R.id.chat_input);
        appBar = findViewById(R.id.app_bar);

        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        // Registered here and unregistered in onDestroy. The two calls must stay paired.
        EventBus.getDefault().register(this);
        setupViews();

        boolean shenqing = presenter.isShowCommentTip();
        // The tip stays hidden once closed through iv_dynamic_comment_tip, which tells the
        // presenter via closeCommentTip.
        setVisibility(R.id.rl_dynamic_comment_tip, shenqing);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);

        // This widget is the refresh listener, so a pull reaches onRefresh below.
        smartRefreshLayout.setOnRefreshListener(this);

        chatInput.setCallback(chatInputCallback);
        chatInput.setHint("有爱的评论，说点好听的!");
        chatInput.setShowBottom(false);
        chatInput.setShowVoiceBtn(false);
        chatInput.setBtnText("评论");
        setViewOnClick(R.id.iv_dynamic_comment_tip, clickListener);
    }

    public View.OnClickListener clickListener = ( view) -> {
        onViewClick(view);
    };

    private void onViewClick(View v) {
        if (v.getId() == R.id.view_top_right) {
            showProfileMenu();
        } else if (v.getId() == R.id.view_top_left) {
            finish();
        }
        else if (v.getId() == R.id.iv_dynamic_comment_tip) {
            setVisibility(R.id.rl_dynamic_comment_tip, GONE);
            presenter.closeCommentTip();
        }
    }

    public MenuDialog.MenuClickListener menuListener = new MenuDialog.MenuClickListener() {
        @Override
        public void onMenuClick(int menuTextId, MenuItem item) {
            // Items are matched by type string. Types with no branch, such as "cancle", do nothing
            // here.
            if (TextUtils.equals(item.getKey(), "report")) {
                presenter.reportDynamic();
            } else if (TextUtils.equals(item.getKey(), "change_black")) {
                presenter.changeBlack(presenter.getDynamic().getUser());
            } else if (TextUtils.equals(item.getKey(), "change_follow")) {
                presenter.changeFollow(presenter.getDynamic().getUser());
            } else if (TextUtils.equals(item.getKey(), "look_person_info")) {
                presenter.getRouter().toUserDetail(presenter.getDynamic().getUser().getId());
            } else if (TextUtils.equals(item.getKey(), "dynamic_reply")) {
                DynamicComment comment = (DynamicComment) item.getData();
                showReplyInput(comment);
            }else if (TextUtils.equals(item.getKey(), "dynamic_delete")) {
                DynamicComment comment = (DynamicComment) item.getData();
                // The position comes from replyPosition, which onCommentSelected stored when this
                // menu was opened.
                presenter.deleteComment(comment.getId(), replyPosition);
            }
            else if (TextUtils.equals(item.getKey(), "dynamic_comment_report")) {
                DynamicComment comment = (DynamicComment) item.getData();
                presenter.reportComment(comment);
            }
            else if (TextUtils.equals(item.getKey(), "dynamic_report")) {
                presenter.reportDynamic();
            } else if (TextUtils.equals(item.getKey(), "dynamic_copy")) {
                showToast("复制成功");
                TextStyler.copy(presenter.getDynamic().getContent());
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The chat input sees every touch first, and if it consumes one, the children never get
        // it. Any exception it throws is ignored, and the event falls through to normal dispatch.
        if (null != chatInput) {
            try {
                if (chatInput.handleTouchEvent(ev)) {
                    return true;
                }
            } catch (Exception ex) {
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (null != smartRefreshLayout) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public void setupViews() {
        UserForm param;
        // Any failure here closes the screen: a wrong param type, any Throwable, or a null param.
        try {
            param = (UserForm) getParam();
        } catch (Exception e) {
            finish();
            return;
        } catch (Throwable t) {
            finish();
            return;
        }
        if (null == param) {
            finish();
            return;
        }
        dynamicId = param.dynamicid;
        needSoftInputOnStart = param.isNeedStartShowSofterInput;
        // The presenter must have the id before loadDetail is called.
        presenter.setDynamicId(dynamicId);
        presenter.loadDetail();

        recyclerView = this.findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged rebinds a row without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 1));
        adapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        // The lists are built only once. Type 1 is comments and type 2 is likes, matching the type
        // check in onCountChanged.
        if (null == commentList) {
            commentList = new DynamicDetailList();
            commentList.bind(1, dynamicId, this);
        }
        if (null == likeList) {
            likeList = new DynamicDetailList();
            likeList.bind(2, dynamicId, this);
        }

        // The order of addFragment fixes the tab indices: 0 is comments and 1 is likes.
        // collapseToTop, onAfterCreate and onCountChanged rely on these.
        pagerAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager());
        pagerAdapter.addFragment(commentList, "评论");
        pagerAdapter.addFragment(likeList, "点赞");
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments loaded, so refreshData and
        // addComment reach the hidden one too.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public DynamicDetailPresenter getPresenter() {
        if (null == presenter) {
            presenter = new DynamicDetailPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onListRefreshed() {
        //刷新点赞列表
        if (null != likeList) {
            likeList.refreshData();
        }
    }

    @Override
    public void onCommentSent(DynamicComment comment) {
        chatInput.setContent("");
        chatInput.setHint("有爱的评论，说点好听的!");
        chatInput.hideInputPanels();
        scrollToTopDelayed();
        replyTarget = null;
        if (null != commentList) {
            commentList.addComment(comment);
        }
        // Event 18 means the comment set changed. onEventMainThread then recounts and redraws the
        // header. This widget also receives its own post.
        EventBus.getDefault().post(18);
    }

    @Override
    public void onCommentDeleted(int delpositin) {
        if (null != commentList) {
            commentList.removeComment(delpositin);
        }
        replyTarget = null;
        replyPosition = -1;
        chatInput.setHint("有爱的评论，说点好听的!");
        EventBus.getDefault().post(18);
    }

    @Override
    public void onCountChanged(int count, int type) {
        TextView view;
        String cont;
        if (type == 1) {
            // Type 1 labels tab 0 (comments), and any other type labels tab 1 (likes).
            view = tabLayout.getTitleView(0);
            cont = "评论";
        } else {
            view = tabLayout.getTitleView(1);
            cont = "点赞";
        }
        // Example: count 5 gives "评论(5)". The span covers indices 2 to 5, so only "(5)" is drawn
        // at 12 sp.
        SpannableString ss = new SpannableString(cont + "(" + count + ")");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DisplayHelper.sp2Px(12));
        ss.setSpan(ass, cont.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ss);
    }

    @Override
    public void onCommentSelected(DynamicComment item, int position) {
        replyPosition = position;
        showCommentMenu(item);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadDetail();
        if (null != commentList) {
            commentList.refreshData();
        }
        if (null != likeList) {
            likeList.refreshData();
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread. Integer events other than 18
     * are ignored.
     */
    @Subscribe
    public void onEventMainThread(Integer event) {
        switch (event) {
            case 18:
                if (null != adapter) {
                    presenter.updateCommentCount();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void refreshCommentItem(boolean delete, int position) {
        if (null == adapter) {
            return;
        }
        // Positions -1 and -2 redraw the whole list. Any other value redraws only that row.
        if (position == -1 || position == -2) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
        // A limit of zero or less leaves the input's current max ems unchanged.
        if (presenter.getDynamic().getComment_length() > 0) {
            chatInput.setMaxEms(presenter.getDynamic().getComment_length());
        }
        // The top-right menu is shown only for another user's dynamic. It is never hidden here.
        if (presenter.getCurrentUser().getId() != presenter.getDynamic().getUser().getId()) {
            setVisibility(R.id.view_top_right, VISIBLE);
            setVisibility(R.id.iv_top_right, VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.updateResult();
        if (null != likeList) {
            likeList.notifyCountChanged();
        }
    }

    @Override
    public void finish() {
        // The result is handed to the presenter before the activity finishes.
        presenter.updateResult();
        super.finish();
    }

    @Override
    public void onDynamicUpdated(Dynamic dynamic) {
        if (null != likeList) {
            likeList.onDynamic(dynamic);
        }
        if (null != commentList) {
            commentList.onDynamic(dynamic);
        }
        showRingPopup(dynamic);
    }

    public final void showRingPopup(Dynamic dynamic) {
        // delay_time is in seconds, so 3 posts the task after 3000 ms. Each update builds a new
        // dialog and posts the task again. The task shows whichever dialog is current when it
        // runs.
        if (null != dynamic.getRing_popup_info()) {
            RingPopupInfo ringPopupInfo = dynamic.getRing_popup_info();
            ringPopupInfo.setAvatar_url(dynamic.getUser().getAvatar_url());
            ringPopupInfo.setUser_id(dynamic.getUser().getId());
            // 启动延迟Runnable
            accostGuideDialog = new AccostGuideDialog(getActivity());
            accostGuideDialog.setPopupInfo(ringPopupInfo);
            ImHelper.postDelayed(this, showAccostGuideTask, dynamic.getRing_popup_info().getDelay_time() * 1000);// 延迟执行一次
        }
    }

    public Runnable showAccostGuideTask = new Runnable() {
        @Override
        public void run() {
            if (null != accostGuideDialog) {
                accostGuideDialog.show();
            }
        }
    };

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The pending popup task is removed so the dialog cannot show after the widget is
        // destroyed.
        ImHelper.removeCallbacks(this, showAccostGuideTask);
        super.onDestroy();
    }

    @Override
    public void playLikeAnimation(boolean like, int position) {
        //play like animation
        if (null == recyclerView) {
            return;
        }
        // findViewByPosition returns null for rows not laid out. The animation is then skipped.
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (null == itemView) {
            return;
        }
        SVGAImageView svga_like = itemView.findViewById(R.id.svga_like);
        AnsenImageView iv_like = itemView.findViewById(R.id.iv_like);
        AnsenTextView tv_like = itemView.findViewById(R.id.tv_like);
        tv_like.setText(presenter.getItem(position).getLike_num());
        // The static icon is hidden during the single animation loop. It comes back selected when
        // the loop finishes.
        iv_like.setSelected(false);
        iv_like.setVisibility(INVISIBLE);
        svga_like.setCallback(new SvgaCallback() {

            @Override
            public void onFinished() {
                iv_like.setVisibility(VISIBLE);
                iv_like.setSelected(true);
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });
        svga_like.setLoops(1);
        svga_like.playAsset("svag_dynamic_like.svga");
    }

    @Override
    public void playAccostAnimation(boolean tada, int position) {
        //play accost animation
        if (null == recyclerView || recyclerView.getLayoutManager() == null) {
            return;
        }
        View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (null == itemView) {
            return;
        }
        SVGAImageView svga_accost = itemView.findViewById(R.id.svga_accost);
        AnsenTextView iv_svga_container = itemView.findViewById(R.id.iv_svga_container);
        // The container stays unselected until the one-loop animation finishes.
        iv_svga_container.setSelected(false);
        svga_accost.setCallback(new SvgaCallback() {

            @Override
            public void onFinished() {
                iv_svga_container.setSelected(true);
            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });
        svga_accost.setLoops(1);
        svga_accost.playAsset("svag_dynamic_accost.svga");
    }

    @Override
    public void onCommentInputRequested(int position) {
        showReplyInput(null);
    }

    @Override
    public void onCommentClicked(DynamicComment item, int position) {
        // 点自己的评论直接评论动态，点别人的评论则回复该评论
        if (item.getUser_id() == presenter.getCurrentUser().getId()) {
            showReplyInput(null);
        } else {
            showReplyInput(item);
        }
    }

    public void showProfileMenu() {
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(getString(presenter.getDynamic().getUser().isFollowing() ? R.string.cancel_follow : R.string.follow),
                "change_follow", -1));
        menuItems.add(new MenuItem(getString(R.string.report), "report", -1));
        menuItems.add(new MenuItem(getString(presenter.getDynamic().getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black),
                "change_black", -1));
        menuItems.add(new MenuItem(getString(R.string.cancel), "cancle", -1));
        MenuDialog profileDialog = new MenuDialog(getActivity(), menuItems);
        profileDialog.setMenuClickListener(menuListener);
        profileDialog.show();
    }

    public void showCommentMenu(DynamicComment comment) {
        List<MenuItem> menuItems = new ArrayList<>();
        // The dynamic's owner gets reply and delete on other users' comments. An author gets only
        // delete on their own comment. Everyone else gets reply and report. Cancel is always last.
        if (presenter.getDynamic() != null && presenter.getDynamic().getUser().getId() == presenter.getCurrentUser().getId() &&
                presenter.getCurrentUser().getId() != comment.getUser_id()) {
            menuItems.add(new MenuItem(getString(R.string.dynamic_reply), "dynamic_reply", -1, comment));
            menuItems.add(new MenuItem(getString(R.string.delete), "dynamic_delete", -1, comment));
        } else if (comment.getUser_id() == presenter.getCurrentUser().getId()) {
            menuItems.add(new MenuItem(getString(R.string.delete), "dynamic_delete", -1, comment));
        } else {
            menuItems.add(new MenuItem(getString(R.string.dynamic_reply), "dynamic_reply", -1, comment));
            menuItems.add(new MenuItem(getString(R.string.report), "dynamic_comment_report", -1, comment));
        }
        menuItems.add(new MenuItem(getString(R.string.cancel), "cancle", -1, comment));
        MenuDialog profileDialog = new MenuDialog(getActivity(), menuItems);
        profileDialog.setMenuClickListener(menuListener);
        profileDialog.show();
    }

    @Override
    public void showDynamicMenu(String id) {
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(getString(R.string.copy), "dynamic_copy", -1));
        // Copy is always offered. Report is offered only on another user's dynamic.
        if (presenter.getDynamic().getUser().getId() != presenter.getCurrentUser().getId()) {
            menuItems.add(new MenuItem(getString(R.string.report), "dynamic_report", -1));
        }
        menuItems.add(new MenuItem(getString(R.string.cancel), "cancle", -1));
        MenuDialog profileDialog = new MenuDialog(getActivity(), menuItems);
        profileDialog.setMenuClickListener(menuListener);
        profileDialog.show();
    }

    public void showReplyInput(DynamicComment comment) {
        // While a panel is open, the call only updates the input state and keeps the previous
        // reply target.
        if (null != chatInput && chatInput.hasPanelOpen()) {
            chatInput.hideInputPanels();
            return;
        }
        replyTarget = comment;

        if (null != chatInput) {
            chatInput.setContent("");
        }
        // The input is opened 300 ms later, after the target and content have been set.
        postDelayed(()->{
            showChatInputDelayed();
        },300);
        if (null != comment) {
            // The hint names the replied comment's author, for example "回复@" followed by the
            // nickname.
            chatInput.setHint("回复@" + comment.getNickname());
        } else {
            chatInput.setHint("有爱的评论，说点好听的!");
        }

    }

    @Override
    public void onCloseRequested() {
        // This closes the activity directly, without going through this widget's finish(), so
        // presenter.updateResult() is not called on this path.
        getActivity().finish();
    }

}
