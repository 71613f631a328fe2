/*
 * Runs a group chat room screen. It binds a cached GroupChat to the title, banners, blurred
 * background and gift view, shows messages in a RecyclerView, and turns taps, typing, voice
 * recording, picker results and bus events into presenter calls. Messages live in two presenter
 * lists guarded by the presenter's list lock. getMessages() buffers arrivals while the user reads
 * older messages, and getDisplayList() backs the adapter; flushPendingMessages moves the buffer
 * into the display list when the list bottom is reached or a hint is tapped, and both lists are
 * cut from the oldest end. onCreateContent finds the views, addViewAction attaches listeners,
 * onAfterCreate creates the adapter and loads the group, and onDestroy releases views, listeners
 * and the presenter.
 */
package com.draviria.groupchat.chat;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import mention.MentionConfig;
import mention.MentionHelper;
import mention.MentionSpan;

import clickguard.FastClickHelper;

import GroupChatContract.GroupChatPresenter;
import GroupChatContract.GroupChatView;

import helper.ImHelper;
import threadpool.ThreadPoolManager;
import menu.MenuItem;
import audio.AudioManager;
import app.api.ApiFactory;
import app.voice.VoiceRecordManager;
import app.voice.VoiceRecordListenerAdapter;
import voice.PendingVoiceListener;
import chatadapter.MorePanelAdapter;
import k.i.w.i.m.sendvoice.AudioFromType;
import k.i.w.i.m.sendvoice.ErrorCode;

import slider.SliderItem;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import screen.ScreenAdapter;

import cn.qqtheme.framework.util.ScreenUtils;

import com.braletia.chatinput.ChatInput2;
import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.draviria.groupchat.R;
import com.draviria.groupchat.ranking.GroupRankingDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.view.ChatScrollLayoutManager;
import com.bravatro.kiwi.view.FastReplyListView;
import com.bravatro.kiwi.view.MemberComingView;
import com.bravatro.kiwi.view.TVNewsView;
import com.bravatro.kiwi.view.TopMessageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import chatdialog.UserMenuDialog;
import chatdialog.RedPacketDialog;

import listener.ClickListener;

/**
 * Most listeners are public anonymous fields created with the instance. They only take effect once
 * onCreateContent, addViewAction, onAfterCreate or loadGroupChat hands them to the views, so a
 * listener replaced after those calls is not seen by views already wired.
 */
public class GroupChatWidget extends BaseWidget implements GroupChatView {

    public GroupChatPresenter presenter;
    public ImageLoader imageLoader;

    public ChatInput2 chatInput;
    public GroupRecyclerView recyclerView;

    public GiftView giftView;
    public TopMessageView topMessage;
    public MemberComingView memberComingView;
    public ImageView contributeAvatar;//贡献榜图标
    public ImageView chatBackground;
    public View titleLayout;//处理刘海屏用

    public PendingVoiceListener pendingVoiceListener;
    public PkContributionAdapter adapter;
    public ChatScrollLayoutManager layoutManager;

    public GroupRankingDialog rankingDialog;
    public ConfirmDialog kickDialog;
    public FastReplyListView fastReplyList;
    public TextView atOwnView;
    public TVNewsView tvNews;

    public PagerIndicator bannerIndicator;
    public SliderLayout bannerSlider;

    public ImageView fortuneBoxIcon;//福气盒子图标

    public MentionHelper mentionHelper;
    /**
     * trimOldMessages compares this number with the adapter's item count, so trimming only starts
     * once the shown list holds more than maxMessageCount items.
     */
    public int maxMessageCount = 1000;//最多可以保存多少条聊天记录,超过该值的旧的聊天记录将删除
    /**
     * Only the buffering branch of onHistoryLoaded applies this cap. The cut happens before the
     * new batch is appended.
     */
    public int trimSize = 500;//待显示消息最多保留的条数,超过的旧数据会被删除


    public GroupChatWidget(Context context) {
        super(context);
    }

    public GroupChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public Presenter getPresenter() {
        // Both objects are created on the first call, and the same presenter is returned
        // afterwards. onCreateContent calls presenter.getClientConfig() with no null check, so
        // this must have run before it.
        if (presenter == null)
            presenter = new GroupChatPresenter(this);
        if (imageLoader == null) imageLoader = new ImageLoader(-1);
        return presenter;
    }


