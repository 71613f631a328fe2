/*
 * Chat page widget that shows a conversation with one other user. It wires a ChatPresenter to a
 * message RecyclerView, a ChatInput2 input bar and a GiftView. Data flows one way: user actions in
 * the input, the list, menus and dialogs call presenter methods, and the presenter calls back
 * through the ChatView methods here to refresh rows, fill the title, show guides and open dialogs.
 * Setup has a fixed order: getPresenter creates the presenter, onCreateContent finds the views,
 * addViewAction attaches listeners, and onAfterCreate reads the UserForm and starts loading.
 * onDestroy undoes the voice listener, EventBus registration, pending scroll messages and input
 * resources.
 */
package z.albert.chatwidget.authf;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiFactory;
import app.api.BaseApi;

import audio.AudioManager;

import chatpage.ChatMessageAdapter;
import chat.ChatPresenter;
import chat.ChatView;

import chatdialog.LoveTreeTipDialog;
import chatdialog.RedPacketDialog;
import chatdialog.RedPacketDialogDefaults;
import remark.RemarkDialog;
import chatdialog.RewardGuideDialog;
import chatdialog.TopicDialog;

import com.braletia.chatinput.ChatInput2;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog2;
import com.app.dialog.MenuDialog;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatRewardGuide;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.FastWord;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LoveTree;
import com.app.model.protocol.bean.LoveTreeTag;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.RedPacketProgress;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.Topic;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.views.guideview.GuideBuilder;
import com.app.views.guideview.GuideView;
import com.app.views.guideview.HighlightShape;
import com.chat.topicgroup.ChatTopicGroupActivityDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.dialog.QuickReplyAddDialog;
import com.bravatro.kiwi.view.ChatScrollLayoutManager;
import com.bravatro.kiwi.view.WsTipView;

import clickguard.FastClickHelper;

import chatadapter.MorePanelAdapter;

import giftcallback.GiftCallbackDefaults;

import app.guide.FixedGuideView;

import helper.ImHelper;

import inputcallback.InputCallbackDefaults;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.sendvoice.AudioFromType;
import k.i.w.i.m.sendvoice.ErrorCode;

import link.LinkItem;

import listener.ClickListener;
import listener.ConfirmCallback;

import menu.MenuItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import screen.ScreenAdapter;

import svga.SvgaCallbackDefaults;
import svga.SvgaCallback;

import threadpool.ThreadPoolManager;

import app.voice.VoiceRecordListenerAdapter;
import app.voice.VoiceRecordManager;

/** 聊天页 */
public class ChatWidgetAuth extends BaseWidget implements ChatView {

    public GiftView giftView;
    public UserForm userForm;
    public ChatMessageAdapter messageAdapter;
    public ChatPresenter presenter;
    public RecyclerView messageList;
    public LinearLayoutManager layoutManager;
    public ImageLoader imageLoader;
    public TextView titleText;
    public ImageView chatBackground;
    /**
     * Stays -1 until playAudioAt stores an index, and playNextAudio sets it back to -1 when no
     * later audio is found.
     */
    public int playingAudioPosition = -1;// 播放的语音在列表中的位置
    /**
     * Set on the first scroll step of a gesture whose dx and dy differ by more than 50, and
     * cleared when scrolling goes idle, so each gesture handles the pair once.
     */
    public boolean scrolledAway;
    public ImageView selectTopicIcon;
    public View titleLayout;
    public AnsenTextView newMessageView;
    public ChatInput2 chatInput;
    /**
     * Holds the row index of the red packet shown by showRedPacket, so the dialog's onOpen
     * callback can hand the presenter the right row.
     */
    public int redPacketPosition;
    public TextView p2pTipView;
    public QuickReplyAddDialog remarkDialog;
    public int scrollMessageWhat = 0x02; // 滚动到底部的消息 what
    public RemarkDialog bottomDialog;
    public String logTag = "chat"; // log 的Tag
    /**
     * Once the follow guide has been made visible, it stays true for the life of this widget, so
     * checkGuideFollow shows the guide at most once per page.
     */
    public boolean guideFollowShown;
    public View followGuideView;
    public TextView unreadCountView;
    public GuideBuilder guideView;
    /**
     * Cached result of ChatListDM.findByUserId, looked up the first time the more menu opens. It
     * stays null when the conversation has no list record, and then the pin item is left out.
     */
    public ChatListDM chatListItem;

    public ChatWidgetAuth(Context context) {
        super(context);
    }

    public ChatWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the presenter and the image loader lazily and returns the same presenter on later
     * calls. Other methods such as onCreateContent dereference presenter without a null check, so
     * they depend on this having run first.
     */
    @Override
    public Presenter getPresenter() {
        if (null == presenter) presenter = new ChatPresenter(this);
        if (null == imageLoader) imageLoader = new ImageLoader(-1);
        return presenter;
    }

    @Override
    public void getQuickRepliesSuccess() {
        // Replies are pushed into the input only when the input still exists and the chat user's
        // show_quick_reply flag is on. Otherwise the list fetched by the presenter is not shown.
        if (chatInput != null && presenter.getChatUser() != null && presenter.getChatUser().isShow_quick_reply()) {
            chatInput.setReplyList(presenter.getQuickReplies());
        }
    }

    @Override
    public void onCreateContent() {
        // Inflates the layout and binds each view field used by later methods. addViewAction and
        // onAfterCreate dereference chatInput, giftView, messageList and p2pTipView, so this must
        // run before them.
        loadLayout(R.layout.chat_widget_auth);
        WsTipView wsTipTextView = findViewById(R.id.view_ws_tip);
        chatInput = findViewById(R.id.chat_input);
        RecyclerView rvImage = findViewById(R.id.rv_image);
        chatInput.setRvImage(rvImage);
        // The presenter is reset before its client config is read, and the emoticon keywords and
        // keyword length go to the input only when that config is present.
        presenter.reset(false);
        ClientConfigP clientConfigP = presenter.getClientConfig();
        if (clientConfigP != null) {
            chatInput.setEmoticonKeywords(clientConfigP.getEmoticon_keywords());
            chatInput.setKeyword_max_length(clientConfigP.getKeyword_max_length());
        }
        followGuideView = findViewById(R.id.arl_follow);
        unreadCountView = findViewById(R.id.tv_unread_count);
        messageList = findViewById(R.id.recyclerview);
        // ChatScrollLayoutManager is kept in layoutManager, so download and playback callbacks can
        // find a row's view by position through it.
        layoutManager = new ChatScrollLayoutManager(getContext());
        messageList.setLayoutManager(layoutManager);
        giftView = findViewById(R.id.giftview);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setNestedScrollingEnabled(false);
        smartRefreshLayout.setEnableRefresh(true);
        selectTopicIcon = findViewById(R.id.iv_select_topic);
        chatBackground = findViewById(R.id.iv_chat_bg);
        newMessageView = findViewById(R.id.atv_new_message);
        presenter.getRouter().setChatListener(null);
        titleLayout = findViewById(R.id.layout_title);
        titleText = (TextView) findViewById(R.id.txt_top_center);
        p2pTipView = findViewById(R.id.tv_p2p_chat_tip);
        p2pTipView.setText("请文明聊天，一切以刷单、理财等赚钱为目的的聊天，均是诈骗，如有发现请立即举报");
        ScreenAdapter.getInstance().adapt(getActivity(), titleLayout);
    }

    /** 设置用户昵称 */
    @Override
    public void showUserName(User user) {
        // The title is set only while the activity is usable and a user is given. A null user
        // leaves the title as it was.
        if (!Util.isActivityUseable(getActivity())) return;
        if (null == user) return;
        setText(R.id.txt_top_center, user.getShowName());
    }

    /**
     * The fast-click guard drops repeated taps that arrive too close together, so one burst of
     * taps sends one game message.
     */
    public final void sendDice() {
        if (FastClickHelper.isFastClick()) return;
        presenter.sendGame(16);
    }

    /**
     * A red packet with status 0 is first received through the presenter. Any other status opens
     * the packet's client URL instead.
     */
    public final void openRedPacket(int position) {
        ChatMsgDM msg = presenter.getMessage(position);
        if (msg.getRedPacket().getStatus() == 0) { //红包可领取状态，需要先领取
            presenter.receiveRedPacket(position);
        } else {
            presenter.openClientUrl(msg.getRedPacket().getClient_url());
        }
    }

