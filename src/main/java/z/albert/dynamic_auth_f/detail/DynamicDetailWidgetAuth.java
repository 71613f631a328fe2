/*
 * Shows the detail screen for one Dynamic: a header list bound to the presenter, a two-tab pager
 * holding a comment list and a like list, and a chat input for writing comments or replies. The
 * widget is the view for DynamicCommentPresenter, which loads data and calls back into methods
 * such as onDataLoaded, onCommentAdded and onCommentRemoved. It is also the listener for both list
 * fragments. The reply target lives in replyComment and replyPosition; taps and menu choices set
 * them, and a send or delete clears them. onCreateContent binds the views, registers on EventBus
 * and then calls initData, while finish releases the presenter and onDestroy unregisters.
 */
package z.albert.dynamic_auth_f.detail;

import inputcallback.InputCallbackHelper;

import recycler.TabPagerAdapter;

import clickguard.FastClickHelper;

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
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.QuickReply;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.views.WGridLayoutManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import dynamiccomment.CommentCallbackHelper;
import dynamiccomment.DynamicCommentPresenter;
import dynamiccomment.DynamicCommentView;
import app.dynamic.adapter.DynamicAdapter;

import menu.MenuItem;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import textstyle.TextStyler;

import svga.SvgaCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import z.albert.dynamic_auth_f.R;

public class DynamicDetailWidgetAuth extends BaseWidget implements DynamicCommentView, DynamicDetailListFragmentAuth.CommentActionListener {
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public ChatInput2 chatInput;
    public TabPagerAdapter pagerAdapter;
    /**
     * Adapter for the header RecyclerView, built in initData from the presenter. A null value
     * means initData has not reached that point, and onDataLoaded and the event handler then do
     * nothing.
     */
    public DynamicAdapter commentAdapter;
    public AppBarLayout appBarLayout;

    /**
     * Built with type 1 and added to the pager first, so it is tab 0; onCountChanged relies on
     * that same mapping.
     */
    public DynamicDetailListFragmentAuth commentFragment;
    /**
     * Built with type 2 and added second, so it is tab 1.
     */
    public DynamicDetailListFragmentAuth likeFragment;

    public String dynamicId;
    public RecyclerView recyclerView;

    /**
     * Comment being replied to; null means the next send posts a top-level comment.
     */
    public DynamicComment replyComment;
    public DynamicCommentPresenter presenter;
    /**
     * Adapter position of the comment whose menu was last opened through onCommentEdit; the delete
     * menu action passes it on, and it goes back to -1 once a removal is reported.
     */
    public int replyPosition = -1;

    /**
     * Copied from the launch parameter in initData and read in onAfterCreate to decide whether to
     * raise the input after start.
     */
    public boolean showSoftInputOnStart = false;

    public DynamicDetailWidgetAuth(Context context) {
        super(context);
    }

