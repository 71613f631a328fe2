/*
 * Builds a chat screen: one Android widget that binds a message list, an input bar, a gift panel,
 * banners and several dialogs to a ChatPresenter. User actions are passed on to the presenter, and
 * the presenter's results come back through the overridden view callbacks such as onUserLoaded,
 * onBannersLoaded and onMessageSent. The lifecycle order matters. getPresenter creates the
 * presenter and image loader, onCreateContent inflates and binds the views, addViewAction attaches
 * listeners, onAfterCreate reads the UserForm and loads messages, onResume refreshes state, and
 * onDestroy releases everything. Requests to scroll to the bottom go through one Handler message
 * code, so requests that arrive close together collapse into a single scroll. Shared flags such as
 * voiceReplyIndex, scrolledAway, isGiftPending and destroyed carry state between callbacks.
 */
package k.i.w.i.m.chat;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import helper.ImHelper;
import textstyle.TextStyler;

import clickguard.FastClickHelper;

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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiFactory;
import app.api.BaseApi;

import audio.AudioManager;

import listener.ClickListener;
import listener.ConfirmCallback;

import chatdialog.LoveTreeTipDialog;
import chatdialog.RedPacketDialog;
import chatdialog.RedPacketDialogDefaults;
import remark.RemarkDialog;
import chatdialog.RewardGuideDialog;
import chatdialog.TopicDialog;

import chatpage.ChatMessageAdapter;
import chatpage.ChatPresenter;
import chatpage.FamilyApi;

import com.braletia.chatinput.ChatInput2;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog2;
import com.app.dialog.MenuDialog;
import com.app.model.BaseRuntimeData;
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
import com.app.model.protocol.bean.IntimacyInfo;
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
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.dialog.QuickReplyAddDialog;
import com.bravatro.kiwi.view.ChatScrollLayoutManager;
import com.bravatro.kiwi.view.FastReplyListView;
import com.bravatro.kiwi.view.WsTipView;

import giftcallback.GiftCallbackDefaults;

import app.guide.FixedGuideView;

import inputcallback.InputCallbackDefaults;

import chatadapter.MorePanelAdapter;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.sendvoice.AudioFromType;
import k.i.w.i.m.sendvoice.ErrorCode;

import menu.MenuItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import screen.ScreenAdapter;

import slider.SliderItem;

import svga.SvgaCallback;
import svga.SvgaCallbackDefaults;

import threadpool.ThreadPoolManager;

import app.voice.VoiceRecordListenerAdapter;
import app.voice.VoiceRecordManager;

/**
 * ChatPresenter receives this widget in getPresenter, and FastReplyListView receives it as its
 * callback in onCreateContent, so both can call back into the overridden methods below.
 */
public class KiwiChatWidget extends BaseWidget implements FamilyApi, FastReplyListView.IFastReplyCallback {
    /**
     * Created lazily in getPresenter. Most methods dereference it without a null check, and
     * onCreateContent already calls it, so it must exist before the layout is built.
     */
    public ChatPresenter chatPresenter;
    public ChatInput2 chatInput;
    /**
     * Shared loader created in getPresenter, used for the live avatar and the top tag icons.
     * onUserLoaded and onAfterCreate build their own local loaders for the blurred background
     * instead.
     */
    public ImageLoader imageLoader;

    public AnsenTextView newMessageView;
    public View followLayout;
    public TextView unreadCountText;
    public LinearLayout topTagLayout;
    public SliderLayout bannerSlider;
    public PagerIndicator pagerIndicator;
    public RecyclerView recyclerView;
    public GiftView giftView;
    public ChatMessageAdapter chatAdapter;
    public ImageView selectTopicView;
    public ImageView liftUserView;
    public TextView topCenterText;
    public LinearLayoutManager layoutManager;
    public GuideBuilder guideView;
    public View titleLayout;
    public View bannerView;
    public ProgressBar rewardProgressBar;
    /**
     * Position of the audio message in the current auto-play chain, or -1 when nothing is playing.
     * playAudioMessage sets it, and playNextVoice moves it forward or resets it. onMessageSent
     * plays a message when its position equals this value.
     */
    public int voiceReplyIndex = -1;
    /**
     * Passed to loadChatUser on the first onResume only, then cleared, so later resumes pass
     * false.
     */
    public boolean firstResume = true;
    /**
     * Non-null only while the chat user has a reward guide; onUserLoaded sets or clears it. The
     * scroll listener hides and shows it along with the banner.
     */
    public LinearLayout rewardGuideLayout;
    /**
     * Message code used for every delayed scroll. The duplicate check in scheduleScrollToBottom
     * depends on it, and so does the removal of pending scrolls in onDestroy and
     * onChatUserChanged.
     */
    public int scrollMessageWhat = 2;
    public QuickReplyAddDialog quickReplyAddDialog;
    public FastReplyListView fastReplyListView;
    public TextView p2pChatTipText;
    public ImageView intimacyIconView;
    public SVGAImageView intimacyIconSvga;
    public ConstraintLayout liveEnterLayout;
    public ImageView liveAvatarView;
    public SVGAImageView liveBorderView;
    public ImageView chatBgView;
    public UserForm userForm;
    public String logTag = "chat";
    /**
     * Latch for one scroll gesture. The first large scroll step sets it and hides the banner, the
     * reward guide and the live entry. The idle state clears it and shows them again, so each
     * toggle happens once per gesture instead of on every step.
     */
    public boolean scrolledAway;
    public RemarkDialog remarkDialog;
    /**
     * Once the follow guide has been shown, showFollowGuide will not show it again for this widget
     * instance.
     */
    public boolean followGuideShown;
    /**
     * Remembered so the red packet dialog's onOpen callback grabs the packet at the position that
     * was last clicked.
     */
    public int redPacketPosition;
    /**
     * Loaded on demand in showChatMenu only while null, then reused. It decides the pin label and
     * is the entry passed to toggleTop.
     */
    public ChatListDM chatListDM;
    /**
     * Set in onDestroy. Stops the retry loop in scrollToBottomWhenReady.
     */
    private boolean destroyed;

    public KiwiChatWidget(Context context) {
        super(context);
    }