    /**
     * A null result, a null dialog list or an empty list returns at once, on both branches. With
     * isShow the buttons go to a menu. Otherwise a video button with a tip popup gets error code
     * -2 and its tip is shown in place of starting the video dialog.
     */
    @Override
    public void onAbilitiesResult(AbilitiesP abilitiesP, boolean isShow) {
        if (null == abilitiesP || null == abilitiesP.getDialog() || abilitiesP.getDialog().size() < 1) {
            return;
        }
        if (isShow) {
            showDialogButtons(abilitiesP.getDialog());
        } else {
            DialogButton button = presenter.getDialogButton("video");
            if (null != button && button.getTip_popup() != null) {
                button.setError_code(-2);
                presenter.showAbilityTip(button, false);
                return;
            }
            presenter.startDialog("video");
        }
    }

    /**
     * Plays a one-time guide animation above the input bar. It returns early when the per-user
     * "voice_reply_guide" preference is already true. That flag is written only in onFinished, so
     * a guide that never finishes playing will be shown again next time.
     */
    public synchronized void showVoiceReplyGuide() {
        boolean sks = SPManager.getInstance().getBoolean("voice_reply_guide" + presenter.getCurrentUser().getId(), false);
        if (sks)
            return;
        // 快捷语音引导动画
        final SVGAImageView svga = new SVGAImageView(getContext());
        // Size is 290×42 dp. At a density of 2 that is 580×84 px, and the height is used below to
        // place the view above the input.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        params.width = DisplayHelper.dp2px(290);
        params.height = DisplayHelper.dp2px(42);
        svga.setLayoutParams(params);
        if (chatInput != null) {
            chatInput.getLocationAsync(new ChatInput2.LocationCallback() {
                @Override
                public void onLocation(int[] location) {
                    // A null location or a negative x is logged and nothing is added. Otherwise
                    // the view sits 5 dp left of the input and 10 dp above it. For example, at
                    // density 2 and location (40, 1500) it goes to x = 30, y = 1500 − 84 − 20 =
                    // 1396.
                    if (location != null && location[0] >= 0) {
                        svga.setX(location[0] - DisplayHelper.dp2px(5));
                        svga.setY(location[1] - params.height - DisplayHelper.dp2px(10));
                        RelativeLayout rl = findViewById(R.id.rootview);
                        if (rl == null) return;
                        rl.addView(svga);
                        svga.setVisibility(View.VISIBLE);
                        svga.setLoops(1);
                        svga.setCallback(new SvgaCallback() {
                            @Override
                            public void onRepeat() {
                                SvgaCallbackDefaults.onRepeat(this);
                            }

                            @Override
                            public void onStep(int current, double percentage) {
                                SvgaCallbackDefaults.onStep(this, current, percentage);
                            }

                            @Override
                            public void onFinished() {
                                // Marks the guide as seen for the current user only after one full
                                // loop, because setLoops(1) is set above.
                                SPManager.getInstance().putBoolean("voice_reply_guide" + presenter.getCurrentUser().getId(), true);
                            }

                            @Override
                            public void onPause() {
                                SvgaCallbackDefaults.onPause(this);
                            }
                        });
                        svga.playAsset("chat_voice_reply_guide.svga");
                    } else {
                        MLog.i("chatwidget", "iv_voice location[0]" + (location == null ? "null" : String.valueOf(location[0])));
                    }
                }
            });
        }
    }

    public final void showDialogIcon() {
    }

    /**
     * Hides the row's download spinner when the row is on screen. Playback starts only if this row
     * is still the one the user asked to play, so a late download for another row does not start
     * sound.
     */
    @Override
    public void onAudioDownloadSuccess(int position) {
        if (layoutManager == null) {
            return;
        }
        View viewItem = layoutManager.findViewByPosition(position);
        if (null != viewItem && null != viewItem.findViewById(R.id.progress_status)) {
            setVisibility(viewItem.findViewById(R.id.progress_status), View.GONE);
        }
        // viewItem can be null when the row is scrolled off screen, and it is passed to
        // playAudioAt as it is.
        if (playingAudioPosition == position) {
            playAudioAt(position, viewItem);
        }
    }

    @Override
    public void onAudioDownloadFail(int position) {
        // After the toast and hiding the spinner, playback moves on to the next eligible audio, so
        // one failed download does not stop the chain.
        showToast("加载失败，请重试！");
        if (layoutManager == null) {
            return;
        }
        View viewItem = layoutManager.findViewByPosition(position);
        if (null != viewItem && null != viewItem.findViewById(R.id.progress_status)) {
            setVisibility(viewItem.findViewById(R.id.progress_status), View.GONE);
        }
        playNextAudio();
    }

    /**
     * 点击头像，查看发送者资料
     *
     * @param position
     */
    @Override
    public void onAvatarClick(int position) {
        // Looks up the sender id of the message at this row and routes to that user's profile
        // page.
        presenter.getRouter().toUserDetail(presenter.getMessage(position).getSender_id());
    }

    /**
     * Dispatches a row tap by message type. A null message or an unknown type does nothing. An
     * audio tap is ignored while AudioManager reports busy.
     */
    @Override
    public void onItemClick(View clickView, int position) {
        ChatMsgDM message = presenter.getMessage(position);
        if (null == message) return;
        if (message.isAudio()) {// 语音
            if (AudioManager.getInstance().isBusy()) return;
            playAudioAt(position, clickView);
        } else if (message.isImage()) {// 图片
            previewImage(position);
        } else if (message.isDialogVideo()) {// 视频
            requestDialog("video");
        } else if (message.isDialogAudio()) {// 语音
            requestDialog("audio");
        } else if (message.isRedPacket()) {// 红包
            openRedPacket(position);
        }
    }

    /**
     * Plays the exit animation on the follow guide and makes it invisible when the animation ends,
     * so the guide keeps its space in the layout.
     */
    public void hideFollowGuide() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_dialog_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(followGuideView, View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        followGuideView.clearAnimation();
        followGuideView.setAnimation(animation);
    }

    @Override
    public void refreshMessagesToBottom() {
        // Shorthand for a refresh that forces a scroll to the bottom without the inserted-message
        // flag.
        updateMessages(true, false);
    }