    public DynamicDetailWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicDetailWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public DynamicCommentPresenter getPresenter() {
        // Lazily creates a single presenter bound to this view and returns the same one on later
        // calls.
        if (presenter == null) {
            presenter = new DynamicCommentPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onRequestStateChanged(boolean isSend, int position) {
        // Plays the like animation on a header row that is on screen; if the row is not laid out
        // (off screen), the call does nothing.
        if (recyclerView == null) {
            return;
        }
        final View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            return;
        }
        SVGAImageView svagImageView = view.findViewById(R.id.svga_like);
        final AnsenImageView imageView = view.findViewById(R.id.iv_like);
        AnsenTextView textView = view.findViewById(R.id.tv_like);
        // Reads the count from the presenter, so the presenter must already hold the updated item
        // at this position.
        textView.setText(presenter.getItem(position).getLike_num());
        imageView.setSelected(false);
        // The static icon is hidden while the animation plays once, then shown again in the
        // selected state when it finishes.
        imageView.setVisibility(View.INVISIBLE);
        svagImageView.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                imageView.setVisibility(View.VISIBLE);
                imageView.setSelected(true);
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
        svagImageView.setLoops(1);
        svagImageView.playAsset("svag_dynamic_like.svga");
    }

    @Override
    public void onCommentAdded(DynamicComment comment) {
        // After a successful send, the input is emptied and reset to the default hint, the panels
        // close, and the reply target is cleared below.
        chatInput.setContent("");
        chatInput.setHint("有爱的评论，说点好听的!");
        chatInput.hideInputPanels();
        scheduleScrollToTop();

        replyComment = null;
        if (commentFragment != null) {
            commentFragment.onCommentAdded(comment);
        }
        // The integer 18 is also matched by onEventMainThread in this class, so this post makes
        // the header comments reload as well.
        EventBus.getDefault().post(18);
    }

    //滚动到顶部
    public void scheduleScrollToTop() {
        // The 300 ms delay lets the panel close and the list update before the pager jumps back.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToTop();
            }
        }, 300);
    }

    private void scrollToTop() {
        // Selects the first tab (comments), updates the tab strip to match, and collapses the app
        // bar so the list sits at the top. It is skipped when appBarLayout is null.
        if (appBarLayout != null) {
            viewPager.setCurrentItem(0, true);
            tabLayout.onPageSelected(0);
            appBarLayout.setExpanded(false);
        }
    }

    @Override
    public void onCommentRemoved(int position) {
        if (commentFragment != null) {
            commentFragment.onCommentRemoved(position);
        }
        // Clears both reply fields so the next send is a top-level comment.
        replyComment = null;
        replyPosition = -1;
        chatInput.setHint("有爱的评论，说点好听的!");
        EventBus.getDefault().post(18);
    }

    @Override
    public void onCommentSelected(DynamicComment comment, int position) {
        // Tapping one's own comment opens a plain comment instead of a reply to oneself.
        if (comment.getUser_id() == presenter.getLoginUser().getId()) {
            replyTo(null);
            return;
        }
        replyTo(comment);
    }

    @Override
    public void onCommentClick(int position) {
        replyTo(null);
    }

    @Override
    public void onDynamicUpdated(Dynamic dynamic) {
        if (likeFragment != null) {
            likeFragment.onDynamicUpdated(dynamic);
        }
        if (commentFragment != null) {
            commentFragment.onDynamicUpdated(dynamic);
        }
    }

    @Override
    public void onShowEmpty() {
        // No content to show closes the hosting activity.
        getActivity().finish();
    }

    @Override
    public void onCommentEdit(DynamicComment comment, int position) {
        // The position is stored before the menu opens, because the delete action in menuListener
        // reads replyPosition and not the menu item.
        replyPosition = position;
        showCommentMenu(comment);
    }


    @Override
    public void addViewAction() {
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        // The widget itself handles pull-to-refresh through onRefresh.
        smartRefreshLayout.setOnRefreshListener(this);
        chatInput.setCallback(chatInputListener);
        chatInput.setHint("有爱的评论，说点好听的!");
        chatInput.setShowBottom(false);
        chatInput.setShowVoiceBtn(false);
        chatInput.setBtnText("评论");
        setViewOnClick(R.id.iv_dynamic_comment_tip, clickListener);
    }

    public void initData() {
        // Any failure to read or cast the launch parameter, or a null parameter, closes the screen
        // before any view or presenter state is set.
        UserForm param = null;
        try {
            param = (UserForm) getParam();
        } catch (Exception e) {
            finish();
            return;
        } catch (Throwable e) {
            finish();
            return;
        }
        if (param == null) {
            finish();
            return;
        }
        dynamicId = param.dynamicid;
        showSoftInputOnStart = param.isNeedStartShowSofterInput;

        // Reads the presenter field directly, so getPresenter must already have created it before
        // initData runs.
        presenter.setDynamicId(dynamicId);
        presenter.refreshDynamic();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // With item animations off, the direct view lookups in onRequestStateChanged and
        // onStateChanged find the row as currently laid out.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 1));
        commentAdapter = new DynamicAdapter(getContext(), presenter);
        recyclerView.setAdapter(commentAdapter);

        // Fragments are created only once, so calling this again reuses the existing lists.
        if (commentFragment == null) {
            commentFragment = new DynamicDetailListFragmentAuth();
            commentFragment.setup(1, dynamicId, this);

        }
        if (likeFragment == null) {
            likeFragment = new DynamicDetailListFragmentAuth();
            likeFragment.setup(2, dynamicId, this);

        }
        pagerAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager());
        pagerAdapter.addFragment(commentFragment, "评论");
        pagerAdapter.addFragment(likeFragment, "点赞");

        viewPager.setAdapter(pagerAdapter);
        // Keeps both tab pages alive, so each fragment stays available for count and refresh
        // callbacks while the other tab is shown.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
    }

    public View.OnClickListener clickListener = (view) -> onViewClicked(view);

    private void onViewClicked(View view) {
        // The top-right view opens the follow, report and block menu; the top-left view closes the
        // screen; the tip icon hides the tip and tells the presenter it was dismissed.
        if (view.getId() == R.id.view_top_right) {
            showTopMenu();
        } else if (view.getId() == R.id.view_top_left) {
            finish();
        } else if (view.getId() == R.id.iv_dynamic_comment_tip) {
            setVisibility(R.id.rl_dynamic_comment_tip, View.GONE);
            presenter.dismissCommentTip();
        }

    }

    public void showTopMenu() {
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        // Labels reflect current state: a followed author shows the unfollow text, and a blocked
        // author shows the unblock text.
        menuItems.add(new MenuItem(getString(presenter.getDynamic().getUser().isFollowing() ? R.string.cancel_follow : R.string.follow),
                "change_follow", -1));
        menuItems.add(new MenuItem(getString(R.string.report), "report", -1));
        menuItems.add(new MenuItem(getString(presenter.getDynamic().getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        menuItems.add(new MenuItem(getString(R.string.cancel), "cancle", -1));
        MenuDialog menuDialog = new MenuDialog(getActivity(), menuItems);
        menuDialog.setMenuClickListener(this.menuListener);
        menuDialog.show();
    }

    /**
     * Shared by the top menu, the comment menu and the copy/report menu; each item is dispatched
     * by its string key. Comment actions cast the item's data back to the DynamicComment that
     * showCommentMenu attached. No branch matches "cancle", so that item runs no action here.
     */
    public MenuDialog.MenuClickListener menuListener = new MenuDialog.MenuClickListener() {
        @Override
        public void onMenuClick(int position, MenuItem item) {

            if (TextUtils.equals(item.getKey(), "report")) {
                presenter.report();
            } else if (TextUtils.equals(item.getKey(), "change_black")) {
                presenter.toggleBlack(presenter.getDynamic().getUser());
            } else if (TextUtils.equals(item.getKey(), "change_follow")) {
                presenter.toggleFollow(presenter.getDynamic().getUser());
            } else if (TextUtils.equals(item.getKey(), "look_person_info")) {
                presenter.getRouter().toUserDetail(presenter.getDynamic().getUser().getId());
            } else if (TextUtils.equals(item.getKey(), "dynamic_reply")) {
                DynamicComment comment = (DynamicComment) item.getData();
                replyTo(comment);
            } else if (TextUtils.equals(item.getKey(), "dynamic_delete")) {
                DynamicComment comment = (DynamicComment) item.getData();
                // Deletes using replyPosition, the position stored by onCommentEdit when this menu
                // was opened.
                presenter.deleteComment(comment.getId(), replyPosition);
            } else if (TextUtils.equals(item.getKey(), "dynamic_comment_report")) {
                DynamicComment comment = (DynamicComment) item.getData();
                presenter.reportComment(comment);
            } else if (TextUtils.equals(item.getKey(), "dynamic_report")) {
                presenter.report();
            } else if (TextUtils.equals(item.getKey(), "dynamic_copy")) {
                showToast("复制成功");
                TextStyler.copy(presenter.getDynamic().getContent());
            }

        }
    };

    public ChatInput2.InputCallback chatInputListener = new ChatInput2.InputCallback() {
        @Override
        public void onSendMessage(int money, String content) {
            // Rapid repeat taps on send are dropped by the fast-click guard.
            if (FastClickHelper.isFastClick()) {
                return;
            }
            if (replyComment != null) {
                // A reply sends the target comment's user id and comment id as strings; a
                // top-level comment sends empty strings for both.
                presenter.sendComment(String.valueOf(replyComment.getUser_id()), String.valueOf(replyComment.getId()), content);
            } else {
                presenter.sendComment("", "", content);
            }
            chatInput.hideInputPanels();
        }

        @Override
        public void onVoiceStart() {
            chatInput.setHint("有爱的评论，说点好听的!");
            // The reply target is dropped only when nothing has been typed, so typed text keeps
            // its target.
            if (chatInput.isInputEmpty()) {
                replyComment = null;
            }
        }

        // The remaining callbacks forward to InputCallbackHelper with this listener.
        public void onViewClick(View view) {
            InputCallbackHelper.onViewClick(this, view);
        }

        public void onVoiceEnd() {
            InputCallbackHelper.onVoiceEnd(this);
        }

        public void onVoiceCancel() {
            InputCallbackHelper.onVoiceCancel(this);
        }

        public void onSelectImage() {
            InputCallbackHelper.onSelectImage(this);
        }

        public void onTakePhoto() {
            InputCallbackHelper.onTakePhoto(this);
        }

        public void onEmoticonClick(EmoticonImage image) {
            InputCallbackHelper.onEmoticonClick(this, image);
        }

        @Override
        public void onKeyboardShow() {
            InputCallbackHelper.onKeyboardShow(this);
        }

        public void onTextChanged(CharSequence text) {
            InputCallbackHelper.onTextChanged(this, text);
        }

        @Override
        public void onQuickReplyClick(QuickReply reply) {
            InputCallbackHelper.onQuickReplyClick(this, reply);
        }

        @Override
        public void onKeyboardHide() {
            InputCallbackHelper.onKeyboardHide(this);
        }

        public void onOpenGift() {
            InputCallbackHelper.onOpenGift(this);
        }

        public void onOpenEmoticon() {
            InputCallbackHelper.onOpenEmoticon(this);
        }
    };

    public void showCommentMenu(DynamicComment comment) {

        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        // Three cases: if the viewer owns the Dynamic and someone else wrote the comment, offer
        // reply and delete. If the viewer wrote the comment, offer delete only. Otherwise offer
        // reply and report. Every item carries the comment as its data.
        if (presenter.getDynamic() != null && presenter.getDynamic().getUser().getId() == presenter.getLoginUser().getId()
                && presenter.getLoginUser().getId() != comment.getUser_id()) {
            menuItems.add(new MenuItem(getString(R.string.dynamic_reply), "dynamic_reply", -1, comment));
            menuItems.add(new MenuItem(getString(R.string.delete), "dynamic_delete", -1, comment));
        } else if (comment.getUser_id() == presenter.getLoginUser().getId()) {
            menuItems.add(new MenuItem(getString(R.string.delete), "dynamic_delete", -1, comment));
        } else {
            menuItems.add(new MenuItem(getString(R.string.dynamic_reply), "dynamic_reply", -1, comment));
            menuItems.add(new MenuItem(getString(R.string.report), "dynamic_comment_report", -1, comment));
        }
        menuItems.add(new MenuItem(getString(R.string.cancel), "cancle", -1, comment));
        MenuDialog menuDialog = new MenuDialog(getActivity(), menuItems);
        menuDialog.setMenuClickListener(this.menuListener);
        menuDialog.show();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The chat input gets the first chance at each touch; if it consumes the event, normal
        // dispatch is skipped. Exceptions from it are swallowed and the event then goes through
        // normal dispatch.
        if (chatInput != null) {
            try {
                boolean b = chatInput.handleTouchEvent(ev);
                if (b) {
                    return b;
                }
            } catch (Exception e) {
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onShowMessage(String msg) {

        // The message text is not used; this opens a copy menu, adding report only when the
        // Dynamic's author is not the logged-in user.
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        menuItems.add(new MenuItem(getString(R.string.copy), "dynamic_copy", -1));
        if (presenter.getDynamic().getUser().getId() != presenter.getLoginUser().getId()) {
            menuItems.add(new MenuItem(getString(R.string.report), "dynamic_report", -1));
        }
        menuItems.add(new MenuItem(getString(R.string.cancel), "cancle", -1));
        MenuDialog menuDialog = new MenuDialog(getActivity(), menuItems);
        menuDialog.setMenuClickListener(this.menuListener);
        menuDialog.show();
    }


    @Override
    public void finish() {
        // The presenter is released before the base class finishes the screen.
        presenter.release();
        super.finish();
    }

    @Subscribe
    public void onEventMainThread(Integer resId) {
        // Only the value 18 is handled, and only after initData has built the adapter. The
        // comments are reloaded and the header list is redrawn.
        if (resId.intValue() == 18 && commentAdapter != null) {
            presenter.refreshComments();
            commentAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onCreateContent() {
        // Views are bound before initData because initData uses viewPager and tabLayout. Refresh
        // is enabled and load-more is disabled.
        loadLayout(R.layout.widget_dynamic_detail_auth);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        chatInput = (ChatInput2) findViewById(R.id.chat_input);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);

        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // between those calls.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from another screen, the presenter is released and the like list
        // reloads.
        presenter.release();
        if (likeFragment != null) {
            likeFragment.loadData();
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Starts on the comment tab with the tab strip synced to it.
        viewPager.setCurrentItem(0, true);
        tabLayout.onPageSelected(0);
        if (chatInput != null && showSoftInputOnStart) {
            // When the launch parameter asked for it, the input is raised 500 ms after creation,
            // giving the layout time to settle.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboardOnStart();
                }
            }, 500);
        }
    }

    private void showKeyboardOnStart() {
        chatInput.hideKeyboardPanels();
    }


    public void replyTo(DynamicComment comment) {
        //如果有表情面板在，则不唤醒键盘
        if (chatInput != null && chatInput.hasPanelOpen()) {
            chatInput.hideInputPanels();
            return;
        }
        replyComment = comment;
        if (chatInput != null) {
            chatInput.setContent("");
        }
        // The keyboard is raised 300 ms later, while the hint changes right away: it shows the
        // nickname for a reply and the default text otherwise.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 300);
        if (comment != null) {
            chatInput.setHint("回复@" + comment.getNickname());
        } else {
            chatInput.setHint("有爱的评论，说点好听的!");
        }

    }

    private void showKeyboard() {
        chatInput.hideKeyboardPanels();
    }


    @Override
    public void onDataLoaded(boolean isEmpty, int position) {
        if (commentAdapter == null) {
            return;
        }
        // Positions -1 and -2 redraw the whole header list; any other value redraws only that row,
        // so position 3 calls notifyItemChanged(3).
        if (position != -1 && position != -2) {
            commentAdapter.notifyItemChanged(position);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
        // A positive comment length from the Dynamic caps the input; zero or a negative value
        // leaves the current limit.
        if (presenter.getDynamic().getComment_length() > 0) {
            chatInput.setMaxEms(presenter.getDynamic().getComment_length());
        }
        // The top-right menu is shown only when the viewer is not the Dynamic's author; it is
        // never hidden here.
        if (presenter.getLoginUser().getId() != presenter.getDynamic().getUser().getId()) {//顶部右侧
            setVisibility(R.id.view_top_right, View.VISIBLE);
            setVisibility(R.id.iv_top_right, View.VISIBLE);
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            // Stops the pull-to-refresh spinner once a request ends, whether or not a refresh
            // started it.
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onStateChanged(boolean isUpdate, int position) {
        // Same pattern as onRequestStateChanged with a different row view and asset; here the
        // container stays visible and is only deselected until the single loop finishes.
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        final View view = recyclerView.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            return;
        }
        SVGAImageView svagImageView = view.findViewById(R.id.svga_accost);
        final AnsenTextView imageView = view.findViewById(R.id.iv_svga_container);
        imageView.setSelected(false);
        svagImageView.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                imageView.setSelected(true);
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
        svagImageView.setLoops(1);
        svagImageView.playAsset("svag_dynamic_accost_auth.svga");
    }

    /**
     * @param count 数量
     * @param type  1:评论 其他:点赞
     */
    @Override
    public void onCountChanged(int count, int type) {
        TextView textView = null;
        String title;
        // Type 1 updates tab 0, the comment tab added first in initData; any other type updates
        // tab 1.
        if (type == 1) {
            textView = tabLayout.getTitleView(0);
            title = "评论";

        } else {
            textView = tabLayout.getTitleView(1);
            title = "点赞";
        }
        // For a two-character title and count 15 the text is the title plus "(15)", six characters
        // long. The span covers index 2 to 6, so only the bracketed count is drawn at 12 sp.
        final SpannableString s = new SpannableString(title + "(" + count + ")");
        s.setSpan(new AbsoluteSizeSpan(DisplayHelper.sp2Px(12.0F)), title.length(), s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(s);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the dynamic and both lists.
        presenter.refreshDynamic();
        if (commentFragment != null) {
            commentFragment.loadData();
        }
        if (likeFragment != null) {
            likeFragment.loadData();
        }

    }

    @Override
    public void onRefreshData() {
        // Only the like list is refreshed by this callback.
        if (likeFragment != null) {
            likeFragment.onRefreshData();
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Selection handling is delegated to CommentCallbackHelper with this widget as context.
        CommentCallbackHelper.onItemSelected(this, position);
    }


}