    public KiwiChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiwiChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that builds the
     * widget, and scrollToLatest runs on that thread. Messages with any other code are ignored.
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == scrollMessageWhat) {
                scrollToLatest();
            }
        }
    };

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // In a vertical list dx is normally 0, so this compares the scroll step with 50
            // pixels. For example, dy=-60 gives |0-(-60)|=60 and counts as scrolling away, while
            // dy=30 does not.
            if (Math.abs(dx - dy) > 50) {
                if (!scrolledAway) {
                    scrolledAway = true;
                    TextStyler.setVisible(bannerView, false);
                    TextStyler.setVisible(rewardGuideLayout, false);

                    // The banner and reward guide are hidden before the user check. Only the live
                    // entry depends on the chat user.
                    User user = chatPresenter.getChatUser();
                    if (user == null) {
                        return;
                    }

                    // The live entry is toggled only when live_status is 1, the same status
                    // updateLiveState requires before showing it.
                    if (user.getLive_status() == 1) {
                        TextStyler.setVisible(liveEnterLayout, false);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the views come back only after the
            // list has stopped.
            if (newState == 0) {
                if (scrolledAway) {
                    scrolledAway = false;
                    TextStyler.setVisible(bannerView, true);
                    TextStyler.setVisible(rewardGuideLayout, true);
                    User user = chatPresenter.getChatUser();
                    if (user == null) {
                        return;
                    }

                    if (user.getLive_status() == 1) {
                        TextStyler.setVisible(liveEnterLayout, true);
                    }
                }

                // If the list rests at the bottom, every message is visible, so the new-message
                // badge is removed.
                if (isChatListAtBottom()) {
                    setVisibility(R.id.atv_new_message, GONE);
                }
            }
        }
    };

    /**
     * Merges scroll requests. If a scroll message is already queued, this request and its delay
     * are dropped. For example, scheduleScroll (100 ms) followed within 100 ms by a badge click
     * (300 ms) gives one scroll, at the first message's time.
     */
    public void scheduleScrollToBottom(long delay) {
        if (!scrollHandler.hasMessages(scrollMessageWhat)) {
            scrollHandler.sendEmptyMessageDelayed(scrollMessageWhat, delay);
        }
    }

    /**
     * One listener for all views registered in addViewAction. It dispatches on view id, and each
     * branch checks for a loaded chat user before using it.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_lift_user) { //唤醒
                chatPresenter.getChatUser();
                // Both assistant icons are hidden before liftUser is requested, so they cannot be
                // tapped again while the request is running.
                setVisibility(liftUserView, View.INVISIBLE);
                setVisibility(selectTopicView, View.INVISIBLE);
                chatPresenter.liftUser();
            } else if (view.getId() == R.id.iv_select_topic) {// 话题
                User user = chatPresenter.getChatUser();
                if (user == null) return;
                // The dialog gets the chat user id as a string; its choice comes back through
                // topicDialogListener.
                TopicDialog topicDialog = new TopicDialog(getActivity(), String.valueOf(chatPresenter.getChatUser().getId()));
                topicDialog.setListener(topicDialogListener);
                topicDialog.show();
            } else if (view.getId() == R.id.view_top_left) {//返回
                // closeChat saves the draft and posts its bus event before the activity finishes.
                closeChat();
                finish();
            } else if (view.getId() == R.id.view_top_right) {//更多
                // getUserFeedSealStatus decides whether the menu is opened at once or only after
                // the presenter checks the feed seal status.
                getUserFeedSealStatus();
            } else if (view.getId() == R.id.iv_close_tip) { //关闭提示，不做处理
            } else if (view.getId() == R.id.ll_intimacy) {//亲密度
                if (chatPresenter.getChatUser() != null && chatPresenter.getChatUser().getIntimacy_info() != null) {
                    chatPresenter.openIntimacyUrl(chatPresenter.getChatUser().getIntimacy_info().getClick_url());
                }
            } else if (view.getId() == R.id.tv_follow) {//关注
                chatPresenter.changeFollow();
            } else if (view.getId() == R.id.iv_close_follow) {//点击关闭关注
                hideFollowGuide();
                // Closing the follow guide by hand is reported as a "guide_follow" event for the
                // chat user.
                BaseApi.getInstance().reportEvent(String.valueOf(chatPresenter.getChatUserId()), "guide_follow", "guide_follow", 0, null);
            } else if (view.getId() == R.id.atv_new_message) {
                setVisibility(R.id.atv_new_message, GONE);
                // The badge is hidden at once, and the scroll goes through the shared delayed
                // message so it merges with other pending scrolls.
                scheduleScrollToBottom(300L);
            } else if (view.getId() == R.id.ll_reward_guide) {
                if (chatPresenter.getChatUser() == null) {
                    return;
                }

                if (chatPresenter.getChatUser().getChat_reward_guide() == null) {
                    return;
                }

                ChatRewardGuide chatRewardGuide = chatPresenter.getChatUser().getChat_reward_guide();
                RewardGuideDialog wallDialog = new RewardGuideDialog(getContext(), chatRewardGuide);
                wallDialog.show();
            } else if (view.getId() == R.id.tv_guide_profile_button) {
                if (chatPresenter.getChatUser() == null) {
                    return;
                }

                if (chatPresenter.getChatUser().getGuide_update_profile() == null) {
                    return;
                }
                // Opens the URL attached to the profile-update guide; the two checks above stop a
                // missing user or guide from reaching this line.
                chatPresenter.getRouter().openUrl(chatPresenter.getChatUser().getGuide_update_profile().getClick_url());
            } else if (view.getId() == R.id.iv_close_guide_profile) {
                setVisibility(R.id.rl_guide_profile, GONE);
            } else if (view.getId() == R.id.tv_p2p_chat_tip) {
                User user = chatPresenter.getChatUser();
                if (user == null) {
                    return;
                }
                chatPresenter.getRouter().openUrl(user.getComplain_url());
            } else if (view.getId() == R.id.iv_love_tree_tag) {
                User user = chatPresenter.getChatUser();
                if (user == null) {
                    return;
                }
                LoveTreeTag loveTreeTag = user.getLove_tree_tag();
                if (loveTreeTag == null) return;
                chatPresenter.getRouter().openUrl(loveTreeTag.getClient_url());
            } else if (view.getId() == R.id.cl_live_enter) {
                User user = chatPresenter.getChatUser();
                if (user == null) {
                    return;
                }
                // The live room screen takes a list, so the chat user is turned into a single Room
                // and wrapped in a one-element list.
                List<Room> rooms = new ArrayList<>();
                rooms.add(user.toRoom());
                LiveRoomP liveRoomP = new LiveRoomP();
                liveRoomP.setRooms(rooms);
                chatPresenter.getRouter().openLiveRoom(liveRoomP);
            }
        }

        @Override
        public void onNormalClick(View v) {

        }
    };


    /**
     * Shows the live entry only when live_status is 1 and a live URL is present; otherwise it
     * becomes INVISIBLE, which keeps its layout space. A null user leaves the current state
     * unchanged. The avatar is loaded only when its URL is non-empty.
     */
    public final void updateLiveState(User user) {
        if (user == null) {
            return;
        }
        if (user.getLive_status() == 1 && !TextUtils.isEmpty(user.getLive_url())) {
            liveEnterLayout.setVisibility(VISIBLE);
            if (liveBorderView != null) {
                liveBorderView.playUrl(user.getLive_avatar_url());
            }
            if (!TextUtils.isEmpty(user.getAvatar_url())) {
                imageLoader.displayImage(user.getAvatar_url(), liveAvatarView);
            }
        } else {
            liveEnterLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * A chosen topic is sent as text tagged "topic". Dismissing the dialog hides both assistant
     * icons.
     */
    public TopicDialog.Listener topicDialogListener = new TopicDialog.Listener() {
        @Override
        public void onTopicSelected(String content) {
            chatPresenter.sendText(content, "topic");
        }

        @Override
        public void onDismiss() {
            setVisibility(liftUserView, View.INVISIBLE);
            setVisibility(selectTopicView, View.INVISIBLE);
        }
    };

    /**
     * Shared by showChatMenu and showDialogMenu. It branches on the item key; keys that match no
     * branch, such as the cancel item's key, do nothing here.
     */
    public MenuDialog.MenuClickListener menuListener = new MenuDialog.MenuClickListener() {
        @Override
        public void onMenuClick(int position, MenuItem item) {
            if ("video".equals(item.getKey())) {//视频聊天
                // If the presenter has a dialog button of this type with a tip popup, the button
                // is marked with error code -2 and handed to handleDialogButton instead of
                // starting the call directly.
                DialogButton btn = chatPresenter.findDialogButton("video");
                if (btn != null && btn.getTip_popup() != null) {
                    btn.setError_code(-2);
                    chatPresenter.handleDialogButton(btn, false);
                } else {
                    chatPresenter.startCall("video");
                }
            } else if ("audio".equals(item.getKey())) {//语音聊天
                DialogButton btn = chatPresenter.findDialogButton("audio");
                if (btn != null && btn.getTip_popup() != null) {
                    btn.setError_code(-2);
                    chatPresenter.handleDialogButton(btn, false);
                } else {
                    chatPresenter.startCall("audio");
                }
            } else if (TextUtils.equals(item.getKey(), "report")) {//用户举报
                // Uses the chat user without a null check; showChatMenu returns early without
                // building this menu when no user is loaded.
                chatPresenter.getRouter().openReport(chatPresenter.getChatUser().getId());
            } else if (TextUtils.equals(item.getKey(), "change_black")) {//从黑名单移除或者拉黑用户
                chatPresenter.changeBlack();
            } else if (TextUtils.equals(item.getKey(), "change_follow")) {//取消关注或关注
                chatPresenter.changeFollow();
            } else if (TextUtils.equals(item.getKey(), "look_person_info")) {//查看用户资料
                chatPresenter.getRouter().toUserDetail(chatPresenter.getChatUserId());
            } else if (TextUtils.equals(item.getKey(), "setting_top")) {//置顶消息
                chatPresenter.toggleTop(chatListDM);
            } else if (TextUtils.equals("add_remark", item.getKey())) {
                User user = chatPresenter.getChatUser();
                if (user == null) {
                    return;
                }
                // The remark dialog is built once and keeps the user it was created with. The
                // callback is set again before every show.
                if (remarkDialog == null) {
                    remarkDialog = new RemarkDialog(getActivity(), chatPresenter.getChatUser());
                }
                remarkDialog.setCallback(remarkListener);
                remarkDialog.show();
            } else if (TextUtils.equals("feed_forbidden", item.getKey())) {
                // The item's data holds the menuLevel from showChatMenu. Level 1 (forbid item)
                // sends 0 and level 0 (unforbid item) sends 1, so the request flips the current
                // state.
                int feedForbidden = (int) item.getData();
                chatPresenter.setFeedForbidden(feedForbidden == 1 ? 0 : 1);
            }
        }
    };

    public RemarkDialog.Callback remarkListener = new RemarkDialog.Callback() {
        @Override
        public void onSaved(String remark) {
            chatPresenter.setRemark(remark);
        }

        @Override
        public void cancel() {
        }
    };

    public SliderItem.OnBannerClickListener bannerListener = new SliderItem.OnBannerClickListener() {

        @Override
        public void onBannerClick(SliderItem slider) {
            // Sliders with an empty redirect URL are ignored when clicked.
            String url = slider.getRedirectUrl();
            if (!TextUtils.isEmpty(url)) {
                chatPresenter.getAppController().getRouter().openUrl(url);
            }
        }
    };

    @Override
    public void hideFollowLayoutIfShown() {
        // isShown is also false when any ancestor is hidden, so an offscreen layout is not
        // animated out.
        if (this.followLayout != null && followLayout.isShown()) {
            hideFollowGuide();
        }
    }


    @Override
    public void onAvatarClick(int position) {
        // Opens the profile of the sender of the tapped message, looked up by its list position.
        chatPresenter.getRouter().toUserDetail(chatPresenter.getChatMsg(position).getSender_id());
    }

    @Override
    public void onRedPacketClick(RedPacket redPacket, int position) {
        redPacketPosition = position;
        if (redPacket.getStatus() == 0 && !chatPresenter.getChatMsg(position).isSelfSend()) {
            new RedPacketDialog(getContext(), redPacket)
                    .setListener(new RedPacketDialog.Listener() {
                        @Override
                        public void onOpen(RedPacket redPacket) {
                            chatPresenter.grabRedPacket(redPacket, redPacketPosition);
                        }

                        @Override
                        public void onResult(int code, String message, String extra) {
                            // Result handling is left to the shared default implementation.
                            RedPacketDialogDefaults.onResult(this, code, message, extra);
                        }
                    }).show();
        } else {
            chatPresenter.openRedPacketUrl(redPacket.getClient_url());
        }
    }

    @Override
    public void showLoveTreeTip(LoveTree loveTree) {
        LoveTreeTipDialog tip = new LoveTreeTipDialog(getContext(), loveTree.getTip_popup());
        tip.show();
    }

    /**
     * Item-tap path. Unlike onRedPacketClick, it checks only the status: status 0 goes to
     * clickRedPacket whoever sent it, and any other status opens the packet URL.
     */
    public final void openRedPacket(int position) {
        ChatMsgDM chatMsg = chatPresenter.getChatMsg(position);
        if (chatMsg.getRedPacket().getStatus() == 0) {
            chatPresenter.clickRedPacket(position);
        } else {
            chatPresenter.openRedPacketUrl(chatMsg.getRedPacket().getClient_url());
        }
    }

    /**
     * When an SVGA URL is present, the animation replaces the static icon. The intimacySvga
     * callback in onCreateContent swaps the static icon back in after the single loop. A value
     * above 14 also replays the call animation on the input bar.
     */
    public final void updateIntimacy(IntimacyInfo intimacyInfo) {
        setVisibility(R.id.ll_intimacy, VISIBLE);// 默认显示，有后台控制
        if (!TextUtils.isEmpty(intimacyInfo.getSvga_icon_url())) {
            intimacyIconSvga.setVisibility(VISIBLE);// 亲密度图标显示
            intimacyIconView.setVisibility(INVISIBLE);
            intimacyIconSvga.playUrl(intimacyInfo.getSvga_icon_url());//播放SVGA动画
        } else {
            intimacyIconSvga.setVisibility(INVISIBLE);
            intimacyIconView.setVisibility(VISIBLE);
        }

        displayImageWithCacheable(R.id.iv_intimacy_icon, intimacyInfo.getUpper_icon_url(), -1);
        TextView interIntimacyValue = (TextView) findViewById(R.id.tv_intimacy_value);
        setText(R.id.tv_intimacy_value, intimacyInfo.getIntimacy_text());
        setVisibility(R.id.tv_intimacy_value, VISIBLE);
        // The tag background is replaced only for icon numbers 1 to 6; for -1 the view keeps its
        // current background.
        int intimacyRes = getIntimacyIconRes(intimacyInfo.getIcon_number());
        if (intimacyRes != -1 && interIntimacyValue != null) {
            interIntimacyValue.setBackgroundResource(intimacyRes);
        }
        if (intimacyInfo.getIntimacy() > 14) {
            playCallAnimation();
        }
    }

    /**
     * Maps icon numbers 1 to 6 to the six intimacy backgrounds. For example, 3 gives the "three"
     * drawable, while 0 or 7 give -1.
     */
    public int getIntimacyIconRes(int iconNumber) {
        return iconNumber == 1 ? R.mipmap.bg_chat_intimacy_one_kiwi
                : iconNumber == 2 ? R.mipmap.bg_chat_intimacy_two_kiwi
                : iconNumber == 3 ? R.mipmap.bg_chat_intimacy_three_kiwi
                : iconNumber == 4 ? R.mipmap.bg_chat_intimacy_four_kiwi
                : iconNumber == 5 ? R.mipmap.bg_chat_intimacy_five_kiwi
                : iconNumber == 6 ? R.mipmap.bg_chat_intimacy_six_kiwi : -1;
    }

    @Override
    public void onMessageSent(int position) {
        if (layoutManager == null) {
            return;
        }
        // findViewByPosition returns null for rows that are off screen. Their spinner is not
        // touched here and is left to the adapter when the row is rebound.
        View view = layoutManager.findViewByPosition(position);
        if (view != null && view.findViewById(R.id.progress_status) != null) {
            setVisibility(view.findViewById(R.id.progress_status), GONE);
        }
        // Part of the auto-play chain: if this position was waiting to be played, playback starts
        // now that the message has been sent.
        if (this.voiceReplyIndex == position) {
            playAudioMessage(position, view);
        }
    }

    @Override
    public void onSendFailed(String msg) {
        // Reloads quick replies and closes the add dialog, so a failed quick-reply save does not
        // leave stale state on screen.
        chatPresenter.loadQuickReplies();
        if (quickReplyAddDialog != null) {
            quickReplyAddDialog.dismiss();
        }
        showToast(msg);
    }

    @Override
    public void onScrollToBottom() {
        // Asks for a smooth, non-immediate scroll.
        scrollToBottomWhenReady(true, false);
    }

    @Override
    public void scrollToBottomWhenReady(boolean smoothScroll, boolean immediately) {
        if (recyclerView == null || destroyed) {
            return;
        }
        // 列表还没有挂到窗口上时，稍后再试
        if (!recyclerView.isAttachedToWindow()) {
            // The method re-posts itself every 200 ms until the list is attached or the widget is
            // destroyed.
            ThreadPoolManager.getInstance().getMainExecutor().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToBottomWhenReady(smoothScroll, immediately);
                }
            }, 200L);
            return;
        }
        if (immediately) {
            scrollToBottom(smoothScroll);
            return;
        }
        scrollToBottom(smoothScroll);
    }

    /**
     * Short delay used after layout changes, sends and panel changes; it merges with other pending
     * scrolls through scheduleScrollToBottom.
     */
    public void scheduleScroll() {
        scheduleScrollToBottom(100L);
    }


    /**
     * The guide is shown only if the user is loaded, not yet followed, asked for by the server
     * flag, and not shown before in this widget.
     */
    public void showFollowGuide(boolean isGuideFollow) {
        if (this.chatPresenter.getChatUser() == null) {
            return;
        }

        if (this.chatPresenter.getChatUser().isFollowing()) {//用户已关注
            return;
        }
        if (!isGuideFollow || followGuideShown) {
            return;
        }

        // The follow state is checked again inside the posted runnable because a follow can finish
        // between posting and running. A delay of 0 still waits for work already queued.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                if (chatPresenter.getChatUser() == null) {
                    return;
                }

                if (chatPresenter.getChatUser().isFollowing()) {//用户已关注
                    return;
                }

                followGuideShown = true;
                setVisibility(followLayout, View.VISIBLE);
            }
        }, 0);
    }

    public void hideFollowGuide() {
        // The follow layout is made INVISIBLE only in onAnimationEnd, so it stays on screen until
        // the exit animation finishes.
        Animation logo_slide_animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_dialog_exit);
        logo_slide_animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                setVisibility(followLayout, View.INVISIBLE);// 动画结束以后，隐藏关注提示
            }
        });
        followLayout.clearAnimation();
        followLayout.setAnimation(logo_slide_animation);
    }

    @Override
    public void showChatMenu(int menuLevel) {
        if (chatPresenter.getChatUser() == null) {
            return;
        }
        if (chatListDM == null) {
            chatListDM = ChatListDM.findByUserId(chatPresenter.getChatUserId());
        }
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(getString(R.string.add_remark), "add_remark", -1));
        if (chatListDM != null) {
            // A list entry with status 1 shows the cancel-pin label; any other status shows the
            // pin label. The item is left out when no list entry exists.
            menuItems.add(new MenuItem(getString
                    (chatListDM.getStatus() != 1 ? R.string.open_top : R.string.cancel_top)
                    , "setting_top", -1));
        }
        menuItems.add(new MenuItem(getString(R.string.find_data), "look_person_info", -1));
        menuItems.add(new MenuItem(getString(chatPresenter.getChatUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        if (menuLevel == 1) {
            menuItems.add(new MenuItem(getString(R.string.feed_forbidden), "feed_forbidden", -1, Integer.valueOf(menuLevel)));
        } else if (menuLevel == 0) {
            menuItems.add(new MenuItem(getString(R.string.feed_unforbidden), "feed_forbidden", -1, Integer.valueOf(menuLevel)));
        }
        menuItems.add(new MenuItem(getString(R.string.report), "report", -1));
        menuItems.add(new MenuItem(getString(chatPresenter.getChatUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        menuItems.add(new MenuItem(getString(R.string.cancel), "cancle", -1));
        MenuDialog menuDialog = new MenuDialog(mActivity, menuItems);
        menuDialog.setMenuClickListener(menuListener);
        menuDialog.show();
    }

    @Override
    public void onNewChatMessage(ChatMsgDM chatMsgDM) {
        // The fast reply list exists only for non-male users (see onCreateContent), so for others
        // new messages are not passed on here.
        if (this.fastReplyListView != null) {
            this.fastReplyListView.addChatMsg(chatMsgDM);
        }
    }

    @Override
    public void onBannersLoaded(List<Banner> banners) {
        // A null or empty list hides both the banner container and its indicator, and returns
        // before the slider is rebuilt.
        if (banners == null || banners.size() == 0) {
            setVisibility(R.id.fl_bannner, GONE);
            setVisibility(R.id.pagerIndicator, GONE);
            return;
        }
        setVisibility(R.id.fl_bannner, VISIBLE);
        setVisibility(R.id.pagerIndicator, VISIBLE);
        setupBanners(banners, bannerSlider);
    }

    @Override
    public void onBannerHidden() {
    }

    @Override
    public void onUserLoaded(User user) {
        // Runs before the activity check, so the live entry reflects the user even when the rest
        // of this method returns early.
        updateLiveState(user);
        if (!Util.isActivityUseable(this.getActivity()) || user == null) {
            return;
        }
        // Quick replies are loaded on every user load; getQuickRepliesSuccess later shows them if
        // the user allows it.
        chatPresenter.loadQuickReplies();

        setText(topCenterText, user.getShowName());
        IntimacyInfo intimacyInfo = user.getIntimacy_info();
        if (intimacyInfo != null && !TextUtils.isEmpty(intimacyInfo.getIntimacy_text())) {
            updateIntimacy(intimacyInfo);
        } else {
            setVisibility(R.id.ll_intimacy, GONE);
        }
        // The call animation is suppressed only by the server flag hidden_dialog_icon.
        if (!user.isHidden_dialog_icon()) {
            playCallAnimation();
        }
        UserDynamic userDynamic = user.getNewest_feed();
        if (userDynamic != null) {
            chatPresenter.showNewestFeed(userDynamic);
        }
        showFollowGuide(user.isGuide_follow());

        if (!TextUtils.isEmpty(user.getLocation_text())) {
            setText(R.id.tv_distance, user.getLocation_text());
            setVisibility(R.id.tv_distance, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_distance, View.GONE);
        }
        chatPresenter.setSupportLoveTree(user.isIs_support_love_tree());
        if (chatInput != null) {
            chatInput.setHint(user.getChat_placeholder());
            chatInput.setSupportLoveTree(user.isIs_support_love_tree());
        }
        if (!TextUtils.isEmpty(user.getChat_assistant_menu_svga_url())) {
            if (chatInput != null) {
                chatInput.showTopic(user.getChat_assistant_menu_svga_url());
            }
        }
        if (user.isSealAccount()) {
            ConfirmDialog2 confirmDialog = new ConfirmDialog2(getContext(), user.getStatus_text());
            confirmDialog.setConfirmText(getString(R.string.got_it));
            confirmDialog.setCallback(sealDialogListener);
            confirmDialog.show();
        }
        // The background is blurred from the loaded user's avatar only when the opening form had
        // no avatar. Otherwise onAfterCreate has already blurred the form's avatar.
        if (userForm != null && TextUtils.isEmpty(userForm.getAvatar_url()) && !TextUtils.isEmpty(user.getAvatar_url())) {
            ImageLoader imageLoader = new ImageLoader(-1);
            imageLoader.loadBitmap(user.getAvatar_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    if (bitmap != null) {
                        Bitmap blurBitmap = imageLoader.blurBitmap(getContext(), bitmap, 2);
                        if (blurBitmap != null) {
                            chatBgView.setImageBitmap(blurBitmap);
                        }
                    }
                }
            });
        }
        List<String> chatTopTags = user.getChat_top_tags();
        // The tags are rebuilt only for a non-empty list; a null or empty list leaves any earlier
        // tags in place. Each icon is 16 dp high, and every tag after the first has a 5 dp left
        // gap.
        if (chatTopTags != null && chatTopTags.size() > 0) {
            topTagLayout.removeAllViews();
            for (int i = 0; i < chatTopTags.size(); i++) {
                String chatTopTag = chatTopTags.get(i);
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DisplayHelper.dp2px(16));
                if (i != 0) {
                    layoutParams.leftMargin = DisplayHelper.dp2px(5);
                }
                imageView.setLayoutParams(layoutParams);
                imageLoader.displayImage(chatTopTag, imageView);

                topTagLayout.addView(imageView);
            }
        }
        if (user.getChat_reward_guide() != null) {
            rewardGuideLayout = (LinearLayout) findViewById(R.id.ll_reward_guide);
            setVisibility(R.id.ll_reward_guide, VISIBLE);
            ChatRewardGuide chatRewardGuide = user.getChat_reward_guide();
            displayImageWithCacheable(R.id.iv_reward_guide, chatRewardGuide.getImage_url(), -1);
            // The progress uses denominator as its maximum and molecule as its value. For example,
            // 3 and 10 fill the bar to 30%.
            rewardProgressBar.setMax(chatRewardGuide.getDenominator());
            rewardProgressBar.setProgress(chatRewardGuide.getMolecule());
        } else {
            rewardGuideLayout = null;
        }
        updateRedPacketProgress(user.getSystem_red_packet_progress());
        if (user.getGuide_update_profile() != null) {
            showGuideProfile(user.getGuide_update_profile());
        }

        // The voice guide is shown only when quick replies are hidden for this user and the audio
        // guide flag is on.
        if (!user.isShow_quick_reply() && user.isShow_audio_guide()) {
            showQuickVoiceGuide();
        }

        LoveTreeTag loveTreeTag = user.getLove_tree_tag();
        if (loveTreeTag != null) {
            setVisibility(R.id.iv_love_tree_tag, View.VISIBLE);
            displayImageWithCacheable(R.id.iv_love_tree_tag, loveTreeTag.getTag_url(), -1);
        } else {
            setVisibility(R.id.iv_love_tree_tag, View.INVISIBLE);
        }
    }

    /**
     * Shows the one-time voice reply guide. The preference key is "voice_reply_guide" plus the
     * login user id, and it is written only when the one-loop animation finishes, so an
     * interrupted guide appears again next time. synchronized guards only the check and setup; the
     * location and animation callbacks run later.
     */
    public synchronized void showQuickVoiceGuide() {
        boolean shownGuide = SPManager.getInstance().getBoolean("voice_reply_guide" + chatPresenter.getLoginUser().getId(), false);
        if (!shownGuide) {
            SVGAImageView voiceGuideView = new SVGAImageView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
            layoutParams.width = DisplayHelper.dp2px(290);
            layoutParams.height = DisplayHelper.dp2px(42);
            voiceGuideView.setLayoutParams(layoutParams);
            if (chatInput != null) {
                chatInput.getLocationAsync(new ChatInput2.LocationCallback() {
                    @Override
                    public void onLocation(int[] location) {
                        // The guide is placed 5 dp left of the input's x position and 10 dp plus
                        // its own 42 dp height above its y. For example, with location (40, 1500)
                        // and a density of 3 it lands at x=25, y=1344. A null location or a
                        // negative x is only logged.
                        if (location != null && location[0] >= 0) {
                            voiceGuideView.setX(location[0] - DisplayHelper.dp2px(5));
                            voiceGuideView.setY(location[1] - layoutParams.height - DisplayHelper.dp2px(10));
                            RelativeLayout rootview = (RelativeLayout) findViewById(R.id.rootview);
                            if (rootview == null) {
                                return;
                            }
                            rootview.addView(voiceGuideView);

                            voiceGuideView.setVisibility(View.VISIBLE);
                            voiceGuideView.setLoops(1);
                            voiceGuideView.setCallback(new SvgaCallback() {
                                @Override
                                public void onFinished() {
                                    SPManager.getInstance().putBoolean("voice_reply_guide" + chatPresenter.getLoginUser().getId(), true);
                                }

                                @Override
                                public void onStep(int frame, double percentage) {
                                    SvgaCallbackDefaults.onStep(this, frame, percentage);
                                }

                                @Override
                                public void onStart() {
                                    SvgaCallbackDefaults.onStart(this);
                                }

                                @Override
                                public void onPause() {
                                    SvgaCallbackDefaults.onPause(this);
                                }
                            });
                            voiceGuideView.playAsset("chat_voice_reply_guide.svga");
                        } else {
                            MLog.i("chatwidget", "iv_voice location[0]" + (location == null ? "null" : String.valueOf(location[0])));
                        }
                    }
                });
            }
        }
    }

    public final synchronized void showVoiceReplyGuide() {
        boolean shownGuide = SPManager.getInstance().getBoolean("voice_reply_guide" + chatPresenter.getLoginUser().getId(), false);
        // Returns while the audio guide is enabled and not yet seen, leaving that case to
        // showQuickVoiceGuide. In any other case it goes on to the highlight guide.
        if (chatPresenter.getChatUser() != null && chatPresenter.getChatUser().isShow_audio_guide() && !shownGuide) {
            return;
        }

        // The target view is read from the shared temp data under "add_quick_voice_view". Without
        // it there is nothing to anchor the highlight to.
        View voiceView = (View) BaseApi.getInstance().getTempData("add_quick_voice_view", true);
        if (voiceView == null) {
            MLog.i("chatwiget", "快捷语音回复引导位置定位错误");
            return;
        }
        // The builder is created once and reused; a guide already showing is not stacked a second
        // time.
        if (this.guideView == null) {
            guideView = new GuideBuilder(this.getActivity());
        }
        if (guideView.isShown()) {
            return;
        }
        guideView.addTarget(voiceView, new FixedGuideView(R.layout.guide_voice_quick_reply, 0)).
                setShape(HighlightShape.Rectangle)
                .setRectangleRadius(50)
                .setOnDismissListener(new GuideView.OnDismissListener() {
                    // Dismissing stores a flag under "add_quick_voice_view" plus the login user
                    // id, then chains into the quick voice guide.
                    @Override
                    public void dismiss() {
                        SPManager.getInstance().putBoolean("add_quick_voice_view" + chatPresenter.getLoginUser().getId(), true);
                        showQuickVoiceGuide();
                    }
                })
                .enableAutoNext();
        guideView.showSafe();
    }

    public final void playCallAnimation() {
        if (this.chatInput != null) {
            // Asks the input bar to play the call action animation from the bundled asset.
            this.chatInput.dispatchCallAction("call", "chat_video_audio.svga");
        }
    }

    public void setupBanners(List<Banner> banners, SliderLayout sliderLayout) {
        if (sliderLayout == null) {
            return;
        }
        // Old sliders are removed first, so repeated loads replace the banners instead of adding
        // more.
        sliderLayout.removeAllSliders();
        if (banners != null && banners.size() > 0) {
            sliderLayout.setVisibility(VISIBLE);
        } else {
            sliderLayout.setVisibility(GONE);
        }
        SliderItem slider;
        for (int i = 0; banners != null && i < banners.size(); ++i) {
            // Each slider uses the runtime application context, stores its list index and redirect
            // URL, and shares bannerListener.
            slider = new DiscoverySliderView(BaseRuntimeData.getInstance().getContext());
            slider.setImageUrl(banners.get(i).getImage_url())
                    .setScaleType(ImageView.ScaleType.FIT_XY);
            slider.setOnBannerClickListener(bannerListener);
            slider.setPosition(i);
            slider.setRedirectUrl(banners.get(i).getRedirect_url());
            sliderLayout.addSlider(slider);
        }

        // A single banner stops auto-cycling and hides the indicator, since there is nothing to
        // page to.
        if (banners != null && banners.size() == 1) {
            sliderLayout.stopAutoCycle();
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }

    @Override
    public Presenter getPresenter() {
        // Lazy creation: repeated calls return the same presenter and leave the loader created on
        // the first call in place.
        if (this.chatPresenter == null) {
            chatPresenter = new ChatPresenter(this);
        }
        if (this.imageLoader == null) {
            this.imageLoader = new ImageLoader(-1);
        }
        return chatPresenter;
    }

    public void openCamera() {
        // The camera is not opened while AudioManager reports that it is busy.
        if (AudioManager.getInstance().isBusy()) {
            return;
        }
        PictureSelectUtil.openCamera();
    }

    @Override
    public void getQuickRepliesSuccess() {
        if (this.chatInput != null) {
            if (this.chatPresenter.getChatUser() == null) {
                return;
            }

            // The reply list is set only when the chat user allows quick replies; otherwise the
            // loaded replies are not shown.
            if (this.chatPresenter.getChatUser().isShow_quick_reply()) {
                this.chatInput.setReplyList(this.chatPresenter.getQuickReplies());
            }
        }
    }

    @Override
    public void onInterAction(InterAction interAction) {
        // Only intimacy interactions update the intimacy badge, and empty intimacy text hides it.
        // The follow guide check runs for every interaction that gets past the null check.
        if (interAction.isIntimacy()) {
            IntimacyInfo intimateInfo = interAction.getIntimacy_info();
            if (intimateInfo == null) {
                return;
            }
            if (!TextUtils.isEmpty(intimateInfo.getIntimacy_text())) {
                updateIntimacy(intimateInfo);
            } else {
                setVisibility(R.id.ll_intimacy, GONE);
            }
        }

        showFollowGuide(interAction.isGuide_follow());
    }

    public void getUserFeedSealStatus() {
        // Users at noble level 8 or above first ask the presenter for the feed seal status. Others
        // get the menu at once with level -1, which has no forbid item.
        if (this.chatPresenter.getLoginUser().getNoble_level() >= 8) {
            chatPresenter.getFeedSealStatus();
        } else {
            showChatMenu(-1);
        }
    }

    @Override
    public void onShowMoreIcon(final boolean show) {
        // Skipped when the badge is already visible. Whether the list is at the bottom is checked
        // on the main executor when the task runs, not when it is posted.
        if (show && !newMessageView.isShown()) {
            ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    if (!isChatAtBottom()) {
                        setVisibility(R.id.atv_new_message, VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void setReplyListVisible(boolean isVisible) {
        // Only a hide request has any effect: it turns the reply list flag off and hides the quick
        // replies. A show request is ignored here.
        if (this.chatInput != null && !isVisible) {
            this.chatInput.setShowReplyList(isVisible);
            if (!isVisible) {
                this.chatInput.hideQuickReplies();
            }
        }
    }

    /**
     * canScrollVertically(1) is false when the list cannot move further down, which means the last
     * item is fully shown. With no list, the method reports the bottom.
     */
    public boolean isChatListAtBottom() {
        if (recyclerView == null) {
            return true;
        }
        return !recyclerView.canScrollVertically(1);
    }

    public boolean isChatAtBottom() {
        if (recyclerView == null) {
            return true;
        }
        return !recyclerView.canScrollVertically(1);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Registers with the event bus before any early return; onDestroy unregisters.
        EventBus.getDefault().register(this);
        try {
            // A parameter that is missing or of another type becomes null, and the screen then
            // finishes without loading anything.
            userForm = (UserForm) this.getParam();
        } catch (Exception ex) {
            userForm = null;
        }
        if (MLog.debug) {
            MLog.d(logTag, "ChatWidget onAfterCreate userForm " + userForm);
        }
        if (userForm == null) {
            finish();
            return;
        }
        topCenterText.setText(userForm.getNickName());
        if (this.chatBgView != null && !TextUtils.isEmpty(userForm.getAvatar_url())) {
            ImageLoader imageLoader = new ImageLoader(-1);
            // The avatar is decoded and blurred off the main path, and the result is posted back
            // to chatBgView so the image is set on its UI thread.
            imageLoader.loadBitmap(userForm.getAvatar_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    if (bitmap != null) {
                        imageLoader.blurBitmapAsync(getContext(), bitmap, 2, new RequestDataCallback<Bitmap>() {
                            @Override
                            public void dataCallback(Bitmap finalBitmap) {
                                if (finalBitmap != null && chatBgView != null) {
                                    chatBgView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            chatBgView.setImageBitmap(finalBitmap);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }
        this.loadUnreadCount();

        // The presenter must have the form before the chat user id is read for the gift view and
        // before messages are loaded.
        chatPresenter.setUserForm(userForm);
        giftView.init(mActivity, chatPresenter.getChatUserId(), null, false);
        giftView.setFr("chat");

        // The adapter is attached before loadMessages, so results that arrive have a list to
        // notify.
        chatAdapter = new ChatMessageAdapter(this.getContext(), chatPresenter);
        recyclerView.setAdapter(chatAdapter);
        //监听键盘弹出
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
        // The input is given the activity and cache path before the draft for this pair of user
        // ids is restored.
        chatInput.handleActivityResult(this.getActivity(), FileUtil.getCachePath());
        chatInput.restoreDraft(userForm.userid, chatPresenter.getLoginUser().getId());
        chatInput.setImageList(chatPresenter.getInputMenus(), inputListener);
        chatPresenter.loadMessages();
        chatPresenter.loadBanners();
        EventBus.getDefault().post(30);
        if (chatPresenter.isHideCallButton()) {
            chatInput.setVisibilityCallBtn(GONE);
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Registered under the NORMAL_CHAT key; onDestroy removes the listener with the same key.
        VoiceRecordManager.companion.getInstance().addListener(AudioFromType.NORMAL_CHAT.getKey(),
                new VoiceRecordListenerAdapter() {
                    @Override
                    public void onRecordStart(String outPath) {
                        MLog.d("voice_record", "onStartRecord");
                        // Starting a recording sets the "audio" typing state and stops any audio
                        // message that is playing.
                        chatPresenter.startInputState("audio");
                        if (chatAdapter != null) {
                            chatAdapter.stopAudio();
                        }
                    }

                    @Override
                    public void onRecordError(String message, ErrorCode errorCode) {
                        MLog.d("voice_record", "onErrorRecord : message =" + message + "---errorCode = " + errorCode.name());
                        // OTHER errors show a generic toast, report the error with the login uid
                        // to analytics (with a default text when the message is empty), and then
                        // show the message. TOO_SHORT shows only the message. Other codes show
                        // nothing. Every error clears the "audio" typing state.
                        if (errorCode == ErrorCode.OTHER) {
                            showToast(R.string.record_error);
                            if (TextUtils.isEmpty(message)) {
                                message = "录音出错了";
                            }
                            MobclickAgent.reportError(RuntimeData.getInstance().getContext(), "uid:" + chatPresenter.getLoginUser().getId() + "\n\r" + message);
                            showToast(message);
                        } else if (errorCode == ErrorCode.TOO_SHORT) {
                            showToast(message);
                        }
                        chatPresenter.stopInputState("audio");
                    }

                    @Override
                    public void onRecordCancel() {
                        MLog.d("voice_record", "onCancelRecord");
                        chatPresenter.stopInputState("audio");
                    }

                    @Override
                    public void onFileReady(String outPath, long duration) {
                        MLog.d("voice_record", "onFinishRecord : path =" + outPath + "---duration = " + duration);
                        // The typing state is cleared before the finished recording is sent with
                        // its path and duration.
                        chatPresenter.stopInputState("audio");
                        chatPresenter.sendAudio(outPath, duration);
                    }
                });
        this.chatInput.setCallback(chatInputCallback);
        this.chatInput.setAudioFromType(AudioFromType.NORMAL_CHAT);
        this.giftView.setCallback(giftCallback);
        this.setViewOnClick(R.id.view_top_left, clickListener);
        this.setViewOnClick(R.id.view_top_right, clickListener);
        setViewOnClick(R.id.iv_close_tip, clickListener);
        setViewOnClick(R.id.ll_intimacy, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        setViewOnClick(R.id.iv_close_follow, clickListener);
        setViewOnClick(liftUserView, clickListener);
        setViewOnClick(selectTopicView, clickListener);
        setViewOnClick(R.id.ll_reward_guide, clickListener);
        setViewOnClick(R.id.atv_new_message, clickListener);
        setViewOnClick(R.id.tv_guide_profile_button, clickListener);
        setViewOnClick(R.id.iv_close_guide_profile, clickListener);
        this.recyclerView.addOnScrollListener(scrollListener);
        this.p2pChatTipText.setOnClickListener(clickListener);
        setViewOnClick(R.id.iv_love_tree_tag, clickListener);
        setViewOnClick(R.id.cl_live_enter, clickListener);
    }

    @Override
    public void onCreateContent() {
        // The layout must be loaded before any findViewById below. chatPresenter is already used
        // here, so getPresenter must have run before this method.
        this.loadLayout(R.layout.chat_widget_kiwi);
        WsTipView web = (WsTipView) findViewById(R.id.view_ws_tip);
        this.chatInput = (ChatInput2) findViewById(R.id.chat_input);
        RecyclerView rvImage = (RecyclerView) findViewById(R.id.rv_image);
        this.chatInput.setRvImage(rvImage);
        chatPresenter.setPickingMedia(false);
        ClientConfigP clientConfigP = chatPresenter.getClientConfig();
        // Emoticon keyword matching is set up only when a client config is available.
        if (clientConfigP != null) {
            chatInput.setEmoticonKeywords(clientConfigP.getEmoticon_keywords());
            chatInput.setKeyword_max_length(clientConfigP.getKeyword_max_length());
        }
        followLayout = findViewById(R.id.arl_follow);
        unreadCountText = (TextView) findViewById(R.id.tv_unread_count);
        topTagLayout = (LinearLayout) findViewById(R.id.ll_top_tag);
        rewardProgressBar = (ProgressBar) findViewById(R.id.pb_reward_guide);
        pagerIndicator = (PagerIndicator) findViewById(R.id.pagerIndicator);
        this.bannerSlider = (SliderLayout) findViewById(R.id.slider_banner);
        bannerSlider.setCustomIndicator(pagerIndicator);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The custom layout manager is created here, and onMessageSent, onLoadFailed and
        // playNextVoice look up row views through it.
        this.layoutManager = new ChatScrollLayoutManager(getContext());
        this.recyclerView.setLayoutManager(layoutManager);
        this.giftView = (GiftView) findViewById(R.id.giftview);
        this.bannerView = findViewById(R.id.fl_bannner);
        // Pull-down refresh is on and load-more is off. A pull down reaches onRefresh, which loads
        // older messages, and requestDataFinish ends the refresh animation.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        this.smartRefreshLayout.setNestedScrollingEnabled(false);
        smartRefreshLayout.setEnableRefresh(true);
        selectTopicView = (ImageView) findViewById(R.id.iv_select_topic);
        liftUserView = (ImageView) findViewById(R.id.iv_lift_user);
        intimacyIconView = (ImageView) findViewById(R.id.iv_intimacy_icon);
        this.intimacyIconSvga = (SVGAImageView) findViewById(R.id.svga_intimacy_icon);
        // The intimacy animation plays one loop without clearing after stop; its onFinished below
        // swaps the static icon back in.
        intimacyIconSvga.setLoops(1);
        intimacyIconSvga.setFillMode(com.opensource.svgaplayer.SVGAImageView.FillMode.Backward);
        intimacyIconSvga.setClearsAfterStop(false);
        liveEnterLayout = (ConstraintLayout) findViewById(R.id.cl_live_enter);
        liveAvatarView = (ImageView) findViewById(R.id.iv_live_avatar);
        intimacyIconSvga.setCallback(new SvgaCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(final int frame, final double percentage) {

            }

            @Override
            public void onFinished() {
                setVisibility(intimacyIconSvga, View.INVISIBLE);
                setVisibility(intimacyIconView, View.VISIBLE);
            }
        });
        this.liveBorderView = (SVGAImageView) findViewById(R.id.svga_live_border);
        liveBorderView.setFillMode(com.opensource.svgaplayer.SVGAImageView.FillMode.Backward);
        liveBorderView.setClearsAfterStop(false);

        liveBorderView.setCallback(new SvgaCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {
            }
        });
        chatBgView = (ImageView) findViewById(R.id.iv_chat_bg);
        this.newMessageView = (AnsenTextView) this.findViewById(R.id.atv_new_message);

        this.chatPresenter.getRouter().setChatListener(null);
        titleLayout = findViewById(R.id.layout_title);
        // The fast reply list is set up only when the logged-in user is not male; everywhere else
        // the field stays null.
        if (!BaseRuntimeData.getInstance().getUser().isMan()) {
            fastReplyListView = (FastReplyListView) findViewById(R.id.fast_reply_list_view);
            fastReplyListView.setIFastReplyCallback(this);
            fastReplyListView.setVisibility(View.VISIBLE);
        }
        topCenterText = (TextView) findViewById(R.id.txt_top_center);

        p2pChatTipText = (TextView) findViewById(R.id.tv_p2p_chat_tip);
        p2pChatTipText.setText("请文明聊天，严禁低俗、涉黄、欺诈行为！");
        ScreenAdapter.getInstance().adapt(getActivity(), titleLayout);
    }

    public final void scrollToBottom(boolean smoothScroll) {
        // Logs the bottom state before the task is posted, so the logged value can differ from the
        // one checked inside the task.
        MLog.i("chat", "111 isScrollBottom() " + isChatAtBottom());
        ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null) {
                    // The whole adapter is rebound first, so new rows exist before the delayed
                    // scroll runs.
                    chatAdapter.notifyDataSetChanged();
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager == null) {
                    return;
                }
                // A non-smooth request while the user is scrolled up leaves the position alone. A
                // smooth request, or a request made while already at the bottom, schedules a
                // scroll in 300 ms.
                if (smoothScroll || isChatAtBottom()) {
                    scheduleScrollToBottom(300L);
                }

            }
        });
    }

    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only height changes, such as the keyboard opening or closing, trigger a scroll; a
            // change in width alone is ignored.
            if (bottom - top != oldBottom - oldTop) {
                scheduleScroll();
            }
        }
    };

    public GiftView.Callback giftCallback = new GiftView.Callback() {
        @Override
        public void onSendGift(Gift gift, String badgeName) {
            // The gift choice is left to the shared default implementation.
            GiftCallbackDefaults.onGiftSelected(this, gift, badgeName);
        }

        @Override
        public void onGiftSent(Gift gift) {
            // The panel is hidden and the gift is sent through ImHelper with source "chat" to the
            // current chat user.
            setVisibility(giftView, View.GONE);
            ImHelper.sendGift(gift, null, "chat", chatPresenter.getChatUserId());
        }

        @Override
        public void onCancelAction() {
        }
    };

    public QuickReplyAddDialog.Callback remarkCallback = new QuickReplyAddDialog.Callback() {
        @Override
        public void onQuickReplyAdd(String remark, ChatMsgDM chatMsgDM, QuickReply quickReply) {
            // Builds the quick reply from the message's id and its audio duration and URL, plus
            // the remark typed in the dialog.
            chatPresenter.addQuickReplyAudio(chatMsgDM.getId(), chatMsgDM.getAudio().getDuration(), chatMsgDM.getAudio().getAudio_url(), remark);
        }
    };

    /**
     * Hit test in screen coordinates, using the measured size with inclusive edges. For example, a
     * view at (100, 200) measuring 50x40 covers x 100 to 150 and y 200 to 240, so (150, 240) is
     * inside.
     */
    public final boolean isPointInView(View v, float x, float y) {
        if (v == null) {
            return false;
        }
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        return (y >= top && y <= bottom && x >= left
                && x <= right);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        if (this.chatInput != null) {
            // Handled at once, on the UI thread: the event is recycled after dispatch.
            new Runnable() {
                @Override
                public void run() {
                    if (chatInput != null) {
                        // Every touch is passed to the input bar first, and
                        // super.dispatchTouchEvent still runs whatever happens here.
                        chatInput.handleTouchEvent(event);
                        boolean isTouchInView = false;
                        // A touch outside the topic animation and both assistant icons hides the
                        // two icons; a touch on any of them keeps them visible.
                        if (isPointInView(chatInput.getSvgaTopic(), event.getRawX(), event.getRawY()) ||
                                isPointInView(selectTopicView, event.getRawX(), event.getRawY()) ||
                                isPointInView(liftUserView, event.getRawX(), event.getRawY()))
                                isTouchInView = true;
                        if (!isTouchInView) {
                            ImHelper.runOnView(selectTopicView, new Runnable() {
                                @Override
                                public void run() {
                                    setVisibility(selectTopicView, View.INVISIBLE);
                                    setVisibility(liftUserView, View.INVISIBLE);
                                }
                            });
                        }
                    }
                }
            }.run();
        }
        return super.dispatchTouchEvent(event);
    }


    public final void sendDiceMessage() {
        // Rapid repeat taps are dropped before the game message is sent.
        if (FastClickHelper.isFastClick()) {
            return;
        }
        this.chatPresenter.sendGame(16);
    }

    public void scrollToLatest() {
        MLog.i("chat_scroll", "ChatWidget 滚动到底部");
        // Jumps to the second-to-last item, then scrolls smoothly to the last, so the animation
        // covers at most one row. With 10 messages it jumps to 8 and scrolls to 9. With 2 messages
        // it only scrolls to 1, because 0 fails pos - 1 > 0. With none it does nothing.
        int pos = chatPresenter.getChatMsgs().size() - 1;
        if (pos - 1 > 0) {
            recyclerView.scrollToPosition(pos - 1);
        }
        if (pos >= 0) {
            recyclerView.smoothScrollToPosition(pos);
        }
    }

    public final void refreshFastReplyList() {
        if (fastReplyListView != null) {
            // Posted to the list's queue so the refresh runs on its UI thread after pending
            // layout.
            fastReplyListView.post(new Runnable() {
                @Override
                public void run() {
                    fastReplyListView.refresh();
                }
            });
        }
    }

    @Override
    public void onLoadFailed(int position) {
        // Shows the error, hides the row spinner if the row is on screen, and goes on with the
        // auto-play chain so one bad clip does not stop it.
        showToast("加载失败，请重试！");
        if (layoutManager == null) {
            return;
        }
        View view = layoutManager.findViewByPosition(position);
        if (view != null && view.findViewById(R.id.progress_status) != null) {
            setVisibility(view.findViewById(R.id.progress_status), GONE);
        }
        playNextVoice();
    }

    public final void playAudioMessage(int pos, View view) {
        if (chatAdapter == null) {
            return;
        }
        // The index is recorded before playback starts, so playNextVoice and onMessageSent know
        // where the chain stands.
        voiceReplyIndex = pos;
        chatAdapter.playAudio(pos, view);
    }

    public final void playNextVoice() {
        if (voiceReplyIndex != -1 && layoutManager != null) {
            // The chain ends when the current index is the last message or beyond it.
            if (voiceReplyIndex >= chatPresenter.getChatMsgs().size() - 1) {
                voiceReplyIndex = -1;
                return;
            }
            boolean hasNext = false;
            // Picks the first later message that is audio, has status 2 and was sent by the other
            // user. For example, from index 4 it skips a text at 5 and plays a received audio at
            // 6. If nothing matches, the index goes back to -1.
            for (int i = voiceReplyIndex + 1; i < chatPresenter.getChatMsgs().size(); i++) {
                ChatMsgDM chatMsgDM = chatPresenter.getChatMsg(i);
                if (chatMsgDM.isAudio()
                        && chatPresenter.getChatMsg(i).getStatus() == 2
                        && !chatPresenter.getChatMsg(i).isSelfSend()) {
                    hasNext = true;
                    // The row view may be null when the message is off screen; it is passed on
                    // unchanged.
                    playAudioMessage(i, layoutManager.findViewByPosition(i));
                    break;
                }
            }
            if (!hasNext) {
                voiceReplyIndex = -1;
            }
        }
    }

    public final void hideCallIcons() {
        setVisibility(selectTopicView, View.INVISIBLE);
        setVisibility(liftUserView, View.INVISIBLE);

    }

    /**
     * Loads gift data, shows the gift panel and hides both assistant icons.
     */
    @Override
    public void hideGiftView() {
        if (this.giftView != null) {
            this.giftView.loadData();
            this.giftView.show();
            hideCallIcons();
        }
    }

    @Override
    public void clearInput() {
        if (this.chatInput != null) {
            // The emptied content is saved as the draft, so a cleared input is not restored later.
            this.chatInput.setContent("");
            this.chatInput.saveDraft();
        }
    }

    @Override
    public void onChatPlaceholderChanged(Chat chat) {
        // The hint changes only when the new placeholder text is non-empty.
        if (chat != null && chatInput != null && !TextUtils.isEmpty(chat.getChat_placeholder())) {
            chatInput.setHint(chat.getChat_placeholder());
        }
    }

    public void startGuessingGame() {
        // Rapid repeat taps are dropped before the game message is sent.
        if (FastClickHelper.isFastClick()) {
            return;
        }
        this.chatPresenter.sendGame(15);
    }


    @Override
    public void onItemChanged(int pos) {
        if (this.chatAdapter != null) {
            this.chatAdapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onItemRangeInserted(int p0, int p1) {
        if (this.chatAdapter != null) {
            this.chatAdapter.notifyItemRangeInserted(p0, p1);
        }
    }


    public ChatInput2.InputCallback chatInputCallback = new ChatInput2.InputCallback() {

        @Override
        public void onSendMessage(int type, String content) {
            // Rapid repeat sends are dropped. After a send the text box is emptied and the typing
            // state is cleared with no delay.
            if (FastClickHelper.isFastClick()) {
                return;
            }
            chatPresenter.sendTextMessage(content);

            if (chatInput != null) {
                chatInput.getEtContent().setText("");
            }

            chatPresenter.clearInputState(0L);
        }

        @Override
        public void onRedPacketEnd() {
            chatPresenter.onRedPacketProgressEnd();
        }

        @Override
        public void onTextChange(CharSequence s) {
            // An empty box stops the "text" typing state; any other text reports typing.
            if (TextUtils.isEmpty(s)) {
                chatPresenter.stopInputState("text");
            } else {
                chatPresenter.sendTypingState();
            }
        }

        @Override
        public void onTopicClick() {
            if (chatPresenter.getChatUser() == null) {
                return;
            }
            chatPresenter.getRouter().openActivity(ChatTopicGroupActivityDialog.class);
        }

        @Override
        public void onVoiceStart() {
            chatPresenter.clearInputState(0L);
            chatPresenter.stopInputState("text");

            // Shows a gift panel that the gift menu item put off while another panel was open.
            if (isGiftPending) {
                isGiftPending = false;
                hideGiftView();
            }
        }

        @Override
        public void onEmoticonPick(EmoticonImage emoticon) {
            chatPresenter.sendEmoticon(emoticon);
        }

        public void onSendClick() {
            scheduleScroll();
        }

        @Override
        public void onMorePanelOpen() {
            // Opening the panel records that the add-audio tip has been seen for this login user,
            // then opens quick replies.
            SPManager.getInstance().putBoolean("quick_reply_show_add_audio_tip_" + chatPresenter.getLoginUser().getId(), true);
            chatPresenter.getRouter().openQuickReply("open_dialog");
        }


        @Override
        public void onCommonWordsClick() {
            chatPresenter.getRouter().openCommonWords();
        }

        @Override
        public void onQuickReplyClick(QuickReply quickReply) {
            chatPresenter.sendQuickReply(quickReply);
        }

        @Override
        public void onKeyboardHide() {
            InputCallbackDefaults.onKeyboardHide(this);
        }

        public void onPanelHide() {
            InputCallbackDefaults.onPanelHide(this);
        }

        @Override
        public void onKeyboardShow() {
            chatPresenter.sendTypingState();
        }

        @Override
        public void onPanelChanged(View v) {
            // Opening the emoticon panel counts as text typing, and any panel change schedules a
            // scroll through onSendClick.
            if (v.getId() == R.id.el_emoticon_panel) {
                chatPresenter.startInputState("text");
            }
            this.onSendClick();
        }
    };

    /**
     * Set when the gift item is tapped while an input panel is still open; onVoiceStart reads it
     * and clears it.
     */
    public boolean isGiftPending = false;

    public MorePanelAdapter.PkContributionAdapter inputListener = new MorePanelAdapter.PkContributionAdapter() {
        @Override
        public void onItemClick(String method) {
            if (TextUtils.equals(method, "image")) {
                // Request code 15 is the one onActivityResult routes to sendImages.
                PictureSelectUtil.selectImage(1, false, false, true, 15);//选择图片
            } else if (TextUtils.equals(method, "camera")) {
                openCamera(); //打开相机
            } else if (TextUtils.equals(method, "conversation")) {

                chatPresenter.showConversation(true);
            } else if (TextUtils.equals("guessing_game", method)) {
                startGuessingGame();
            } else if (TextUtils.equals("dice", method)) {
                sendDiceMessage();
            } else if (TextUtils.equals("send_redpacket", method)) {
                chatPresenter.getRouter().openRedPacket(new RedPacket("send_redpacket",
                        "chat",
                        String.valueOf(chatPresenter.getChatUserId())));
            } else if (TextUtils.equals("gift", method)) {
                if (chatInput == null) {
                    return;
                }
                // Panels are hidden first. If one is still reported open, the gift panel waits on
                // isGiftPending and the keyboard is hidden; otherwise it opens at once.
                chatInput.hideAllPanels(false);
                if (chatInput.hasPanelOpen()) {
                    isGiftPending = true;
                    chatInput.hideKeyboard(false);
                } else {
                    hideGiftView();
                }
            } else if (TextUtils.equals("love_flower", method)) {
                if (chatInput != null) {
                    // Input panels are hidden before the love flower is sent.
                    chatInput.hideInputPanels();
                }
                chatPresenter.sendLoveFlower();
            }
        }
    };

    @Override
    public void onDestroy() {
        // The voice listener is removed first, so a recording callback cannot reach the presenter
        // after teardown.
        VoiceRecordManager.companion.getInstance().removeListener(AudioFromType.NORMAL_CHAT.getKey());
        super.onDestroy();
        MLog.i("chat", " ondestroy 离开了聊天页面 " + this.chatPresenter.getChatUserId());
        EventBus.getDefault().unregister(this);
        // Pending scrolls are dropped and destroyed is set, so neither the handler nor the attach
        // retry loop scrolls a torn-down list.
        scrollHandler.removeMessages(scrollMessageWhat);
        destroyed = true;
        chatPresenter.getRouter().releaseChat();

        releaseInputAndViews();

        if (this.chatAdapter != null) {
            this.chatAdapter.release();
        }
        // The adapter is released and cleared last, after the input and views it may depend on.
        this.chatAdapter = null;
    }

    public final void releaseInputAndViews() {
        if (chatInput != null) {
            chatInput.release();
            // The callback is detached and the fields are nulled. Code that runs after this has to
            // null-check chatInput, bannerSlider and giftView.
            chatInput.setCallback(null);
            chatInputCallback = null;
            chatInput = null;
        }
        if (bannerSlider != null) {
            bannerSlider.destroySlider();
            bannerSlider = null;
        }
        if (giftView != null) {
            giftView.release();
            giftView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back saves the draft and posts the close event, and the key is still passed to super
            // for normal back handling.
            closeChat();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // userForm is overwritten even when the new intent is for the same user or carries no
            // form.
            userForm = (UserForm) this.getParam();
        } catch (Exception ex) {
            userForm = null;
        }
        // Only a different user id resets media picking, switches the form and gift target, and
        // reloads messages; the same user keeps the current screen.
        if (this.userForm != null
                && this.userForm.userid != chatPresenter.getChatUserId()) {
            chatPresenter.setPickingMedia(false);
            chatPresenter.setUserForm(userForm);
            this.giftView.setUserId(this.userForm.userid);
            chatPresenter.loadMessages();
            EventBus.getDefault().post(30);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (chatPresenter != null) {
            // Guarded because pause can arrive before a presenter exists.
            chatPresenter.pause();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down refresh loads older messages.
        chatPresenter.loadMoreMessages();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        SmartRefreshLayout smartRefreshLayout = this.smartRefreshLayout;
        if (smartRefreshLayout != null) {
            // Ends the pull-down animation once a request completes.
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 关闭聊天
     */
    public void closeChat() {
        // The draft is saved before the close event is posted on the bus.
        if (chatInput != null) {
            chatInput.saveDraft();
        }
        EventBus.getDefault().post(24);
    }

    /**
     * With no threadMode given, the event bus delivers this on the posting thread, whatever the
     * method name suggests. Code 10 reloads the unread count, 51 shows the voice reply guide, and
     * 59 sends a common word taken from temp data.
     */
    @Subscribe
    public void onEventMainThread(Integer o) {
        if (o.intValue() == 10) {
            loadUnreadCount();
        } else if (o.intValue() == 51) {
            showVoiceReplyGuide();
        } else if (o.intValue() == 59) {
            Object fastWord = BaseApi.getInstance().getTempData("KIWI_COMMON_WORDS_ADAPTER", true);
            if (fastWord != null) {
                FastWord word = (FastWord) fastWord;
                // Empty words are not sent; a non-empty one goes out tagged "fast_word".
                if (!TextUtils.isEmpty(word.getContent())) {
                    chatPresenter.sendText(word.getContent(), "fast_word");
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(CustomBus customBus) {
        // what 1 sends a FastWord, 2 sends a Topic and 3 sends a QuickReply. A payload of the
        // wrong type is ignored.
        if (customBus.what == 1) {
            if (customBus.getMsg() instanceof FastWord) {
                FastWord fastWord = (FastWord) customBus.getMsg();
                if (!TextUtils.isEmpty(fastWord.getContent())) {
                    chatPresenter.sendText(fastWord.getContent(), "fast_word");
                }
            }
        } else if (customBus.what == 2) {
            if (customBus.getMsg() instanceof Topic) {
                Topic topic = (Topic) customBus.getMsg();
                if (!TextUtils.isEmpty(topic.getContent())) {
                    chatPresenter.sendText(topic.getContent(), "topic");
                }
            }
        } else if (customBus.what == 3) {
            if (customBus.getMsg() instanceof QuickReply) {
                QuickReply quickReply = (QuickReply) customBus.getMsg();
                chatPresenter.sendQuickReply(quickReply);
            }
        }
    }

    /**
     * Each dialog button becomes a menu item: locked buttons get a lock icon, the price text
     * becomes a subtitle in parentheses (for example "(10)"), and the type becomes the key that
     * menuListener switches on. A plain cancel item is added at the end.
     */
    public void showDialogMenu(List<DialogButton> dialogButtonList) {
        List<MenuItem> list = new ArrayList<>();
        DialogButton dialogButton;
        for (int i = 0; i < dialogButtonList.size(); i++) {
            dialogButton = dialogButtonList.get(i);
            MenuItem menuItem = new MenuItem(dialogButton.getTitle(), getResources().getColor(R.color.black_color));
            if (dialogButton.isIs_lock()) {
                menuItem.setIcon(R.mipmap.icon_dialog_status_lock);
            }
            if (!TextUtils.isEmpty(dialogButton.getPrice_text())) {
                menuItem.setSubtitle("(" + dialogButton.getPrice_text() + ")");
            }
            if (!TextUtils.isEmpty(dialogButton.getType())) {
                menuItem.setKey(dialogButton.getType());
            }
            list.add(menuItem);
        }
        list.add(new MenuItem("取消", getResources().getColor(R.color.other_color)));
        MenuDialog menuDialog = new MenuDialog(getContext(), list);
        menuDialog.setMenuClickListener(menuListener);
        menuDialog.show();
    }

    @Override
    public void onAbilities(AbilitiesP abilitiesP, boolean showDialog) {
        // A null or empty dialog list does nothing.
        if (abilitiesP == null || abilitiesP.getDialog() == null || abilitiesP.getDialog().size() < 1) {
            return;
        }
        if (showDialog) {
            showDialogMenu(abilitiesP.getDialog());
        } else {
            // Without the menu, this takes the same video path as the menu's video item: a button
            // with a tip popup is handled by the presenter, otherwise the video call starts.
            DialogButton btn = chatPresenter.findDialogButton("video");
            if (btn != null && btn.getTip_popup() != null) {
                btn.setError_code(-2);
                chatPresenter.handleDialogButton(btn, false);
            } else {
                chatPresenter.startCall("video");
            }
        }
    }

    @Override
    public void onUserInfoChanged(User user) {
        setText(R.id.txt_top_center, user.getShowName());
        // The title and the local chat list entry are updated, and an open remark dialog is
        // closed.
        ChatListDM.updateUserInfo(user);
        if (this.remarkDialog != null) {
            this.remarkDialog.dismiss();
        }
    }

    @Override
    public void onUserNameUpdate(User user) {
        // The title is updated only while the activity is usable and a user is given.
        if (Util.isActivityUseable(this.getActivity()) && user != null) {
            setText(R.id.txt_top_center, user.getShowName());
        }
    }

    @Override
    public void onChatUserChanged(ChatListDM chatListDM) {
        if (chatListDM == null) {
            return;
        }
        if (chatInput != null) {
            // The draft is restored for the current form's user id before pending scrolls are
            // dropped and the router opens the new chat.
            chatInput.restoreDraft(userForm.userid, chatPresenter.getLoginUser().getId());
        }
        scrollHandler.removeMessages(scrollMessageWhat);
        chatPresenter.setPickingMedia(false);
        chatPresenter.getRouter().openChat(chatListDM.getUserId());
    }

    /**
     * Each text field is replaced only when the new value is non-empty, parsed as HTML; empty
     * fields keep their earlier text. The guide panel is shown whenever a guide is given.
     */
    public void showGuideProfile(User.GuideProfile guideProfile) {
        if (guideProfile != null) {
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

    public ConfirmCallback sealDialogListener = new ConfirmCallback() {
        @Override
        public void confirm(Dialog target) {
            // Confirming the sealed-account notice closes the screen.
            finish();
        }
    };

    public final void loadUnreadCount() {
        ThreadPoolManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The count is read on the IO executor and shown on the view's thread. More than
                // 99 shows "99+" (120 gives "99+", 7 gives "7"), and 0 or less hides the badge.
                final int unreadcount = ChatListDM.getChatUnreadCount();
                if (MLog.debug) {
                    MLog.d(logTag, "unreadcount:" + unreadcount);
                }
                ImHelper.runOnView(unreadCountText, new Runnable() {
                    @Override
                    public void run() {
                        if (unreadcount > 0) {
                            unreadCountText.setVisibility(View.VISIBLE);
                            if (unreadcount > 99) {
                                unreadCountText.setText("99+");
                            } else {
                                unreadCountText.setText(unreadcount + "");
                            }
                        } else {
                            unreadCountText.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void updateRedPacketProgress(RedPacketProgress redPacketProgress) {
        if (chatInput != null) {
            // The progress is set only while the input bar exists, since it is nulled on destroy.
            this.chatInput.setSbRedPackage(redPacketProgress);
        }
    }


    @Override
    public void onItemClick(View v, int pos) {
        ChatMsgDM chatMsgDM = chatPresenter.getChatMsg(pos);
        if (chatMsgDM == null) {
            return;
        }
        // Dispatches on message type. Audio is skipped while AudioManager is busy, dialog video
        // and audio start calls, and red packets go to openRedPacket.
        if (chatMsgDM.isAudio()) {
            if (AudioManager.getInstance().isBusy()) {
                return;
            }
            playAudioMessage(pos, v);
        } else if (chatMsgDM.isImage()) {
            previewImage(pos);
        } else if (chatMsgDM.isDialogVideo()) {
            sendDialogMedia("video");
        } else if (chatMsgDM.isDialogAudio()) {
            sendDialogMedia("audio");
        } else if (chatMsgDM.isRedPacket()) {
            openRedPacket(pos);
        }
    }

    public void sendDialogMedia(String type) {
        // Rapid repeat taps are dropped before the call is started.
        if (FastClickHelper.isFastClick()) {
            return;
        }
        chatPresenter.startCall(type);
    }

    public final void previewImage(int clickPos) {
        try {
            List<ChatMsgDM> list = chatPresenter.getImageMsgs();
            List<LocalMedia> picList = new ArrayList<>();
            int pos = 0;
            // The preview covers every image message. The start index is the one whose id matches
            // the tapped message, or 0 if none does. Each entry uses the big URL as image/jpeg.
            // Any exception ends the call without opening a preview.
            for (int i = 0; i < list.size(); i++) {
                if (chatPresenter.getChatMsg(clickPos) != null && TextUtils.equals(chatPresenter.getChatMsg(clickPos).getId(), list.get(i).getId())) {
                    pos = i;
                }
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType("image/jpeg");
                localMedia.setPath(list.get(i).getImage().getBig_url());
                picList.add(localMedia);
            }
            PictureSelectUtil.preview(pos, picList);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A "gift" or "love_tree" action from the form runs once, and is cleared to "" so a later
        // resume does not repeat it.
        if (userForm != null && TextUtils.equals(userForm.action, "gift")) {
            userForm.action = "";
            hideGiftView();
        } else if (userForm != null && TextUtils.equals(userForm.action, "love_tree")) {
            userForm.action = "";
            chatPresenter.sendLoveFlower();
        }

        // Chat info and the chat user are reloaded on every resume, with firstResume true only the
        // first time.
        chatPresenter.refreshChatInfo();
        chatPresenter.loadChatUser(firstResume);
        firstResume = false;
        refreshFastReplyList();
        if (chatInput != null) {
            this.chatInput.refreshQuickReplies();
        }

        if (bannerSlider != null) {
            // Banner cycling restarts on resume.
            bannerSlider.startAutoCycle();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MLog.d("activity_result", "resultCode:" + resultCode + " requestCode:" + requestCode);
        // Only RESULT_OK results are handled. Code 15 sends all picked images, 909 sends the first
        // picked image with a size string such as "1080X1920", and 31 reloads quick replies.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 15) {
                List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
                if (result != null && result.size() > 0) {
                    chatPresenter.sendImages(result);
                }
            } else if (requestCode == 909) {
                List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
                if (result != null && result.size() > 0) {
                    LocalMedia localMedia = result.get(0);
                    String imgSize = localMedia.getWidth() + "X"
                            + localMedia.getHeight();
                    chatPresenter.sendCameraImage(localMedia.getPath(),
                            imgSize);
                }
            } else if (requestCode == 31) {
                chatPresenter.loadQuickReplies();
            }
        }
    }

    @Override
    public void showQuickReplyAddDialog(ChatMsgDM chatMsgDM) {
        if (chatPresenter.getQuickReplyConfig() == null) {
            return;
        }

        // A non-empty create tip is shown instead of the dialog and stops the flow.
        if (!TextUtils.isEmpty(chatPresenter.getQuickReplyConfig().getCreate_tip())) {
            showToast(chatPresenter.getQuickReplyConfig().getCreate_tip());
            return;
        }

        if (chatMsgDM.isAudio()) {
            Audio audio = chatMsgDM.getAudio();
            // Each duration bound applies only when it is above 0. For example, with max 60 a
            // 75-second clip is rejected with a toast, and min 0 puts no lower limit.
            if (chatPresenter.getQuickReplyConfig().getMax_duration() > 0
                    && audio.getDuration() > chatPresenter.getQuickReplyConfig().getMax_duration()) {
                showToast("快捷语音不能超过" + chatPresenter.getQuickReplyConfig().getMax_duration() + "秒哦～");
                return;
            }
            if (chatPresenter.getQuickReplyConfig().getMin_duration() > 0
                    && audio.getDuration() < chatPresenter.getQuickReplyConfig().getMin_duration()) {
                showToast("快捷语音不能少于" + chatPresenter.getQuickReplyConfig().getMin_duration() + "秒哦～");
                return;
            }
        }
        // The dialog is built once with remarkCallback. Its remark rules and message are set again
        // before every show.
        if (quickReplyAddDialog == null) {
            quickReplyAddDialog = new QuickReplyAddDialog(getActivity(), remarkCallback);
            quickReplyAddDialog.setTitleText("添加快捷语音备注");
        }
        quickReplyAddDialog.setRemarkRule(chatPresenter.getQuickReplyConfig().getRemark_tip(), chatPresenter.getQuickReplyConfig().getMax_length(), chatPresenter.getQuickReplyConfig().getMin_length());
        quickReplyAddDialog.setChatMsg(chatMsgDM);
        quickReplyAddDialog.show();

    }
}