    /**
     * 刷新view
     *
     * @param moveToBottom true 是否移动到最底部
     */
    @Override
    public void updateMessages(final boolean moveToBottom, final boolean hasInsertedMessage) {
        // While the list is detached from its window, the update is retried every 200 ms until the
        // list attaches or the activity is no longer usable. A null list drops the update.
        if (messageList == null) return;
        if (messageList.isAttachedToWindow() == false) {
            if (!Util.isActivityUseable(getActivity())) return;
            ThreadPoolManager.getInstance().getMainExecutor().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateMessages(moveToBottom, hasInsertedMessage);
                }
            }, 200L);
            return;
        }
        if (hasInsertedMessage) { //新消息，有插入的操作
            refreshMessages(moveToBottom);
        } else { //表示无新消息
            refreshMessages(moveToBottom);
        }
    }

    public final void refreshMessages(final boolean moveToBottom) {
        // The log value is computed on the calling thread before the work is posted, so it can
        // differ from the bottom check made inside the runnable.
        MLog.i("chat", "111 isScrollBottom() " + isScrollBottom2());
        // Runs on the main executor, so the adapter is notified on the UI thread even when this is
        // called from elsewhere. A null adapter skips the notify but still allows the scroll.
        ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
                if ((LinearLayoutManager) messageList.getLayoutManager() == null) {
                    return;
                }
                // Scrolls when asked to, or when the list already sits at the bottom, so new rows
                // stay in view. A user reading older messages is not pulled down.
                if (moveToBottom || isScrollBottom2()) {
                    scheduleScroll(300L);
                }
            }
        });
    }

    /**
     * Only a true cleanMessage with the tip not yet on screen queues the check. The tip becomes
     * visible only if the list is not at the bottom, and it is hidden again by a tap on it or by
     * the scroll listener.
     */
    @Override
    public void showNewMessageTip(final boolean cleanMessage) {
        if (cleanMessage && !newMessageView.isShown()) {
            ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (!isScrollBottom2()) {
                        setVisibility(R.id.atv_new_message, View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onInterAction(InterAction action) {
        // Passes the interaction's guide-follow flag to checkGuideFollow, which applies the same
        // following and shown-once checks used for user info.
        checkGuideFollow(action.isGuide_follow());
    }

    @Override
    public void insertItems(int fromPosition, int size) {
        // Range insert for new rows. It does nothing before onAfterCreate creates the adapter and
        // after onDestroy clears it.
        if (messageAdapter != null) {
            messageAdapter.notifyItemRangeInserted(fromPosition, size);
        }
    }

    @Override
    public void refreshItem(int position) {
        if (messageAdapter != null) {
            messageAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Updates the title and the stored conversation-list record with the new name, then closes the
     * remark dialog if it was created.
     */
    @Override
    public void onRemarkSuccess(User user) {
        setText(R.id.txt_top_center, user.getShowName());
        ChatListDM.updateUserInfo(user); // 顺便更新对话列表的数据
        if (bottomDialog != null) bottomDialog.dismiss();
    }

    /**
     * Applies the chat user's details to the page. It returns early when the activity is unusable
     * or the user is null. Quick replies are requested first, so getQuickRepliesSuccess can fill
     * the input later.
     */
    @Override
    public void showUserInfo(User user) {
        if (!Util.isActivityUseable(getActivity())) return;
        if (null == user) return;
        presenter.requestQuickReplies();
        setText(titleText, user.getShowName());
        user.getIntimacy_info();
        if (!user.isHidden_dialog_icon()) {
            showDialogIcon();
        }
        UserDynamic userDynamic = user.getNewest_feed();
        if (null != userDynamic) {
            presenter.setNewestFeed(userDynamic);
        }
        checkGuideFollow(user.isGuide_follow());
        // Distance text is shown only when non-empty, and the view is otherwise removed from
        // layout with GONE.
        if (!TextUtils.isEmpty(user.getLocation_text())) {
            int tv_distance = R.id.tv_distance;
            setText(tv_distance, user.getLocation_text());
            setVisibility(tv_distance, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_distance, View.GONE);
        }
        if (chatInput != null) {
            chatInput.setHint(user.getChat_placeholder());
        }

        if (!TextUtils.isEmpty(user.getChat_assistant_menu_svga_url()) && chatInput != null) {
            chatInput.showTopic(user.getChat_assistant_menu_svga_url());
        }
        // A sealed account gets a dialog whose confirm callback finishes the page.
        if (user.isSealAccount()) {
            ConfirmDialog2 confirmDialog = new ConfirmDialog2(getContext(), user.getStatus_text());
            confirmDialog.setConfirmText(getString(R.string.got_it));
            confirmDialog.setCallback(confirmCallback);
            confirmDialog.show();
        }
        // Blurs the fetched avatar only when the opening form had no avatar URL. onAfterCreate
        // already blurs the form's avatar when it has one, so the background is not loaded twice.
        if (null != userForm && TextUtils.isEmpty(userForm.getAvatar_url()) && !TextUtils.isEmpty(user.getAvatar_url())) {
            final ImageLoader loader = new ImageLoader(-1);
            loader.loadBitmap(user.getAvatar_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    if (bitmap != null) {
                        Bitmap tempBitmap = loader.blurBitmap(ChatWidgetAuth.this.getContext(), bitmap, 2);
                        if (tempBitmap != null) {
                            chatBackground.setImageBitmap(tempBitmap);
                        }
                    }
                }
            });
        }
        // Red packet progress is forwarded to the input bar even when it is null, and
        // chatInput.setSbRedPackage decides what to show.
        updateRedPacketProgress(user.getSystem_red_packet_progress());
        if (user.getGuide_update_profile() != null) {
            showGuideProfile(user.getGuide_update_profile());
        }

        // The voice reply guide plays only for users who have quick replies hidden and the audio
        // guide flag on.
        if (!user.isShow_quick_reply() && user.isShow_audio_guide()) {
            showVoiceReplyGuide();
        }
        // 显示爱情之树tag
        LoveTreeTag loveTreeTag = user.getLove_tree_tag();
        if (null != loveTreeTag) {
            int iv_love_tree_tag = R.id.iv_love_tree_tag;
            setVisibility(iv_love_tree_tag, View.VISIBLE);
            displayImageWithCacheable(iv_love_tree_tag, loveTreeTag.getTag_url(), -1);
        } else {
            setVisibility(R.id.iv_love_tree_tag, View.INVISIBLE);
        }
    }

    @Override
    public void setQuickReplyVisible(boolean isShow) {
        // Only a request to hide does anything: the reply list is turned off and any open quick
        // replies are closed. A true value is ignored here.
        if (chatInput != null && !isShow) {
            chatInput.setShowReplyList(isShow);
            if (!isShow) {
                chatInput.hideQuickReplies();
            }
        }
    }

    @Override
    public void dismissFollowGuide() {
        // Hides the follow guide only when it exists and is currently on screen, so the exit
        // animation is not replayed on a hidden view.
        if (followGuideView != null && followGuideView.isShown()) {
            hideFollowGuide();
        }
    }

    @Override
    public void updateChatPlaceholder(Chat chat) {
        // The hint changes only when the chat has a non-empty placeholder, so an empty value keeps
        // the hint from showUserInfo.
        if (chat != null && chatInput != null && !TextUtils.isEmpty(chat.getChat_placeholder())) {
            chatInput.setHint(chat.getChat_placeholder());
        }
    }

    /**
     * View ids compared in clickListener.onClick. Most are registered in addViewAction.
     * SELECT_TOPIC is matched through the selectTopicIcon view.
     */
    private static final int CLICK_LIFT_USER = R.id.iv_lift_user;
    private static final int SELECT_TOPIC = R.id.iv_select_topic;
    private static final int TOP_CLICK_LEFT = R.id.view_top_left;
    private static final int TOP_CLICK_RIGHT = R.id.view_top_right;
    private static final int IV_CLOSE_TIP = R.id.iv_close_tip;
    private static final int INTIAMACY_CLICK = R.id.ll_intimacy;
    private static final int FOLLOW_CLICK = R.id.tv_follow;
    private static final int CLOSE_FOLLOW_GUIDE = R.id.iv_close_follow;
    private static final int SHOW_NEW_MESSAGE = R.id.atv_new_message;
    private static final int CLOSE_GUIDE_PROFILE = R.id.iv_close_guide_profile;
    private static final int REWARD_GUIDE_CLICK = R.id.ll_reward_guide;
    private static final int P2P_CHAT_TIP = R.id.tv_p2p_chat_tip;
    private static final int LOVE_TREE = R.id.iv_love_tree_tag;
    private static final int LIVE_ENTER = R.id.cl_live_enter;

    @Override
    public void addViewAction() {
        super.addViewAction();
        VoiceRecordManager.companion.getInstance().addListener(AudioFromType.NORMAL_CHAT.getKey(), new VoiceRecordListenerAdapter() {
            @Override
            public void onRecordStart(String tag) {
                MLog.d("kestrel", "onStartRecord");
                presenter.startTyping("audio");
                if (messageAdapter != null) {
                    messageAdapter.stopAudio();
                }
            }

            @Override
            public void onFileReady(String tag, long duration) {
                // The tag holds the recorded file path and is sent with its duration as an audio
                // message after the typing state is cleared.
                MLog.d("kestrel", "onFinishRecord : path =" + tag + "---duration = " + duration);
                presenter.stopTyping("audio");
                presenter.sendAudio(tag, duration);
            }

            @Override
            public void onRecordCancel() {
                MLog.d("kestrel", "onCancelRecord");
                presenter.stopTyping("audio");
            }

            // OTHER errors show the generic toast, report the message with a "uid:" prefix to the
            // analytics error reporter, and then toast the message, which is replaced by a default
            // text when empty. TOO_SHORT toasts the given message, and other codes show nothing.
            // Every code stops the audio typing state.
            @Override
            public void onRecordError(String error, ErrorCode typeError) {
                MLog.d("kestrel", "onErrorRecord : message =" + error + "---errorCode = " + typeError.name());
                if (typeError == ErrorCode.OTHER) {
                    showToast(R.string.record_error);
                    String uid = "uid:" + presenter.getCurrentUser().getId() + "\n\r";
                    if (TextUtils.isEmpty(error)) {
                        error = "录音出错了";
                    }
                    MobclickAgent.reportError(RuntimeData.getInstance().getContext(), uid + error);
                    showToast(error);
                } else if (typeError == ErrorCode.TOO_SHORT) {
                    showToast(error);
                }
                presenter.stopTyping("audio");
            }
        });
        // The input and gift callbacks are fields, so releaseInput can detach them when the page
        // is destroyed.
        chatInput.setCallback(inputCallback);
        chatInput.setAudioFromType(AudioFromType.NORMAL_CHAT);
        giftView.setCallback(giftCallback);
        setViewOnClick(TOP_CLICK_LEFT, clickListener);
        setViewOnClick(TOP_CLICK_RIGHT, clickListener);
        setViewOnClick(IV_CLOSE_TIP, clickListener);
        setViewOnClick(INTIAMACY_CLICK, clickListener);
        setViewOnClick(FOLLOW_CLICK, clickListener);
        setViewOnClick(CLOSE_FOLLOW_GUIDE, clickListener);
        setViewOnClick(selectTopicIcon, clickListener);
        setViewOnClick(REWARD_GUIDE_CLICK, clickListener);
        setViewOnClick(SHOW_NEW_MESSAGE, clickListener);
        setViewOnClick(R.id.tv_guide_profile_button, clickListener);
        setViewOnClick(CLOSE_GUIDE_PROFILE, clickListener);
        messageList.addOnScrollListener(scrollListener);
        p2pTipView.setOnClickListener(clickListener);
        setViewOnClick(LOVE_TREE, clickListener);
        setViewOnClick(LIVE_ENTER, clickListener);
    }

    /**
     * Gift panel callbacks. A sent gift hides the panel and is sent through ImHelper to the
     * current chat user with the "chat" source tag.
     */
    public GiftView.Callback giftCallback = new GiftView.Callback() {
        public void onRecharge() {

        }

        @Override
        public void onGiftSent(Gift gift) {
            setVisibility(giftView, View.GONE);
            ImHelper.sendGift(gift, null, "chat", presenter.getChatUserId());
        }

        @Override
        public void onSendGift(Gift gift, String giftName) {
            GiftCallbackDefaults.onGiftSelected(this, gift, giftName);
        }
    };

    /**
     * Shares the fast-click guard with other actions, then asks the presenter to start a dialog of
     * the given type, "video" or "audio" from onItemClick.
     */
    public void requestDialog(String type) {
        if (FastClickHelper.isFastClick()) return;
        presenter.startDialog(type);
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {

        }

        // Routes clicks by view id. Branches that read the chat user return early when it is null,
        // so a tap before chat info loads does nothing.
        @Override
        public void onClick(View v) {
            if (CLICK_LIFT_USER == v.getId()) {
                presenter.getChatUser();
                setVisibility(selectTopicIcon, View.INVISIBLE);
                presenter.onLiftUserClick();
            } else if (SELECT_TOPIC == v.getId()) {
                if (presenter.getChatUser() == null) return;
                // The topic dialog gets the chat user's id as a string, and its selections come
                // back through topicCallback.
                TopicDialog dialog = new TopicDialog(getActivity(), String.valueOf(presenter.getChatUser().getId()));
                dialog.setListener(topicCallback);
                dialog.show();
            } else if (TOP_CLICK_LEFT == v.getId()) {
                // The draft is saved before finishing, so the text typed so far is kept for this
                // conversation.
                closeInput();
                finish();
            } else if (TOP_CLICK_RIGHT == v.getId()) {
                getUserFeedSealStatus();
            } else if (IV_CLOSE_TIP == v.getId()) {
            } else if (INTIAMACY_CLICK == v.getId()) {
                if (null != presenter.getChatUser() && presenter.getChatUser().getIntimacy_info() != null) {
                    presenter.openIntimacy(presenter.getChatUser().getIntimacy_info().getClick_url());
                }
            } else if (FOLLOW_CLICK == v.getId()) {
                presenter.toggleFollow();
            } else if (CLOSE_FOLLOW_GUIDE == v.getId()) {
                hideFollowGuide();
                // Closing the guide also reports a "guide_follow" event for the chat user's id.
                BaseApi.getInstance().reportEvent(String.valueOf(presenter.getChatUserId()),
                        "guide_follow", "guide_follow", 0, null);
            } else if (SHOW_NEW_MESSAGE == v.getId()) { //新消息
                setVisibility(SHOW_NEW_MESSAGE, View.GONE);
                // Hides the new-message tip and scrolls after 300 ms. If a scroll is already
                // pending, the earlier one is kept.
                scheduleScroll(300L);
            } else if (REWARD_GUIDE_CLICK == v.getId()) {
                if (null == presenter.getChatUser() || null == presenter.getChatUser().getChat_reward_guide()) return;
                ChatRewardGuide chatRewardGuide = presenter.getChatUser().getChat_reward_guide();
                new RewardGuideDialog(getContext(), chatRewardGuide).show();
            } else if (R.id.tv_guide_profile_button == v.getId()) {
                if (null == presenter.getChatUser() || null == presenter.getChatUser().getGuide_update_profile()) return;
                presenter.getRouter().openUrl(presenter.getChatUser().getGuide_update_profile().getClick_url());
            } else if (CLOSE_GUIDE_PROFILE == v.getId()) {
                setVisibility(R.id.rl_guide_profile, View.GONE);
            } else if (P2P_CHAT_TIP == v.getId()) {
                User user = presenter.getChatUser();
                if (user == null) return;
                presenter.getRouter().openUrl(user.getComplain_url());
            } else if (LOVE_TREE == v.getId()) {
                User user = presenter.getChatUser();
                if (user == null) return;
                LoveTreeTag loveTreeTag = user.getLove_tree_tag();
                if (loveTreeTag == null) return;
                presenter.getRouter().openUrl(loveTreeTag.getClient_url());
            } else if (LIVE_ENTER == v.getId()) {
                // The chat user is wrapped as a single-room list so the live room page can be
                // opened for just this user.
                User user = presenter.getChatUser();
                if (user == null) return;
                List<Room> rooms = new ArrayList<>();
                rooms.add(user.toRoom());
                LiveRoomP liveRoomP = new LiveRoomP();
                liveRoomP.setRooms(rooms);
                presenter.getRouter().openLiveRoom(liveRoomP);
            }
        }
    };

    /**
     * Users with a noble level of 8 or more first request the feed seal status. Everyone else gets
     * the menu at once with -1, which leaves out the feed-forbidden item.
     */
    public void getUserFeedSealStatus() {
        if (presenter.getCurrentUser().getNoble_level() >= 8) {
            presenter.requestFeedSealStatus();
        } else {
            showMoreMenu(-1);
        }
    }

    /**
     * Created with Handler's default constructor, so it posts to the looper of the thread that
     * builds the widget. Only scrollMessageWhat is handled, and onDestroy removes any pending one.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == scrollMessageWhat) {
                scrollToBottom();
            }
        }
    };

    /** 滚动的监听器 */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The difference dx − dy is used as is. For example, dx = 0 and dy = 60 gives 60,
            // which is over 50 and marks the gesture, while dy = 30 does not.
            if (Math.abs(dx - dy) > 50 && !scrolledAway) {
                scrolledAway = true;
                User user = presenter.getChatUser();
                if (null == user) {
                    return;
                }
                user.getLive_status();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 判断滚动结束
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Clears the marker at idle so the next gesture can set it again.
                if (scrolledAway) {
                    scrolledAway = false;
                    User user = presenter.getChatUser();
                    if (null == user) {
                        return;
                    }
                    user.getLive_status();
                }
                // Reaching the bottom hides the new-message tip, because the user has now seen the
                // latest rows.
                if (isListBottom()) { //已经是底部
                    setVisibility(R.id.atv_new_message, View.GONE);
                }
            }
        }
    };

    /**
     * Input bar callbacks that turn user input into presenter calls and keep the typing state in
     * step. After each text send the field is emptied and the typing timer is reset to 0.
     */
    public ChatInput2.InputCallback inputCallback = new ChatInput2.InputCallback() {
        @Override
        public void onSendMessage(int type, final String content) {
            // A quick second send is dropped, so a double tap does not post the same text twice.
            if (FastClickHelper.isFastClick())
                return;
            presenter.sendTextMessage(content);
            if (null != chatInput) chatInput.getEtContent().setText("");
            presenter.resetTypingTime(0L);
        }

        @Override
        public void onEmoticonPick(EmoticonImage emoticonImageBean) {
            presenter.sendEmoticon(emoticonImageBean);
        }

        @Override
        public void onTextChange(CharSequence content) {
            // An empty field ends the text typing state. Any other content sends a typing notice.
            if (TextUtils.isEmpty(content)) {
                presenter.stopTyping("text");
            } else {
                presenter.sendTyping();
            }
        }

        @Override
        public void onPanelChanged(View panelView) {
            // Opening the emoticon panel starts the text typing state. Any panel change then
            // schedules a short scroll, so the latest rows stay above the panel.
            if (panelView.getId() == R.id.el_emoticon_panel) {
                presenter.startTyping("text");
            }
            onSendClick();
        }

        public void onSendClick() {
            scheduleShortScroll();
        }

        @Override
        public void onRedPacketEnd() {
            presenter.onRedPacketProgressEnd();
        }

        @Override
        public void onQuickReplyClick(QuickReply quickReply) {
            presenter.sendQuickReply(quickReply);
        }

        @Override
        public void onVoiceStart() {
            presenter.resetTypingTime(0L);
            presenter.stopTyping("text");
            // The gift panel request made while an input panel was open is carried out here, once,
            // and the flag is cleared.
            if (giftPending) {
                giftPending = false;
                showGiftView();
            }

        }

        @Override
        public void onCommonWordsClick() {
            presenter.getRouter().openCommonWords();
        }


        @Override
        public void onTopicClick() {
            if (presenter.getChatUser() == null) return;
            presenter.getRouter().openActivity(ChatTopicGroupActivityDialog.class);
        }

        @Override
        public void onKeyboardShow() {
            presenter.sendTyping();
        }

        @Override
        public void onAttached() {
            InputCallbackDefaults.onAttached(this);
        }

        @Override
        public void onKeyboardHide() {
            InputCallbackDefaults.onKeyboardHide(this);
        }

        @Override
        public void onMorePanelOpen() {
            // Stores a per-user flag under "quick_reply_show_add_audio_tip_" and the user id
            // before opening the quick reply manager.
            SPManager.getInstance().putBoolean("quick_reply_show_add_audio_tip_" + presenter.getCurrentUser().getId(), true);
            presenter.getRouter().openQuickReplyManager("open_dialog");
        }
    };

    /**
     * Reacts only to height changes. For example, a list that goes from 800 to 500 px tall
     * schedules a short scroll, while a width-only change does nothing.
     */
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (bottom - top != oldBottom - oldTop) {
                scheduleShortScroll();
            }
        }
    };

    public boolean giftPending = false; //礼物弹窗等待键盘隐藏后才打开

    /**
     * Same fast-click guard as sendDice, with its own game number sent to the presenter.
     */
    public void startGuessingGame() {
        if (FastClickHelper.isFastClick())
            return;
        presenter.sendGame(15);
    }

    /** 滚动到底部 */
    public void scrollToBottom() {
        MLog.i("corvin", "ChatWidget 滚动到底部");
        // size is the last index. For 10 messages it jumps to row 8, then smooth-scrolls to row 9,
        // so the animation covers one row. For 1 or 2 messages it only smooth-scrolls, and with
        // none it does nothing.
        int size = presenter.getMessages().size() - 1;
        if (size - 1 > 0) {
            messageList.scrollToPosition(size - 1);
        }
        if (size >= 0) {
            messageList.smoothScrollToPosition(size);
        }
    }

    /** 聊天记录是否已滚动到底部 */
    public boolean isListBottom() {
        // A missing list counts as at the bottom. Otherwise it is at the bottom when it cannot
        // scroll down any further.
        if (messageList == null) return true;
        if (!messageList.canScrollVertically(1)) return true;
        return false;
    }

    /** 当前列表是否不可再向下滚动 */
    public boolean isScrollBottom2() {
        if (messageList == null) return true;
        if (!messageList.canScrollVertically(1)) return true;
        return false;
    }

    /** 释放输入框的控制点 */
    public final void releaseInput() {
        // Releases and detaches the input and gift views and nulls the fields, so later callbacks
        // that check for null skip their work after destroy.
        if (chatInput != null) {
            chatInput.release();
            chatInput.setCallback(null);
            inputCallback = null;
            chatInput = null;
        }
        if (giftView != null) {
            giftView.release();
            giftView = null;
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        EventBus.getDefault().register(this);
        try {
            // A param that is not a UserForm is caught and treated like a missing one, and the
            // page then finishes.
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            userForm = null;
        }
        if (MLog.debug) {
            MLog.d(logTag, "ChatWidget onAfterCreate userForm " + userForm);
        }
        if (userForm == null) {
            finish();
            return;
        } else if (userForm.userid == 1 || userForm.userid == 2 || userForm.userid == 5) {
            chatInput.setVisibilityCallBtn(View.GONE);
            setVisibility(R.id.view_top_right, View.GONE);
            setVisibility(R.id.iv_top_right, View.GONE);
        } else {
            setVisibility(R.id.view_top_right, View.VISIBLE);
            setVisibility(R.id.iv_top_right, View.VISIBLE);
            chatInput.setVisibilityCallBtn(View.VISIBLE);
        }
        titleText.setText(userForm.getNickName());
        // The avatar is blurred off the main thread through blurBitmapAsync, and the result is
        // posted back to the background view.
        if (null != chatBackground) {
            if (!TextUtils.isEmpty(userForm.getAvatar_url())) {
                final ImageLoader loader = new ImageLoader(-1);
                loader.loadBitmap(userForm.getAvatar_url(), new RequestDataCallback<Bitmap>() {
                    @Override
                    public void dataCallback(Bitmap bitmap) {
                        if (bitmap != null) {
                            loader.blurBitmapAsync(getContext(), bitmap, 2, new RequestDataCallback<Bitmap>() {
                                @Override
                                public void dataCallback(final Bitmap output) {
                                    if (output != null) {
                                        if (chatBackground != null) {
                                            chatBackground.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    chatBackground.setImageBitmap(output);
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
        loadUnreadCount();
        // giftView.init and the adapter come after setUserForm, so they are built against the
        // presenter once it holds this form.
        presenter.setUserForm(userForm);
        giftView.init(mActivity, presenter.getChatUserId(), null, false);
        giftView.setFr("chat");
        messageAdapter = new ChatMessageAdapter(getContext(), presenter);
        messageList.setAdapter(messageAdapter);
        messageList.addOnLayoutChangeListener(layoutChangeListener);
        // The draft is restored for this pair of user ids before messages and chat info are
        // requested.
        chatInput.handleActivityResult(getActivity(), FileUtil.getCachePath());
        chatInput.restoreDraft(userForm.userid, presenter.getCurrentUser().getId());
        chatInput.setImageList(presenter.getChatFunctions(), voiceCallback);
        presenter.loadMessages();
        presenter.requestChatInfo();
        EventBus.getDefault().post(30);
        // Calls can also be hidden by the presenter, after the per-id choice above.
        if (presenter.isCallHidden()) {
            chatInput.setVisibilityCallBtn(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Removal uses the same key the listener was added with in addViewAction.
        VoiceRecordManager.companion.getInstance().removeListener(AudioFromType.NORMAL_CHAT.getKey());
        super.onDestroy();
        MLog.i("chat", " ondestroy 离开了聊天页面 " + presenter.getChatUserId());
        EventBus.getDefault().unregister(this);
        // Dropping the pending scroll message keeps scrollToBottom from running on a list that has
        // been torn down.
        handler.removeMessages(scrollMessageWhat);
        presenter.getRouter().releaseChat();
        releaseInput();
        // The adapter is released and the field nulled, so insertItems, refreshItem and
        // playAudioAt do nothing after this.
        if (messageAdapter != null) {
            messageAdapter.release();
        }
        messageAdapter = null;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh loads older messages. requestDataFinish ends the refresh animation when
        // the request completes.
        presenter.loadMoreMessages();
    }

    /** 页面可见请求更新 */
    @Override
    public void onResume() {
        super.onResume();
        // The action is cleared once handled, so returning to the page later does not reopen the
        // gift panel or love tree.
        if (userForm != null && TextUtils.equals(userForm.action, "gift")) {
            userForm.action = "";
            showGiftView();
        } else if (userForm != null && TextUtils.equals(userForm.action, "love_tree")) {
            userForm.action = "";
            presenter.showLoveTree();
        }
        presenter.refreshChatStatus();
        // firstResume is passed and then set to false, so only the first resume reports true.
        presenter.onPageResume(firstResume);
        firstResume = false;
        // Any voice recording still running is stopped when the page comes back.
        if (chatInput != null) chatInput.stopVoiceRecord();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();
    }

    /**
     * The guide is shown only when the user is known, not followed, guided by the server flag and
     * not yet shown. postDelayed with 0 defers it to a later pass of the message loop, and the
     * follow state is checked again there.
     */
    public void checkGuideFollow(boolean isGuideFollow) {
        if (presenter.getChatUser() == null) return;
        if (!presenter.getChatUser().isFollowing() && isGuideFollow && !guideFollowShown) {
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter.getChatUser() == null) return;
                    if (!presenter.getChatUser().isFollowing()) {
                        guideFollowShown = true;
                        setVisibility(followGuideView, View.VISIBLE);
                    }
                }
            }, 0L);
        }
    }

    @Override
    public void onPageReady() {

    }

    // 链接点击回调对象，创建后未被持有
    {
        new LinkItem.Callback() {
            @Override
            public void onLinkClick(LinkItem item) {
                String url = item.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    presenter.getAppController().getRouter().openUrl(url);
                }
            }
        };
    }

    /**
     * The sealed-account dialog confirms by finishing the page.
     */
    public ConfirmCallback confirmCallback = new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };

    /**
     * Shows the gift panel, loads its data and hides the topic icon. It does nothing after
     * releaseInput has nulled giftView.
     */
    @Override
    public void showGiftView() {
        if (giftView != null) {
            giftView.show();
            giftView.loadData();
            hideTopicButton();
        }
    }

    @Override
    public void clearInput() {
        if (chatInput != null) {
            // Empties the text field and hides the red packet UI in the input.
            chatInput.setContent("");
            chatInput.hideRedPacket();
        }
    }

    @Override
    public void showQuickVoiceRemark(ChatMsgDM chatMsgDM) {
        // Returns early without a quick voice config, and also when a create tip is present, after
        // showing that tip.
        if (presenter.getQuickVoiceConfig() == null) {
            return;
        }
        if (!TextUtils.isEmpty(presenter.getQuickVoiceConfig().getCreate_tip())) {
            //弹不可创建的提示
            showToast(presenter.getQuickVoiceConfig().getCreate_tip());
            return;
        }
        if (chatMsgDM.isAudio()) {
            Audio audio = chatMsgDM.getAudio();
            // A limit of 0 or less turns that check off. For example, with a maximum of 60 a
            // 75-second clip is refused, and with a minimum of 3 a 2-second clip is refused.
            // Non-audio messages skip both checks.
            if (presenter.getQuickVoiceConfig().getMax_duration() > 0 && audio.getDuration() > presenter.getQuickVoiceConfig().getMax_duration()) {
                showToast("快捷语音不能超过" + presenter.getQuickVoiceConfig().getMax_duration() + "秒哦～");
                return;
            } else if (presenter.getQuickVoiceConfig().getMin_duration() > 0 && audio.getDuration() < presenter.getQuickVoiceConfig().getMin_duration()) {
                showToast("快捷语音不能少于" + presenter.getQuickVoiceConfig().getMin_duration() + "秒哦～");
                return;
            }
        }
        // The dialog is created once and reused, but its rule text and limits are set again from
        // the config each time it opens.
        if (remarkDialog == null) {
            remarkDialog = new QuickReplyAddDialog(getActivity(), remarkDialogCallback);
            remarkDialog.setTitleText("添加快捷语音备注");
        }
        remarkDialog.setRemarkRule(presenter.getQuickVoiceConfig().getRemark_tip(), presenter.getQuickVoiceConfig().getMax_length(), presenter.getQuickVoiceConfig().getMin_length());
        remarkDialog.setChatMsg(chatMsgDM);
        remarkDialog.show();
    }

    @Override
    public void onAddQuickVoiceSuccess(String remark) {
        presenter.requestQuickReplies();
        if (remarkDialog != null) remarkDialog.dismiss();
        showToast(remark);
    }

    /**
     * Adds the message's id, duration and audio URL as a quick voice with the typed remark. The
     * result comes back through onAddQuickVoiceSuccess.
     */
    public QuickReplyAddDialog.Callback remarkDialogCallback =
            new QuickReplyAddDialog.Callback() {
                @Override
                public void onQuickReplyAdd(String remark, ChatMsgDM message, QuickReply reply) {
                    presenter.addQuickVoice(message.getId(), message.getAudio().getDuration(),
                            message.getAudio().getAudio_url(), remark);
                }
            };

    /**
     * Records the index before starting playback, so download callbacks and playNextAudio can tell
     * which row is current. Nothing happens while the adapter is null.
     */
    public final void playAudioAt(int index, View viewItem) {
        if (messageAdapter == null) {
            return;
        }
        playingAudioPosition = index;
        messageAdapter.playAudio(index, viewItem);
    }

    /** 拍照 */
    public void openCamera() {
        // The camera is not opened while AudioManager reports busy.
        if (AudioManager.getInstance().isBusy()) return;
        PictureSelectUtil.openCamera();
    }

    public final void previewImage(int position) {
        try {
            // 根据点击的图片位置，重新设置图片新的位置
            List<ChatMsgDM> list = presenter.getImageMessages();
            List<LocalMedia> medias = new ArrayList<LocalMedia>();
            LocalMedia media;
            int newPosition = 0;
            // Builds preview entries for every image message and finds the clicked message's place
            // among them by id. For example, a tap on the third image opens the viewer at index 2.
            // When no id matches, the index stays 0.
            for (int i = 0; i < list.size(); i++) {
                if ((presenter.getMessage(position) != null) &&
                        TextUtils.equals(presenter.getMessage(position).getId(), list.get(i).getId())) {
                    newPosition = i;
                }
                media = new LocalMedia();
                media.setMimeType("image/jpeg");
                media.setPath(list.get(i).getImage().getBig_url());
                medias.add(media);
            }
            // Any exception during the build or the preview call is caught, and the preview is
            // then simply not shown.
            PictureSelectUtil.preview(newPosition, medias);
        } catch (Exception e) {

        }
    }

    public RemarkDialog.Callback remarkCallback = new RemarkDialog.Callback() {
        @Override
        public void onSaved(String remark) {
            // Saves the remark through the presenter. On success onRemarkSuccess updates the title
            // and closes the dialog.
            presenter.updateRemark(remark);
        }

        @Override
        public void cancel() {

        }
    };

    public TopicDialog.Listener topicCallback = new TopicDialog.Listener() { // 点击了主题
        @Override
        public void onTopicSelected(String topic) {
            // The chosen topic is sent as text with the "topic" type, and closing the dialog hides
            // the topic icon.
            presenter.sendTextWithType(topic, "topic");
        }

        @Override
        public void onDismiss() {
            setVisibility(selectTopicIcon, View.INVISIBLE);
        }
    };

    public final void hideTopicButton() {
        setVisibility(selectTopicIcon, View.INVISIBLE);
    }

    public void closeInput() {
        // Saves the draft and posts event 24. It runs on back press and on the top-left close.
        if (null != chatInput) chatInput.saveDraft();
        EventBus.getDefault().post(24);
    }

    @Override
    public void showMoreMenu(int isSealAccount) {
        if (presenter.getChatUser() == null) {
            return;
        }
        if (chatListItem == null) { //首次打开菜单时查询对话记录
            chatListItem = ChatListDM.findByUserId(presenter.getChatUserId());
        }
        List<MenuItem> items = new ArrayList<MenuItem>();
        //添加备注
        items.add(new MenuItem(getString(R.string.add_remark), "add_remark", -1));
        if (chatListItem != null) {
            items.add(new MenuItem(getString(chatListItem.getStatus() != 1 ? R.string.open_top : R.string.cancel_top), "setting_top", -1));
        }

        //添加查资料
        items.add(new MenuItem(getString(R.string.find_data), "look_person_info", -1));
        //添加关注或取消关注
        items.add(new MenuItem(getString(presenter.getChatUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        // 1 adds the forbid label and 0 adds the unforbid label, and both carry the value as data.
        // Any other value, such as -1, adds no feed item.
        if (isSealAccount == 1) {
            items.add(new MenuItem(getString(R.string.feed_forbidden), "feed_forbidden", -1, Integer.valueOf(isSealAccount)));
        } else if (isSealAccount == 0) {
            items.add(new MenuItem(getString(R.string.feed_unforbidden), "feed_forbidden", -1, Integer.valueOf(isSealAccount)));
        }
        items.add(new MenuItem(getString(R.string.report), "report", -1));
        items.add(new MenuItem(getString(presenter.getChatUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        items.add(new MenuItem(getString(R.string.cancel), "cancle", -1));
        MenuDialog dialog = new MenuDialog(mActivity, items);
        dialog.setMenuClickListener(menuCallback);
        dialog.show();
    }

    public MenuDialog.MenuClickListener menuCallback = new MenuDialog.MenuClickListener() {
        // Handles both the top-right menu and the call-type menu from showDialogButtons by item
        // key. A video or audio button with a tip popup shows the tip with error code -2 in place
        // of starting the dialog.
        @Override
        public void onMenuClick(int postion, MenuItem item) {
            if ("video".equals(item.getKey())) {
                DialogButton button = presenter.getDialogButton("video");
                if (null != button && button.getTip_popup() != null) {
                    button.setError_code(-2);
                    presenter.showAbilityTip(button, false);
                    return;
                }
                presenter.startDialog("video");
            } else if ("audio".equals(item.getKey())) {
                DialogButton button = presenter.getDialogButton("audio");
                if (null != button && button.getTip_popup() != null) {
                    button.setError_code(-2);
                    presenter.showAbilityTip(button, false);
                    return;
                }
                presenter.startDialog("audio");
            } else if (TextUtils.equals(item.getKey(), "report")) { //举报
                presenter.getRouter().openReport(presenter.getChatUser().getId());
            } else if (TextUtils.equals(item.getKey(), "change_black")) { //拉黑或取消拉黑
                presenter.toggleBlack();
            } else if (TextUtils.equals(item.getKey(), "change_follow")) { //关注或取消关注
                presenter.toggleFollow();
            } else if (TextUtils.equals(item.getKey(), "look_person_info")) {  //查看个人资料
                presenter.getRouter().toUserDetail(presenter.getChatUserId());
            } else if (TextUtils.equals(item.getKey(), "setting_top")) {  //置顶
                presenter.toggleTop(chatListItem);
            } else if (TextUtils.equals("add_remark", item.getKey())) { //添加备注
                if (presenter.getChatUser() == null) return;
                if (bottomDialog == null) {
                    bottomDialog = new RemarkDialog(getActivity(), presenter.getChatUser());
                }
                bottomDialog.setCallback(remarkCallback);
                bottomDialog.show();
            } else if (TextUtils.equals("feed_forbidden", item.getKey())) {
                // The stored value is flipped when sent: an item built with 1 sends 0, and one
                // built with 0 sends 1.
                int isSealAccount = (Integer) item.getData();
                presenter.setFeedForbidden(isSealAccount == 1 ? 0 : 1);
            }
        }
    };
    /**
     * True until the first onResume has passed it to the presenter.
     */
    public boolean firstResume = true;

    /** 展示完善资料引导 */
    public void showGuideProfile(User.GuideProfile guideProfile) {
        // Each text field is set from HTML only when its source is non-empty, and the panel is
        // then shown even if all three were empty.
        if (null != guideProfile) {
            if (!TextUtils.isEmpty(guideProfile.getTitle())) {
                setText(R.id.tv_guide_profile_title, Html.fromHtml(guideProfile.getTitle()));
            }
            if (!TextUtils.isEmpty(guideProfile.getContent())) {
                setText(R.id.tv_guide_profile_content, Html.fromHtml(guideProfile.getContent()));
            }
            if (!TextUtils.isEmpty(guideProfile.getButton_content())) {
                setText(R.id.tv_guide_profile_button, Html.fromHtml(guideProfile.getButton_content()));
            }
            setVisibility(R.id.rl_guide_profile, View.VISIBLE);
        }
    }

    @Override
    public void showRedPacket(RedPacket redpacket, int position) {
        this.redPacketPosition = position;
        // An unclaimed packet (status 0) from the other user opens the grab dialog. Packets sent
        // by this user, or with any other status, open their client URL.
        if (redpacket.getStatus() == 0 && !presenter.getMessage(position).isSelfSend()) {
            RedPacketDialog redPacketDialog = new RedPacketDialog(getContext(), redpacket);
            redPacketDialog.setListener(new RedPacketDialog.Listener() {
                @Override
                public void onOpen(RedPacket redpacket) {
                    presenter.grabRedPacket(redpacket, redPacketPosition);
                }

                @Override
                public void onResult(int code, String message, String data) {
                    RedPacketDialogDefaults.onResult(this, code, message, data);
                }
            }).show();
        } else {
            presenter.openClientUrl(redpacket.getClient_url());
        }
    }

    @Override
    public void updateRedPacketProgress(RedPacketProgress progress) {
        // Ignored after releaseInput, when chatInput is null.
        if (chatInput != null) {
            chatInput.setSbRedPackage(progress);
        }
    }

    @Override
    public void showLoveTreeTip(LoveTree tree) {
        // Shows the tree's tip popup in a dialog.
        new LoveTreeTipDialog(getContext(), tree.getTip_popup()).show();
    }

    public MorePanelAdapter.PkContributionAdapter voiceCallback = new MorePanelAdapter.PkContributionAdapter() {
        @Override
        public void onItemClick(String from) {
            // Handles items from the input's more panel by key. The image picker is called with 15
            // as its last argument, the same value onActivityResult checks to send the selected
            // images.
            if (TextUtils.equals(from, "image")) {
                PictureSelectUtil.selectImage(1, false, false, true, 15);
            } else if (TextUtils.equals(from, "camera")) {
                openCamera();
            } else if (TextUtils.equals(from, "conversation")) {
                presenter.requestConversation(true);
            } else if (TextUtils.equals("guessing_game", from)) {
                startGuessingGame();
            } else if (TextUtils.equals("dice", from)) {
                sendDice();
            } else if (TextUtils.equals("send_redpacket", from)) {
                presenter.getRouter().openRedPacket(new RedPacket("send_redpacket", "chat", String.valueOf(presenter.getChatUserId())));
            } else if (TextUtils.equals("gift", from)) {
                // Shows the gift panel at once when no input panel is open. Otherwise it sets
                // giftPending and closes the panels, and onVoiceStart opens the gift panel later.
                if (null == chatInput) return;
                chatInput.showKeyboardPanel();
                if (!chatInput.hasPanelOpen()) {
                    showGiftView();
                } else {
                    giftPending = true;
                    chatInput.hideInputPanels();
                }
            } else if (TextUtils.equals("love_flower", from)) {
                // Uses chatInput without the null check of the gift branch.
                chatInput.onLoveFlowerClick();
                presenter.showLoveTree();
            }

        }
    };

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (chatInput != null) {
            // Handled at once, on the UI thread: the event is recycled after dispatch.
            (
                    new Runnable() {
                        @Override
                        public void run() {
                            if (chatInput != null) {
                                chatInput.handleTouchEvent(ev);
                                // The touch counts as inside when its raw screen point falls in
                                // the topic animation or the topic icon. A touch anywhere else
                                // hides the icon.
                                boolean isClickChatInputContain =
                                        isPointInView(chatInput.getSvgaTopic(), ev.getRawX(), ev.getRawY()) || isPointInView(selectTopicIcon, ev.getRawX(), ev.getRawY());
                                if (!isClickChatInputContain) {
                                    ImHelper.runOnView(selectTopicIcon, new Runnable() {
                                        @Override
                                        public void run() {
                                            setVisibility(selectTopicIcon, View.INVISIBLE);
                                        }
                                    });

                                }
                            }
                        }
                    }
            ).run();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares screen coordinates with the view's on-screen box, edges included. For example, a
     * view at (100, 200) measuring 50×40 covers x 100–150 and y 200–240. A null view returns
     * false.
     */
    public final boolean isPointInView(View v, float x, float y) {
        if (null == v) return false;
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    @Override
    public void onSystemMessageClick(ChatMsgDM message) {
    }

    @Override
    public void showBanners(List<Banner> list) {
    }

    @Subscribe
    public void onEventMainThread(Integer event) {
        if (event.intValue() == 10) {
            loadUnreadCount();
        } else if (event.intValue() == 51) {
            showQuickVoiceGuide();
        } else if (event.intValue() == 59) {
            Object word = BaseApi.getInstance().getTempData("KIWI_COMMON_WORDS_ADAPTER", true);
            if (word != null) {
                FastWord fastWord = (FastWord) word;
                if (!TextUtils.isEmpty(fastWord.getContent())) {
                    presenter.sendTextWithType(fastWord.getContent(), "fast_word");
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(CustomBus bus) {
        // Each what value is matched with an instanceof check, so a message of an unexpected type
        // is ignored: 1 sends a fast word, 2 a topic and 3 a quick reply.
        int what = bus.what;
        if (what == 1) {
            if (bus.getMsg() instanceof FastWord) {
                FastWord fastWord = (FastWord) bus.getMsg();
                if (!TextUtils.isEmpty(fastWord.getContent())) {
                    presenter.sendTextWithType(fastWord.getContent(), "fast_word");
                }
            }
        } else if (what == 2) {
            if (bus.getMsg() instanceof Topic) {
                Topic topic = (Topic) bus.getMsg();
                if (!TextUtils.isEmpty(topic.getContent())) {
                    presenter.sendTextWithType(topic.getContent(), "topic");
                }
            }
        } else if (what == 3 && bus.getMsg() instanceof QuickReply) {
            QuickReply quickReply = (QuickReply) bus.getMsg();
            presenter.sendQuickReply(quickReply);
        }
    }

    public final synchronized void showQuickVoiceGuide() {
        boolean sks = SPManager.getInstance().getBoolean("voice_reply_guide" + presenter.getCurrentUser().getId(), false);
        // Steps aside while the chat user's audio guide is enabled and the voice reply guide is
        // still unseen, so the two guides do not overlap.
        if (presenter.getChatUser() != null && presenter.getChatUser().isShow_audio_guide() && !sks) {
            return;
        }
        // The target view comes from the shared temp data. Without it only a log line is written.
        View quickToolBar = (View) BaseApi.getInstance().getTempData("add_quick_voice_view", true);
        if (quickToolBar != null) {
            if (guideView == null) {
                guideView = new GuideBuilder(getActivity());
            }
            // The builder is reused, and a guide already on screen is not added again.
            if (guideView.isShown()) return;
            guideView.addTarget(quickToolBar, new FixedGuideView(R.layout.guide_voice_quick_reply, 0))
                    .setShape(HighlightShape.Rectangle).setRectangleRadius(50)
                    .setOnDismissListener(new GuideView.OnDismissListener() {
                        @Override
                        public void dismiss() {
                            // Dismissal stores a per-user flag under "add_quick_voice_view" and
                            // the user id, then chains into the voice reply guide, which checks
                            // its own flag.
                            SPManager.getInstance().putBoolean("add_quick_voice_view" + presenter.getCurrentUser().getId(), true);
                            showVoiceReplyGuide();
                        }
                    }).enableAutoNext();
            guideView.showSafe();
        } else {
            MLog.i("chatwiget", "快捷语音回复引导位置定位错误");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MLog.d("marlow", "resultCode:" + resultCode + " requestCode:" + requestCode);
        // Results that are not RESULT_OK are dropped. Codes other than the three handled here are
        // ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 15) {
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            if (list != null && list.size() > 0) {
                presenter.sendImages(list);
            }
        } else if (requestCode == 909) {
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            if (list == null || list.size() <= 0) {
                return;
            }
            LocalMedia media = list.get(0);
            // The size string joins width and height with "X", for example "1080X1920". Only the
            // first selected item is sent.
            String size = media.getWidth() + "X" + media.getHeight();
            presenter.sendCameraImage(media.getPath(), size);
        } else if (requestCode == 31) {
            presenter.requestQuickReplies();
        }
    }

    public void showDialogButtons(List<DialogButton> dialog) {
        // One menu item per button, with a lock icon when locked, the price in parentheses (for
        // example "(20)"), and the button type as key so menuCallback can match "video" or
        // "audio".
        List<MenuItem> items = new ArrayList<>();
        for (DialogButton button : dialog) {
            MenuItem item = new MenuItem(button.getTitle(),
                    getResources().getColor(R.color.black_color));
            if (button.isIs_lock()) {
                item.setIcon(R.mipmap.icon_dialog_status_lock);
            }
            if (!TextUtils.isEmpty(button.getPrice_text())) {
                item.setSubtitle("(" + button.getPrice_text() + ")");
            }
            if (!TextUtils.isEmpty(button.getType())) {
                item.setKey(button.getType());
            }
            items.add(item);
        }
        // The closing cancel item is added without a key.
        items.add(new MenuItem("取消", getResources().getColor(R.color.other_color)));
        MenuDialog dialog1 = new MenuDialog(getContext(), items);
        dialog1.setMenuClickListener(menuCallback);
        dialog1.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) presenter.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key press saves the draft and posts the close event, and the key is still
        // passed on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeInput();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            userForm = null;
        }
        // A new intent reloads only when it brings a form for a different user. The same user, or
        // a form that is null or fails the cast, leaves the page as it is.
        if (null != userForm && userForm.userid != presenter.getChatUserId()) {
            presenter.reset(false);
            presenter.setUserForm(userForm);
            giftView.setUserId(userForm.userid);
            presenter.loadMessages();
            EventBus.getDefault().post(30);
        }
    }

    /** 播放下一个语音 */
    public final void playNextAudio() {
        if (playingAudioPosition == -1 || layoutManager == null)
            return;
        // When the current index is the last row or beyond, there is nothing after it and the
        // index is cleared.
        if (playingAudioPosition >= presenter.getMessages().size() - 1) {
            playingAudioPosition = -1;
            return;
        }
        boolean isOk = false;
        // Searches forward for the next audio message that has status 2 and was not sent by this
        // user. For example, with index 3 of 10 it checks rows 4 to 9 and plays the first match,
        // and with no match the index goes back to -1.
        for (int i = playingAudioPosition + 1; i < presenter.getMessages().size(); i++) {
            if (presenter.getMessage(i).isAudio() && presenter.getMessage(i).getStatus() == 2 && !presenter.getMessage(i).isSelfSend()) {
                playAudioAt(i, layoutManager.findViewByPosition(i));
                isOk = true;
                break;
            }
        }
        if (!isOk) {
            playingAudioPosition = -1;
        }
    }

    /**
     * At most one scroll message is queued. While one is pending, later requests are dropped, so
     * the first delay wins: a 100 ms request followed by a 300 ms one scrolls once, at 100 ms.
     */
    public void scheduleScroll(long delay) {
        if (handler.hasMessages(scrollMessageWhat)) {
            return;
        }
        handler.sendEmptyMessageDelayed(scrollMessageWhat, delay);
    }

    /**
     * The short 100 ms variant used for panel and layout changes.
     */
    public void scheduleShortScroll() {
        scheduleScroll(100L);
    }

    public final void loadUnreadCount() {
        // The count is read on the IO executor and applied on the view's thread through
        // ImHelper.runOnView.
        ThreadPoolManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final int unreadCount = ChatListDM.getChatUnreadCount();
                if (MLog.debug) MLog.d(logTag, "unreadcount:" + unreadCount);
                ImHelper.runOnView(unreadCountView, new Runnable() {
                    @Override
                    public void run() {
                        // A count of 0 or less hides the badge. Counts above 99 show "99+", so 150
                        // shows "99+" and 7 shows "7".
                        if (unreadCount > 0) {
                            unreadCountView.setVisibility(View.VISIBLE);
                            if (unreadCount > 99) {
                                unreadCountView.setText("99+");
                            } else {
                                unreadCountView.setText(unreadCount + "");
                            }
                        } else {
                            unreadCountView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }
}