    /**
     * 追加一批新消息
     */
    @Override
    public void onHistoryLoaded(List<Chat> messages) {
        // Without a RecyclerView the batch is neither shown nor buffered; it is dropped.
        if (recyclerView == null) return;

        // There are two paths. If the list is near the bottom and no history load is running, the
        // batch is shown directly; otherwise it waits in getMessages() until flushPendingMessages
        // moves it.
        if (isNearBottom() && !presenter.isHistoryLoading()) {
            // Posting runs the list edits and adapter notifications on the UI thread after the
            // current pass. isNearBottom is checked again inside because the position may have
            // changed by then.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (presenter == null) return;
                    //新聊天室界面处于聊天室的底部时, 自动滚动到最新的数据, 界面处于非底部时, 则只做数据更新, 不滚动
                    final boolean needScrollToLatest = isNearBottom();
                    // Loading stays marked incomplete while the batch is inserted. It is set back
                    // to true at once when no scroll follows, or 1000 ms later after the scroll;
                    // layoutCompletedListener and scrollListener also set it.
                    presenter.setLoadingComplete(false);
                    // Buffered messages are older than this batch, so they are moved in first to
                    // keep oldest-to-newest order.
                    flushPendingMessages();

                    //满了 就会丢弃 页面上的 旧数据
                    int addCount = messages.size();
                    // The argument is the overflow. With 1200 shown and a maximum of 1000, 200
                    // items are removed from the top. With 900 shown the count is negative, and
                    // trimOldMessages returns on its item-count check.
                    trimOldMessages(presenter.getDisplayList().size() - maxMessageCount);//直接将需要显示的推向 聊天界面 显示

                    // The start index is captured before addAll. With 1000 items shown and a batch
                    // of 5, the adapter is told about positions 1000 to 1004.
                    int firstAddedIndex = presenter.getDisplayList().size();
                    // The lock is held only around addAll and notifyDataChanged, so the presenter
                    // side sees the display list either before or after the whole batch.
                    presenter.getListLock().lock();
                    presenter.getDisplayList().addAll(messages);
                    presenter.notifyDataChanged();
                    presenter.getListLock().unlock();
                    // onItemRangeInserted posts again, so the adapter hears about the range on a
                    // later loop pass than the list change.
                    onItemRangeInserted(firstAddedIndex, addCount);
                    if (needScrollToLatest) {
                        // The 100 ms delay gives the posted insert notification time to reach the
                        // adapter before scrolling to the new last item.
                        ThreadPoolManager.getInstance().getMainExecutor().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollToLatest();
                            }
                        }, 100);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (presenter == null) return;
                                presenter.setLoadingComplete(true);
                            }
                        }, 1000);
                    } else {
                        if (presenter == null) return;
                        presenter.setLoadingComplete(true);
                    }
                }
            });
        } else {
            // In the buffering path the oldest pending items are removed from index 0 and each is
            // also passed to presenter.removeMessage. With 530 pending and trimSize 500, 30 are
            // removed and then the batch is appended, so the buffer can exceed trimSize by the
            // batch size. With 400 pending the count is negative and nothing is removed.
            presenter.getListLock().lock();
            int needRemoveCount = presenter.getMessages().size() - trimSize;
            for (int i = 0; i < needRemoveCount; i++) {
                Chat chat = presenter.getMessages().remove(0);
                presenter.removeMessage(chat);
            }
            presenter.getMessages().addAll(messages);
            presenter.notifyDataChanged();
            presenter.getListLock().unlock();
            // Nothing scrolls in this path, so loading is marked complete at once.
            presenter.setLoadingComplete(true);
        }
    }

    /**
     * One handler serves the back button, the room info button, the @ hint, the ranking avatar and
     * the new-message hint. addViewAction registers it on exactly these views.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.iv_top_right) {//聊天室资料
                presenter.getRoomHelper().openGroupInfo(presenter.getGroupChat());
            } else if (v.getId() == R.id.tv_at_own) {
                // Pending messages must be in the display list before findScrollPosition searches
                // it. The 300 ms delay lets the posted insert notification reach the adapter
                // first.
                flushPendingMessages();
                if (recyclerView != null) recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter == null) return;
                        int index = presenter.findScrollPosition();
                        // A negative index means nothing was found; then only the hint is hidden
                        // and the @ state cleared.
                        if (index >= 0) layoutManager.scrollToPositionWithOffset(index,0);
                        hideAtOwn();
                    }
                }, 300);
            } else if  (v.getId() == R.id.iv_top_right_contribute_avatar) {//群贡献排行榜
                if (presenter == null || presenter.getGroupChat() == null)return;
                showRankingDialog(presenter.getGroupChat().getId());
            } else if  (v.getId() == R.id.atv_new_message) {//有新消息的提示
                // The hint is hidden and the buffer flushed. scrollToBottomDelayed then scrolls
                // only if the list can still move down.
                setVisibility(R.id.atv_new_message, GONE);
                flushPendingMessages();
                scrollToBottomDelayed();
            }
        }
    };

    /**
     * The dialog is created once and reused, and each call sets the group id before showing it.
     */
    public final void showRankingDialog(int id) {
        if (rankingDialog == null) {
            rankingDialog = new GroupRankingDialog(getActivity());
        }
        rankingDialog.setGroupId(id);
        rankingDialog.show();
    }

    public UserMenuDialog userMenuDialog;
    @Override
    public void showUserMenu(User user) {
        if (presenter == null) return;

        // The titles double as action keys: onMenuItemClick compares data.getTitle() with the same
        // string resources. A menu title and its branch there therefore change together.
        List<MenuItem> itemList = new ArrayList<>();
        MenuItem sendGiftItem = new MenuItem(getString(R.string.send_gift), -1, R.mipmap.icon_voice_room_category_gift);
        itemList.add(sendGiftItem);
        MenuItem sendMessageItem = new MenuItem(getString(R.string.private_message), -1, R.mipmap.icon_voice_room_category_chat);
        itemList.add(sendMessageItem);
        MenuItem atItem = new MenuItem(getString(R.string.at), -1, R.mipmap.icon_voice_room_category_at );
        itemList.add(atItem);

        //管理员操作区
        List<MenuItem> otherItems = new ArrayList<>();
        // Admin entries go into a separate list and appear only when the user object allows them.
        // The forbid entry's title switches between forbidden and cancel_forbidden by current
        // state, which decides whether a click calls forbidUser or unForbidUser. Its third
        // argument falls back to an empty string.
        if (user.isCan_forbidden()) {
            MenuItem forbiddeItem = new MenuItem(getString(user.isForbidden() ? R.string.cancel_forbidden : R.string.forbidden), -1, TextUtils.isEmpty(user.getPunish_free_num_text()) ? "" : user.getPunish_free_num_text());
            otherItems.add(forbiddeItem);
        }

        if (user.isCan_kick()) {
            MenuItem kickOutItem = new MenuItem(getString(R.string.family_kickout), -1 , !TextUtils.isEmpty(user.getKick_surplus_num_text()) ? user.getKick_surplus_num_text() : "");// 可踢出MENU
            otherItems.add(kickOutItem);
        }

        // The lists are built first, but if a menu is already showing the call ends here and that
        // dialog is left as it is.
        if (userMenuDialog != null && userMenuDialog.isShowing()) {
            return;
        }
        userMenuDialog = new UserMenuDialog(getContext(), itemList, otherItems, user);
        userMenuDialog.setListener(userMenuListener);
        userMenuDialog.show();
    }

    /**
     * Puts the gift view in batch mode with source tag groupchat_batch, user id -1 and
     * setAll(false), then shows it and reloads its data. onGiftTarget with id 0 and the more
     * panel's gift entry both go through here.
     */
    public void resetGiftOption() {
        if (giftView == null) return;
        giftView.setFr("groupchat_batch");
        giftView.setUserId(-1);
        giftView.setAll(false);
        giftView.show();
        giftView.loadData();
    }

    public UserMenuDialog.Listener userMenuListener = new UserMenuDialog.Listener() {
        @Override
        public void onSendForm(UserForm userForm) {
            presenter.getRoomHelper().onSendForm(userForm);
        }


        @Override
        public void onMenuItemClick(int position, MenuItem data, User user) {
            // A null user stops here; otherwise at most one branch runs, picked by the title text.
            if (user == null) return;
            if (TextUtils.equals(data.getTitle(), getString(R.string.send_gift))) {//送礼物
                if (giftView == null) return;
                if (chatInput != null)
                    chatInput.hideInputPanels();
                giftView.setFr("groupchat_personal");
                giftView.setAll(false);
                // A fresh User carries only the id, nickname and avatar into the gift view.
                User u = new User();
                u.setId(user.getId());
                u.setNickname(user.getNickname());
                u.setAvatar_url(user.getAvatar_url());
                giftView.setSingleUser(u);
                giftView.show();
                giftView.loadData();
            } else if (TextUtils.equals(data.getTitle(), getString(R.string.private_message))) {//打开私聊
                UserForm form = new UserForm();
                form.setUserid(user.getId());
                form.setAvatar_url(user.getAvatar_url());
                presenter.getRouter().openChat(form);
            } else if (TextUtils.equals(data.getTitle(), getString(R.string.forbidden))) {//禁言
                presenter.forbidUser(user.getId());

            } else if (TextUtils.equals(data.getTitle(), getString(R.string.cancel_forbidden))) {//解除禁言
                presenter.unForbidUser(user.getId());

            } else if (TextUtils.equals(data.getTitle(), getString(R.string.at))) {
                presenter.insertAt(user);
            } else if (TextUtils.equals(data.getTitle(), getString(R.string.family_kickout))) {
                confirmKick(user);

            }
        }
    };

    /**
     * The value "kick_out" is handed to the dialog and compared again in onConfirm, so kickUser
     * runs only when the dialog reports that value. If the user has no kick tip, a fixed default
     * text is shown as the content.
     */
    public void confirmKick(User user) {
        if (user == null) return;
        String kickTip = "您确定将" + user.getNickname() + "踢出广场吗？" ;
        String content  = TextUtils.isEmpty(user.getKick_tip()) ? "踢出后，此用户30分钟内不可进入广场" : user.getKick_tip();

        kickDialog = new ConfirmDialog(getActivity(), kickTip, content, "", "再想想", "kick_out", new ConfirmDialog.TextInputCallback() {
            @Override
            public void onConfirm(String s, String cbData) {
                if (TextUtils.equals(s, "kick_out")) {
                    presenter.kickUser(user.getId());
                }
            }
        });
        kickDialog.setConfirmColor(getActivity().getResources().getColor(R.color.body_color));
        kickDialog.show();
    }

    @Override
    public void hideAtOwn() {
        if (atOwnView != null) {
            atOwnView.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(atOwnView,GONE);
                }
            });
        }
        // The view change is posted, but the presenter's @ state and @ list are cleared at once,
        // so they are empty before the hint disappears on screen.
        presenter.clearAtState();
        presenter.getAtList().clear();
    }

    @Override
    public void showAtOwn() {
        // View.post moves the visibility change onto the UI thread, whatever thread calls this.
        if (atOwnView != null) {
            atOwnView.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(atOwnView,VISIBLE);
                }
            });
        }
    }

    public final void refreshFastReplies() {
        if (fastReplyList != null) {
            fastReplyList.post(new Runnable() {
                @Override
                public void run() {
                    // The field is checked again inside the Runnable because onDestroy sets
                    // fastReplyList to null, and the post may run after that.
                    if (fastReplyList != null) fastReplyList.refresh();
                }
            });
        }
    }

    @Override
    public void onFastReply(ChatMsgDM data) {
        if (fastReplyList != null) {
            fastReplyList.addChatMsg(data);
        }
    }

    @Override
    public void onTopMessage(Chat data) {
        if (topMessage == null) return;
        // The Chat goes to the top banner with the second argument true.
        topMessage.showMessage(data,true);
    }


    /**
     * Dispatches more-panel entries by their type string. A type that matches no branch does
     * nothing.
     */
    public MorePanelAdapter.PkContributionAdapter moreMenuListener = new MorePanelAdapter.PkContributionAdapter() {
        @Override
        public void onItemClick(String type) {
            if (TextUtils.equals(type, "image")) {//相册
                // The last argument, 15, is the request code that onActivityResult checks for
                // album results.
                PictureSelectUtil.selectImage(1,false,false,true,15);
            } else if (TextUtils.equals(type, "camera")) {//拍照
                openCamera();
            } else if (TextUtils.equals(type, "guessing_game")) {//猜拳游戏
                startGuessingGame();
            } else if (TextUtils.equals(type, "dice")) { //骰子
                sendDiceGame();
            } else if (TextUtils.equals("gift", type)) {//点击礼物
                // hideAllPanels(false) runs first. If no panel is left open, the gift view appears
                // at once. Otherwise giftPanelOpen is set and the input panels are hidden, and
                // chatInputListener.onVoiceStart later shows the gift view and clears the flag.
                if (chatInput == null) return;
                chatInput.hideAllPanels(false);
                if (!chatInput.hasPanelOpen()) {
                    resetGiftOption();
                } else {
                    giftPanelOpen = true;
                    chatInput.hideInputPanels();
                }
            } else if (TextUtils.equals("send_redpacket", type)) {//红包
                // The red packet is addressed to scene "group" with the group id as a string, so
                // loadGroupChat must already have set the presenter's group.
                presenter.getRouter().openRedPacket(new RedPacket("send_redpacket", "group",String.valueOf(presenter.getGroupChat().getId())));
            }
        }
    };

    public void openCamera(){
        // Nothing happens while a recording runs. Otherwise the "image" input type is reported
        // before the camera opens.
        if (AudioManager.getInstance().isRecording()){
            return;
        }
        presenter.onInputTypeChosen("image");
        PictureSelectUtil.openCamera();
    }

    public ChatInput2.InputCallback chatInputListener = new ChatInput2.InputCallback() {
        @Override
        public void onAttached() {
            // MentionHelper is only attached once the EditText and its Layout exist. Until then
            // the helper stays null and insertMention stops before appending.
            if ((chatInput == null) || (chatInput.getEtContent() == null) || (chatInput.getEtContent().getLayout() == null))
                return;
            initMentionHelper();
        }

        @Override
        public void onPanelChanged(View panelTag) {
            // Only the emoticon panel reports "text" input, but every panel change leads to a
            // delayed bottom scroll.
            if (panelTag.getId() == R.id.el_emoticon_panel) {
                presenter.onInputTypeChosen("text");
            }
            scrollToBottomDelayed();
        }

        @Override
        public void onTextChange(CharSequence c) {
            // Reports are throttled in whole seconds via lastSendTime, which starts at 0, so the
            // first keystroke always reports. With lastSendTime 100, typing at 104 is ignored;
            // typing at 105 reports "text" and stores 105.
            if (System.currentTimeMillis()/1000-lastSendTime>= 5) {
                lastSendTime = System.currentTimeMillis()/1000;
                presenter.onInputTypeChosen("text");
            }
        }

        @Override
        public void onKeyboardShow() {
            presenter.onInputTypeChosen("text");
            scrollToBottomDelayed();
        }

        @Override
        public void onVoiceStart() {
            if (giftPanelOpen) {
                giftPanelOpen = false;
                resetGiftOption();
            }
            scrollToBottomDelayed();
        }

        @Override
        public void onCommonWordsClick() {
            if (presenter != null) {
                presenter.getRouter().openCommonWords();
            }
        }

        @Override
        public void onEmoticonPick(EmoticonImage data) {
            presenter.sendEmoticon(data);
        }

        @Override
        public void onSendMessage(int chatType, String content) {
            // FastClickHelper drops a send that follows the previous click too closely.
            if (FastClickHelper.isFastClick()) return;

            EditText editText = chatInput.getEtContent();
            Editable editable = editText.getText();
            int selectionEnd = editText.length();
            // The spans are read over the whole text, since selectionEnd is the text length, not
            // the cursor.
            MentionSpan[] mentionSpans = editable.getSpans(0,selectionEnd,MentionSpan.class);
            // Ids are joined by commas with no trailing comma, so spans for users 7 and 12 give
            // "7,12" in the order getSpans returns them. Without spans the message goes through
            // sendText.
            if (mentionSpans != null && mentionSpans.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < mentionSpans.length; i++) {
                    if (i == mentionSpans.length - 1) {
                        stringBuilder.append(mentionSpans[i].getUserId());
                    } else {
                        stringBuilder.append(mentionSpans[i].getUserId()).append(",");
                    }
                }
                presenter.sendWithMentions(content,chatType,stringBuilder.toString());
            } else  {
                presenter.sendText(content,chatType);
            }

            // chatType 为 1 时不清空输入框
            if (chatInput != null && chatType != 1) {
                chatInput.getEtContent().setText("");
            }
        }
    };

    public GiftView.Callback giftListener = new GiftView.Callback() {
        @Override
        public void onGiftSent(Gift gift) {
            // The gift view is hidden before sending. The group id is the target, and the source
            // tag is whatever mode resetGiftOption or a personal-gift path set last.
            if (giftView == null || presenter == null) return;
            setVisibility(giftView,GONE);

            ImHelper.sendGift(gift, String.valueOf(presenter.getGroupChat().getId()),
                    giftView.getFr(), gift.getReceiver_id());
        }

        @Override
        public void onSendGift(Gift gift, String name) {
        }
    };



    @Override
    public void onGiftTarget(int id, String nickName, String iconUrl) {
        if (giftView == null) return;
        // Target id 0 returns to batch mode through resetGiftOption. Any other id selects that
        // single user in groupchat_personal mode.
        if (id == 0) {
            resetGiftOption();
        } else {
            giftView.setFr("groupchat_personal");
            giftView.setAll(false);
            User u = new User();
            u.setId(id);
            u.setNickname(nickName);
            u.setAvatar_url(iconUrl);
            giftView.setSingleUser(u);
            giftView.show();
            giftView.loadData();
        }
    }

    @Override
    public void onMemberGroupEvent(MemberGroup group) {
        if (presenter == null) return;
        // Event kinds are checked in order: enter, rank-avatar update, punish. An event with none
        // of them set is ignored.
        if (group.isEnter()) {
            // The arrival banner is skipped when the presenter hides enter tips or the view is
            // missing.
            if (memberComingView == null || presenter.isEnterTipHidden()) return;
            memberComingView.setVisibility(VISIBLE);
            memberComingView.setData(group);
        } else if (group.isUpdateRankAvatar()) {
            setContributeAvatar(group.getFile_url(), true);
        } else if (group.isPunish()) {
            showToast(group.getContent());
            // The toast is shown first and the screen finishes 1500 ms later, so the message stays
            // visible briefly.
            ThreadPoolManager.getInstance().getMainExecutor().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
        }
    }


    /**
     * 打开个人资料集资料卡
     * @param user
     */
    @Override
    public void onAvatarClick(User user) {
        // No card opens while the soft keyboard is showing.
        if (DisplayHelper.isSoftShowing(getActivity())) return;
        if (user != null && presenter != null) {
            // The user's own id opens the self card through the room helper; any other id goes to
            // presenter.openUserCard.
            if (user.getId() == presenter.getSelfUser().getId()) {
                presenter.getRoomHelper().openSelfCard(user.getId());
            } else {
                presenter.openUserCard(user.getId());
            }
        }

    }

    public TVNewsView.Listener tvNewsListener = new TVNewsView.Listener() {
        @Override
        public void onTvNewsRoomClick(String id, String url) {
            // Room ids are compared as strings. A click on the current room only shows a toast.
            if (presenter.getGroupChat() != null && TextUtils.equals(id,String.valueOf(presenter.getGroupChat().getId()))) {
                GroupChatWidget.this.showToast("您已经在当前聊天室");
                return;
            }
            presenter.openTvRoom(id,url);
        }

        @Override
        public void onTvNewsOpen(String roomId,String name) {
            // roomId must be a decimal integer, because Integer.parseInt throws
            // NumberFormatException otherwise.
            presenter.getRoomHelper().layoutCompleted(Integer.parseInt(roomId),name);
        }
    };

    /**
     * atBottom gates the flush in onBottomReached. The first flush clears it, and
     * layoutCompletedListener and the idle scroll state set it again, so at most one flush happens
     * between those resets.
     */
    public boolean atBottom = true;
    public GroupRecyclerView.OnEventListener recyclerEventListener = new GroupRecyclerView.OnEventListener() {
        @Override
        public void onBottomReached(boolean atListBottom) {
            // Acts only when the list reports its bottom and the presenter has pending messages.
            if (atListBottom && presenter != null && presenter.getMessages() != null && presenter.getMessages().size() > 0) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (atBottom) {
                            atBottom = false;
                            flushPendingMessages();
                        }
                    }
                });
            }
        }
    };

    //是否到底部,否-提示有新消息
    @Override
    public void showNewMessageHint() {
        // The check runs on the main executor because it reads the list position and changes a
        // view. The hint appears only when isNearBottom is false.
        ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!isNearBottom()) {
                    setVisibility(R.id.atv_new_message, VISIBLE);
                }
            }
        });
    }

    public ChatScrollLayoutManager.LayoutCompletedListener layoutCompletedListener = new ChatScrollLayoutManager.LayoutCompletedListener() {
        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            MLog.d("chatdev","onLayoutCompleted " + state);
            // Each finished layout re-arms atBottom and marks loading complete, which ends the
            // 1000 ms wait started in onHistoryLoaded early.
            atBottom = true;
            if (presenter != null) {
                presenter.setLoadingComplete(true);
            }
        }

    };


    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops, the same resets as a finished layout are applied. The hint is
            // hidden only at the true bottom (canScrollVertically(1) false), which is stricter
            // than isNearBottom.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) { //停止滑动
                atBottom = true;
                if (presenter != null) {
                    presenter.setLoadingComplete(true);
                }
                if(isScrolledToBottom()) {
                    setVisibility(R.id.atv_new_message, GONE);
                }
            }
        }
    };

    public SliderItem.OnBannerClickListener bannerClickListener = new SliderItem.OnBannerClickListener() {
        @Override
        public void onBannerClick(SliderItem slider) {
            String rUrl = slider.getRedirectUrl();
            if(!TextUtils.isEmpty(rUrl)){
                // A banner tap sends its redirect URL as a chat message through the input helper.
                // Banners with an empty URL do nothing.
                presenter.getCacheHelper().getInputHelper().sendMessage(rUrl);
            }
        }
    };

    @Override
    public void onItemClick(int position, View view) {
        if (presenter == null) return;
        // Unknown positions give null and are ignored. Images open the preview and red packets
        // open their flow; other message types ignore the click.
        Chat chat = presenter.getChatAt(position);
        if (chat == null) return;
        if (chat.isImage()) {//预览图片
            previewImage(position);
        } else if (chat.isRedPacket()) {
            openRedPacket(position);
        }
    }

    @Override
    public void onEmptyEvent() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to chatInput before normal dispatch, whichever child gets it. The
        // return value comes only from super.
        if (chatInput != null) chatInput.handleTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Removing index i and then decrementing both i and removeCount makes every pass hit index 0.
     * With removeCount 3: remove(0), i -1, count 2; i++ gives 0 < 2, remove(0), count 1; again 0 <
     * 1, remove(0), count 0; the loop ends. The three oldest items are removed, each with
     * notifyItemRemoved(0).
     */
    public void trimOldMessages(int removeCount) {
        if (adapter == null) return;
        if (adapter.getItemCount() <= maxMessageCount) return;
        for (int i = 0; i < removeCount; i ++) {
            if (presenter == null) return;
            if (presenter.getDisplayList() != null) {
                presenter.removeDisplayItem(i);
                adapter.notifyItemRemoved(i);
                i--;
                removeCount--;
            }
        }
    }


    /**
     * Builds an image list of all image messages in display order and opens it at the clicked one.
     * For items text, imageA, text, imageB, clicking position 3 gives list [A, B] and target 1.
     */
    public final void previewImage(int position) {
        if (chatInput != null) chatInput.hideInputPanels();
        List<LocalMedia> imageList = new ArrayList<>();
        int targetPosition = 0;
        for (int i = 0; i < presenter.getDisplayList().size(); i++) {
            Chat chat = presenter.getChatAt(i);
            if (chat != null && chat.isImage()) {
                // The clicked message is matched by object identity (==), not equality.
                if (chat == presenter.getChatAt(position)) {
                    targetPosition = imageList.size();
                }
                LocalMedia localMedia = new LocalMedia();
                // Each entry is given MIME type image/jpeg and the big URL as its path.
                localMedia.setMimeType("image/jpeg");
                localMedia.setPath(chat.getImage().getBig_url());
                imageList.add(localMedia);
            }
        }
        PictureSelectUtil.preview(targetPosition,imageList);
    }

    /**
     * Set by onRedPacketStatus; the RedPacketDialog callback reads it when the open button is
     * pressed.
     */
    public int redPacketPosition;


    public final void openRedPacket(int position) {
        if (presenter == null) return;
        Chat msg = presenter.getChatAt(position);
        RedPacket redPacket = msg.getRedPacket();

        if (redPacket == null) {
            return;
        }
        User user = msg.getSender();
        // && binds before ||, so the first branch runs when the status is neither 2 nor 3, or when
        // the user sent the packet. In that branch, status 0 asks the presenter for the packet at
        // this position and any other status opens its client URL. Status 2 or 3 from another
        // sender fills the packet with the sender's profile and level fields and opens the red
        // packet route.
        if (redPacket.getStatus() != 2 && redPacket.getStatus() != 3 || msg.isSelfSend()) {
            if (redPacket.getStatus() == 0) {
                presenter.requestRedPacket(position);
            } else {
                presenter.openUrl(redPacket.getClient_url());
            }
        } else {
            redPacket.setAction("user");
            redPacket.setScene("group");
            redPacket.setScene_id(String.valueOf(presenter.getGroupChat().getId()));
            redPacket.setNickname(user.getNickname());
            redPacket.setNoble_frame_url(user.getNoble_frame_url());
            redPacket.setNoble_icon_url(user.getNoble_icon_url());
            redPacket.setFortune_level_info(user.getFortune_level_info());
            redPacket.setCharm_level_info(user.getCharm_level_info());
            redPacket.setLive_level_info(user.getLive_level_info());
            redPacket.setReal_person_status(user.getReal_person_status());
            redPacket.setAvatar_url(user.getAvatar_url());
            redPacket.setSex(user.getSex());
            presenter.getRouter().openRedPacket(redPacket);
        }
    }

    @Override
    public void onRedPacketStatus(RedPacket packet, int position) {
        if (presenter == null) return;
        // The position is stored in a field so the dialog callback below can use it later.
        redPacketPosition = position;
        // Status other than 0 takes the same split as openRedPacket, except that only the scene
        // and group id are set before routing. Status 0 shows RedPacketDialog instead.
        if (packet.getStatus() != 0) {
            Chat chat = presenter.getChatAt(redPacketPosition);
            if (packet.getStatus() != 2 && packet.getStatus() != 3 || chat.isSelfSend()) {
                presenter.openUrl(packet.getClient_url());
            } else {
                packet.setScene("group");
                packet.setScene_id(String.valueOf(presenter.getGroupChat().getId()));
                presenter.getRouter().openRedPacket(packet);
            }
        } else {
            new RedPacketDialog(getContext(), packet).setListener(new RedPacketDialog.Listener() {
                @Override
                public void onOpen(RedPacket redPacket) {
                    // redPacketPosition is read at tap time, not when the dialog was created.
                    presenter.openRedPacketAt(redPacket, redPacketPosition);
                }

            }).show();
        }
    }


    public boolean isScrolledToBottom() {
        // A missing RecyclerView counts as scrolled to the bottom.
        if (recyclerView == null) return true;
        return !recyclerView.canScrollVertically(1);
    }

    public void scrollToLatest() {
        if (presenter == null || recyclerView == null) return;
        // With 50 items, endIndex is 49: the list jumps to 48 and smoothly scrolls to 49. With 2
        // items, only the smooth scroll to 1 runs. With 0 items nothing happens.
        int endIndex = presenter.getDisplayList().size() - 1;
        // The instant jump to the second-to-last item keeps the smooth scroll to one step, however
        // far up the list was.
        if (endIndex - 1 > 0) {
            recyclerView.scrollToPosition(endIndex - 1);
        }
        if (endIndex >= 0) {
            recyclerView.smoothScrollToPosition(endIndex);
        }

    }

    @Override
    public void onItemChanged(final int position) {
        if (adapter == null) return;
        // The notification is posted to the UI thread, and adapter is checked again because
        // onDestroy may run in between.
        if (recyclerView != null)
            recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null)
                    adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void onItemRangeInserted(final int positionStart, final int itemCount) {
        if (adapter == null) return;

        // Like onItemChanged, the range notification runs on a later UI loop pass, after the
        // display list already holds the items.
        if (recyclerView != null)
            recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyItemRangeInserted(positionStart,itemCount);
                }
            }
        });
    }

    @Override
    public void onDataChanged(final boolean initAll, final boolean scrollToLast) {
        MLog.i("inputdev","ChatBaseWidget dataChanged");
        // A full refresh is posted, then the list scrolls to the newest item when scrollToLast is
        // set.
        if (recyclerView != null)
            recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                if (scrollToLast) scrollToLatest();
            }
        });
    }

    @Override
    public void onFragmentHidden() {
        // Playback in the adapter is paused; onResume resumes it with resumeAll.
        if (adapter != null) adapter.pauseAll();
    }

    @Override
    public void onChatAdded(Chat chat) {
        updateInputForChat(chat);
        // The input is cleared for added chats whose getTop() is 1, while onChatSent clears it for
        // the other values. Both also call updateInputForChat.
        if (chat.getTop() == 1) {
            if(chatInput!= null){
                chatInput.setContent("");
            }
        }
    }


    @Override
    public void onChatSent(Chat chat) {
        if (chat.getTop() != 1 && chatInput != null) {
            chatInput.setContent("");
        }
        updateInputForChat(chat);
    }

    public final void updateInputForChat(Chat chat) {
        if (chatInput == null) return;
        // A non-text chat turns the input's switch off; null or text chats leave it unchanged.
        if (chat != null && !chat.isText()) {
            chatInput.setSwitchChecked(false);
        }

    }


    @Override
    public void onDestroy() {
        // presenter is used without a null check, so it must exist. clearChat and
        // getRouter().clearCache run before presenter.destroy. The voice listener is removed with
        // the same GROUP key used in addViewAction, and unregister pairs with register in
        // onCreateContent.
        presenter.clearChat();

        VoiceRecordManager.companion.getInstance().removeListener(AudioFromType.GROUP.getKey());
        EventBus.getDefault().unregister(this);
        if (memberComingView != null) {
            memberComingView.release();
        }
        if (topMessage != null) {
            topMessage.release();
        }
        presenter.getRouter().clearCache();
        if (giftView != null) {
            giftView.release();
        }
        // These fields are set to null so that posted Runnables and callbacks that check them do
        // nothing after teardown.
        giftView = null;
        memberComingView = null;
        topMessage = null;
        fastReplyList = null;
        if (chatInput != null) {
            chatInput.release();
        }
        chatInput = null;
        layoutCompletedListener = null;
        removeAllViews();
        if (presenter != null) presenter.destroy();
        if (adapter != null) adapter.release();
        if (mentionHelper != null) mentionHelper.destroy();
        if (tvNews != null) {
            tvNews.release();
        }
        // The slider is destroyed and set to null; onResume checks for null before restarting it.
        if (bannerSlider != null){
            bannerSlider.destroySlider();
            bannerSlider = null;
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Needs recyclerView, chatInput and giftView from onCreateContent. The adapter receives
        // the presenter, and its load events go on to presenter.onLoadStatus.
        adapter = new PkContributionAdapter(getContext(), presenter);
        adapter.setOnLoadListener(new BaseChatAdapter.OnLoadListener() {
            @Override
            public void onLoad(boolean show) {
                presenter.onLoadStatus(show);
            }
        });
        recyclerView.setAdapter(adapter);
        // The cache path is given to the input for handling results.
        chatInput.handleActivityResult(getActivity(), FileUtil.getCachePath());
        // The input gets the presenter's image list and the more-panel listener, which handles
        // album, camera, games, gifts and red packets.
        chatInput.setImageList(presenter.getImageList(),moreMenuListener);
        chatInput.setHaveSwitchButton(true);
        if (topMessage != null) {
            // Only the avatar callback is set here; the click listener arrives later through
            // TopViewParams in loadGroupChat.
            topMessage.setCallback(topMessageAvatarListener);
        }
        giftView.init(mActivity, -1, "groupchat",false);
        // Runs last, after the adapter is attached and the gift view initialised, because it sets
        // the gift option id and calls presenter.onDataReady.
        loadGroupChat();

    }

    public TopMessageView.TopMessageListener topMessageListener = new TopMessageView.TopMessageListener() {
        @Override
        public void onTopMessageClick(String type, Chat chat) {
            // A null chat is ignored; otherwise the type and chat go to the presenter.
            if (chat == null) return;
            presenter.handleTopMessage(type, chat);
        }
    };

    public TopMessageView.AvatarListener topMessageAvatarListener = new TopMessageView.AvatarListener() {
        @Override
        public void onAvatarTap(View topLayout, Chat chat) {
            // Reuses onAvatarClick, so the same keyboard check and self/other split apply.
            onAvatarClick(chat.getSender());
        }
    };

    public final void loadGroupChat() {
        // The group comes from the presenter's cache under "groupChat". If it is missing the
        // screen finishes and nothing is bound.
        GroupChat groupChat = (GroupChat) presenter.getCacheHelper().loadCached("groupChat",true);
        if (groupChat == null) {
            finish();
        } else {
            // The presenter gets the group first, because red packets, mentions, gifts and TV news
            // read presenter.getGroupChat().
            presenter.setGroupChat(groupChat);
            bindGroupInfo(groupChat);
            if (topMessage != null) {
                topMessage.setTopViewParams(new TopMessageView.TopViewParams("group_chat", groupChat.getId(), topMessageListener));
            }
            if (groupChat.getBanners() != null && groupChat.getBanners().size() > 0) {
                setBanners(groupChat.getBanners());
            }

            if (chatBackground != null && !TextUtils.isEmpty(groupChat.getIcon_url())) {
                // The background is built by loading the icon bitmap, blurring it asynchronously
                // and posting the result to chatBackground. It is skipped without an icon URL or
                // view, and a null bitmap at either step stops it.
                imageLoader.loadBitmap(groupChat.getIcon_url(), new RequestDataCallback<Bitmap>() {
                    @Override
                    public void dataCallback(final Bitmap bitmap) {
                        if (bitmap != null) {
                            imageLoader.blurBitmapAsync(getContext(), bitmap, 2, new RequestDataCallback<Bitmap>() {
                                @Override
                                public void dataCallback(final Bitmap bitmap1) {
                                    super.dataCallback(bitmap);
                                    if (bitmap1 != null && chatBackground != null) {
                                        chatBackground.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                chatBackground.setImageBitmap(bitmap1);
                                            }
                                        });
                                    }
                                }
                            });

                        }
                    }
                });
            }
            // The gift option id is the group id, and onDataReady is called only after everything
            // above is bound. The input hints get an empty first value and the group's top price
            // text.
            giftView.setOptionId(String.valueOf(groupChat.getId()));
            presenter.onDataReady();
            chatInput.setHints("",groupChat.getTop_price_text());
        }
    }

    /**
     * A null or empty list hides both the banner frame and its indicator; otherwise both are shown
     * and filled.
     */
    public void setBanners(List<Banner> banners) {
        if (banners == null || banners.size() == 0) {
            setVisibility(R.id.fl_bannner, GONE);
            setVisibility(R.id.pagerIndicator,GONE);
        } else {
            setVisibility(R.id.fl_bannner, VISIBLE);
            setVisibility(R.id.pagerIndicator,VISIBLE);
            fillBanners(banners,bannerSlider);
        }
    }

    public void fillBanners(List<Banner> banners, SliderLayout sliderLayout) {
        if(sliderLayout==null)
            return;
        // Old sliders are removed on each call, so loading again does not duplicate banners.
        sliderLayout.removeAllSliders();
        if (banners != null&& banners.size()>0) {
            sliderLayout.setVisibility(VISIBLE);
            for (int i = 0; i < banners.size(); i++) {
                // Each slider gets its index, redirect URL and the shared bannerClickListener, and
                // is created with the runtime context from BaseRuntimeData.
                SliderItem textSliderView = new DiscoverySliderView(BaseRuntimeData.getInstance().getContext());//添加主图
                textSliderView.setImageUrl(banners.get(i).getImage_url()).setScaleType(ImageView.ScaleType.FIT_XY);
                textSliderView.setOnBannerClickListener(bannerClickListener);
                textSliderView.setPosition(i);
                textSliderView.setRedirectUrl(banners.get(i).getRedirect_url());
                sliderLayout.addSlider(textSliderView);
            }
        } else {
            sliderLayout.setVisibility(GONE);
        }

        // With exactly one banner, auto cycling stops and the indicator is hidden; with more
        // banners the slider keeps its own settings.
        if(banners!=null&&banners.size()==1){
            sliderLayout.stopAutoCycle();
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }

    /**
     * 群聊天主title
     */
    public void bindGroupInfo(GroupChat data) {
        // The title shows the group name, and the ranking avatar uses the group's contribute flag.
        setText(R.id.txt_top_center,data.getName());
        setContributeAvatar(data.getContribute_avatar_url(),data.isIs_contribute());

    }

    public final void setContributeAvatar(String url, boolean isContribute) {
        // An empty URL returns early, leaving both the avatar and the fortune box unchanged.
        // INVISIBLE keeps the fortune box's space in the layout.
        if (TextUtils.isEmpty(url)) return;
        imageLoader.displayImage(url, contributeAvatar, R.mipmap.icon_group_rank_default);
        setVisibility(contributeAvatar,VISIBLE);
        if (isContribute) {
            setVisibility(fortuneBoxIcon, VISIBLE);
        } else {
            setVisibility(fortuneBoxIcon,INVISIBLE);
        }
    }


    @Override
    public void onCreateContent() {
        // The layout is inflated before any findViewById call. Registering with EventBus here
        // pairs with unregister in onDestroy.
        loadLayout(R.layout.group_chat_widget);
        EventBus.getDefault().register(this);
        chatInput = (ChatInput2) findViewById(R.id.chat_input);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-down refresh is turned off on this layout; requestDataFinish still calls
        // finishRefresh on it.
        smartRefreshLayout.setEnableRefresh(false);
        recyclerView = (GroupRecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new ChatScrollLayoutManager(getContext());
        // The layout manager gets its completed listener before it is attached to the
        // RecyclerView.
        layoutManager.setLayoutCompletedListener(layoutCompletedListener);
        recyclerView.setLayoutManager(layoutManager);

        giftView = (GiftView) findViewById(R.id.giftview);
        topMessage = (TopMessageView) findViewById(R.id.tmv_message_top_view);
        memberComingView = (MemberComingView) findViewById(R.id.mcv_coming);
        contributeAvatar = (ImageView) findViewById(R.id.iv_top_right_contribute_avatar);
        fortuneBoxIcon = (ImageView) findViewById(R.id.iv_top_right_fortune_box);
        chatBackground = (ImageView) findViewById(R.id.iv_chat_bg);
        tvNews = (TVNewsView) findViewById(R.id.tvNewsView);//电视台
        titleLayout = findViewById(R.id.layout_title);
        fastReplyList = (FastReplyListView) findViewById(R.id.fast_reply_list_view);
        atOwnView = (TextView) findViewById(R.id.tv_at_own);
        findViewById(R.id.fl_bannner);
        bannerIndicator = (PagerIndicator) findViewById(R.id.pagerIndicator);
        bannerSlider = (SliderLayout) findViewById(R.id.slider_banner);
        // The indicator found above is wired into the slider as its custom indicator.
        bannerSlider.setCustomIndicator((PagerIndicator) bannerIndicator);

        RecyclerView rv_image = (RecyclerView) findViewById(R.id.rv_image);
        chatInput.setRvImage(rv_image);

        ClientConfigP clientConfig = presenter.getClientConfig();
        // Emoticon keywords and the keyword length limit are applied only when a client config
        // exists.
        if(clientConfig!=null){
            chatInput.setEmoticonKeywords(clientConfig.getEmoticon_keywords());
            chatInput.setKeyword_max_length(clientConfig.getKeyword_max_length());
        }
        // The title bar is adjusted for the screen cutout, and the screen is kept bright.
        ScreenAdapter.getInstance().adapt(mActivity,titleLayout);//刘海 隐藏
        ScreenUtils.keepBright(getActivity());//保持屏幕亮度
    }



    @Override
    public void insertMention(User user) {
        // The "mention" ability controls this. If it is missing nothing happens; if it is not
        // available the recharge route opens with its recharge data and no mention is added.
        GroupAbilitie g = presenter.getAbility("mention");
        if (g == null) return;
        if (!g.isIs_available()) {
            presenter.getRouter().recharge(g.getRecharge());
            return;
        }
        if ((chatInput == null) || (user == null) || TextUtils.isEmpty(user.getNickname())) return;
        EditText editText = chatInput.getEtContent();
        int selectionEnd = editText.length();
        Editable editable = editText.getText();
        // A user already present as a span in the text, matched by id string, is not added again.
        MentionSpan[] mentionSpans = editable.getSpans(0,selectionEnd,MentionSpan.class);
        if (mentionSpans != null) {
            for (MentionSpan span : mentionSpans) {
                if (TextUtils.equals(span.getUserId(), String.valueOf(user.getId()))) return;
            }
        }
        // Voice input is closed before the helper check, so it closes even when the mention cannot
        // be added yet.
        chatInput.closeVoiceInput();
        if (mentionHelper == null) return;
        MentionSpan mentionSpan = new MentionSpan(String.valueOf(user.getId()),user.getNickname(),presenter.getGroupChat().getMention_color());
        Spannable spannable = mentionHelper.buildSpannable(mentionSpan);
        // The span uses the group's mention color and is appended at the end of the text with a
        // trailing space, regardless of the cursor.
        chatInput.getEtContent().getText().append(spannable).append(" ");
    }

    public final void initMentionHelper() {
        if (chatInput == null) return;
        // Created only once. If attach throws, the helper is destroyed and the field reset, so a
        // later onAttached can try again.
        if ((this.mentionHelper == null) && (chatInput.getEtContent() != null))
        {
            this.mentionHelper = new MentionHelper();
            this.mentionHelper.setConfig(new MentionConfig());
            try {
                this.mentionHelper.attach(chatInput.getEtContent());
            } catch (Exception e) {
                this.mentionHelper.destroy();
                this.mentionHelper = null;
            }
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // The listener is registered under the GROUP key, the same key onDestroy uses to remove
        // it. Recording start reports the "audio" input type.
        VoiceRecordManager.companion.getInstance().addListener(AudioFromType.GROUP.getKey(), new VoiceRecordListenerAdapter() {
            @Override
            public void onRecordStart(String key) {
                presenter.onInputTypeChosen("audio");
                if (pendingVoiceListener != null) {
                }
            }
            @Override
            public void onRecordError(String key, ErrorCode error) {
                MLog.i("inputdev","录音失败 ："+"VoiceRecordError = "+error.name());
                // Every error is logged by name, but only TOO_SHORT shows a toast.
                if (error == ErrorCode.TOO_SHORT){
                    showToast(key);
                }
            }
            @Override
            public void onRecordCancel() {
                // Both cancel and a finished file reset the voice state to "audio"; a finished
                // file is then sent with its path and duration.
                presenter.setVoiceState("audio");
            }
            @Override
            public void onFileReady(String filePath,long duration) {
                MLog.i("inputdev","录音完成");
                presenter.setVoiceState("audio");
                presenter.sendVoice(filePath,duration);
            }
        });
        // The input callbacks are attached and the recorder source is set to GROUP.
        chatInput.setCallback(chatInputListener);
        chatInput.setAudioFromType(AudioFromType.GROUP);
        giftView.setCallback(giftListener);
        // The shared click listener goes on exactly the five views it checks by id.
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.iv_top_right, clickListener);
        setViewOnClick(atOwnView, clickListener);
        setViewOnClick(contributeAvatar, clickListener);
        setViewOnClick(R.id.atv_new_message, clickListener);
        tvNews.setCallBack(tvNewsListener);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setIEventListener(recyclerEventListener);
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
    }

    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            //高度变了认为 变化了
            int rh = bottom - top;
            int oh = oldBottom - oldTop;
            // Only height changes count: 1800 to 1100, as when the keyboard opens, triggers a
            // delayed scroll, while width changes are ignored.
            if (rh != oh){
                scrollToBottomDelayed();
            }
        }
    };

    public void scrollToBottomDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the UI thread. After 100 ms it does nothing if the list can no
        // longer scroll down.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (recyclerView != null && !recyclerView.canScrollVertically(1)) {
                    return;
                }
                scrollToLatest();
            }
        }, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Other result codes, and a missing presenter, are ignored.
        if (resultCode == -1 && presenter != null) {
            // 15 is the request code passed to selectImage in moreMenuListener. All selected items
            // are sent together.
            if (requestCode == 15) {//这里是相册的回调
                List<LocalMedia> temps = PictureSelectUtil.getSelectResult(data);
                if(temps!=null&&temps.size()>0){
                    presenter.sendImages(temps);
                }
            }else if (requestCode == 909) {
                List<LocalMedia> temps = PictureSelectUtil.getSelectResult(data);
                if(temps!=null&&temps.size()>0 ){
                    LocalMedia localMedia = temps.get(0);
                    // Only the first item is used. Width 720 and height 1280 give "720X1280", and
                    // the duration is passed on unchanged.
                    String resolution = localMedia.getWidth() + "X" + localMedia.getHeight();
                    presenter.sendVideo(localMedia.getDuration(), resolution);
                }else{
                    return;
                }
            }else if (requestCode == 28) {
                // The "str" extra is sent as plain text with chatType 0; empty text is ignored.
                String str = data.getStringExtra("str");
                if(TextUtils.isEmpty(str)) return;
                presenter.sendText(str,0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the presenter's chat, the arrival banner and the top message marquee;
        // onResume restarts them.
        presenter.pauseChat();
        if (memberComingView != null) memberComingView.pause();
        if (topMessage != null) topMessage.pauseMarquee();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restores the chat, adapter playback, draft, fast replies and marquee, stops any
        // running voice recording and restarts banner cycling.
        presenter.resumeChat();
        if (adapter != null) adapter.resumeAll();
        presenter.loadDraft();
        refreshFastReplies();
        if (topMessage != null) topMessage.resumeMarquee();
        if (chatInput != null) chatInput.stopVoiceRecord();
        if (bannerSlider != null){
            bannerSlider.startAutoCycle();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The current chat is cleared before the group is reloaded from the cache; if the cache is
        // empty, loadGroupChat finishes the screen.
        presenter.clearChat();
        loadGroupChat();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refreshHistory();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The field is read once into a local before the null check.
        SmartRefreshLayout smartRefreshLayout = this.smartRefreshLayout;
        if (smartRefreshLayout != null){
            smartRefreshLayout.finishRefresh();
        }
    }


    @Subscribe
    public void onEventMainThread(RedPacket lastRedPacket) {
        if ("group".equals(lastRedPacket.getScene())) {
            if (presenter != null) {
                presenter.updateRedPacketStatus(lastRedPacket);
            }
        }
    }

    @Override
    public void onLoadStateChanged(boolean loaded) {
        if (adapter != null && recyclerView != null) {
            // A full refresh is posted, followed by a scroll to the newest item if the list is
            // near the bottom at run time.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    if (isNearBottom()) {
                        scrollToLatest();
                    }
                }
            });
        }
    }


    /**
     * Synchronized on the widget, so two flushes cannot interleave. An empty or missing buffer
     * returns before any trimming.
     */
    public final synchronized void flushPendingMessages() {
        if ((presenter == null) || (presenter.getMessages() == null) || presenter.getMessages().isEmpty()) return;

        //满了 就会丢弃 页面上的 旧数据
        trimOldMessages(presenter.getDisplayList().size() - maxMessageCount);//直接将需要显示的推向 聊天界面 显示
        // The start index is taken after trimming, because trimming shrinks the display list.
        int firstAddedIndex = presenter.getDisplayList().size();

        presenter.getListLock().lock();
        presenter.getDisplayList().addAll(presenter.getMessages());
        // getMessages().size() is evaluated before the clear on the next line, so the posted
        // notification covers the right count even though it runs later.
        onItemRangeInserted(firstAddedIndex, presenter.getMessages().size());
        presenter.getMessages().clear();
        presenter.getListLock().unlock();
    }

    public boolean isNearBottom() {
        boolean canScrollDown;
        try {
            if (recyclerView == null) {
                return true;
            }
            // "Near" means within four items of the end. With 100 items, a last visible position
            // of 96 returns true; 90 falls through to canScrollVertically.
            if (layoutManager != null && layoutManager.findLastVisibleItemPosition() >= presenter.getDisplayList().size() - 4) {
                return true;
            }
            canScrollDown = recyclerView.canScrollVertically(1);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return !canScrollDown;
    }

    @Override
    public void showTelevision(Televisions data) {
        // The TV news view is shown on the main executor, since callers may be on other threads.
        ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (tvNews != null) {
                    tvNews.setVisibility(VISIBLE);
                    tvNews.show(data);
                }
            }
        });
    }

    public final void sendDiceGame() {
        // A fast repeat tap is dropped before the dice game opens.
        if (FastClickHelper.isFastClick()) return;
        presenter.openGame("game/dice");
    }

    public void startGuessingGame() {
        // The same fast-click guard applies before the finger game opens.
        if (FastClickHelper.isFastClick()) return;
        presenter.openGame("game/finger");
    }

    /**
     * Set by the more panel's gift entry when a panel was open; chatInputListener.onVoiceStart
     * clears it and shows the gift view.
     */
    public boolean giftPanelOpen = false;
    /**
     * Seconds since the epoch of the last "text" report from onTextChange.
     */
    public long lastSendTime;

}
