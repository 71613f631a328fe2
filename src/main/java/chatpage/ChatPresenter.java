package chatpage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.dialog.ConfirmDialog2;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatMsgListP;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.app.util.Util;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.BaseApi;
import app.api.ChatApi;
import app.api.RemoteApi;
import k.i.w.i.m.assemble.R;
import menu.ChatMenuItem;
import mvp.BaseView;

/**
 * The one-to-one chat with one user: its messages from the backend (the newest page, older pages
 * on demand, and every few seconds the ones that came since, which is how the other user's
 * messages arrive), sending text, emoticons, pictures and voice, and the chat user with what the
 * more menu does to him (follow, block, remark, pin, feed forbidding, calls).
 */
public class ChatPresenter extends BasePresenter {
    /** How often the messages that came since the last one held are asked for. */
    static final long POLL_MILLIS = 2000;
    /** Status of a message on its way, sent, failed, and a received voice not yet played. */
    static final int SENDING = 0;
    static final int SENT = 1;
    static final int UNPLAYED = 2;
    static final int FAILED = -1;

    private final FamilyApi view;
    private final ChatApi chatApi = ApiFactory.getChatApi();
    private final RemoteApi api = ApiFactory.getRemoteApi();
    private final List<ChatMsgDM> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::loadNewMessages;
    private UserForm userForm;
    private User chatUser;
    private AbilitiesP abilities;
    private QuickReplyListP quickReplies;
    private ClientConfigP clientConfig;
    private boolean loadingNew;
    private boolean paused;
    private boolean pickingMedia;
    private boolean supportLoveTree;
    private String inputState;

    public ChatPresenter(FamilyApi view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /** The app core: its router among others. */
    public BaseApi getAppController() {
        return BaseApi.getInstance();
    }

    public User getLoginUser() {
        return getCurrentUser();
    }

    public void setUserForm(UserForm userForm) {
        this.userForm = userForm;
        chatUser = null;
        ChatListDM.setCurrentChatUserId(userForm.userid);
    }

    public int getChatUserId() {
        return userForm == null ? 0 : userForm.userid;
    }

    /** The chat user, or null before he is loaded. */
    public User getChatUser() {
        return chatUser;
    }

    public List<ChatMsgDM> getChatMsgs() {
        return messages;
    }

    public ChatMsgDM getChatMsg(int position) {
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    /** The picture messages, in the list's order (the preview pages through them). */
    public List<ChatMsgDM> getImageMsgs() {
        List<ChatMsgDM> images = new ArrayList<>();
        for (ChatMsgDM message : messages) {
            if (message.isImage()) {
                images.add(message);
            }
        }
        return images;
    }

    /** The client settings (emoticon keywords); none are loaded in this build. */
    public ClientConfigP getClientConfig() {
        return clientConfig;
    }

    /**
     * Loads the chat user; the first time the whole page is bound from him, later only his name
     * is refreshed. The call buttons he offers are loaded with him.
     */
    public void loadChatUser(final boolean first) {
        api.fetchUser(String.valueOf(getChatUserId()), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                if (result == null || !result.isSuccess()) {
                    return;
                }
                chatUser = result;
                if (first) {
                    view.onUserLoaded(result);
                } else {
                    view.onUserNameUpdate(result);
                }
            }
        });
        api.getAbilities(getChatUserId(), "dialog", new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP result) {
                if (result != null && result.isSuccess()) {
                    abilities = result;
                }
            }
        });
    }

    /**
     * The newest page of messages, in place of those held, with the ones sent meanwhile after it
     * unless it holds them already; then new ones are asked for regularly.
     */
    public void loadMessages() {
        final int userId = getChatUserId();
        final List<ChatMsgDM> held = new ArrayList<>(messages);
        chatApi.getChatMessages(userId, "", "", new RequestDataCallback<ChatMsgListP>() {
            @Override
            public void dataCallback(ChatMsgListP result) {
                if (userId != getChatUserId()) {
                    return;
                }
                view.requestDataFinish();
                if (result == null || !result.isSuccess()) {
                    return;
                }
                List<ChatMsgDM> sentMeanwhile = new ArrayList<>(messages);
                sentMeanwhile.removeAll(held);
                messages.clear();
                if (result.getChats() != null) {
                    messages.addAll(result.getChats());
                }
                for (ChatMsgDM message : sentMeanwhile) {
                    if (message.getId() == null || indexOf(message.getId()) < 0) {
                        messages.add(message);
                    }
                }
                view.onScrollToBottom();
                schedulePoll();
            }
        });
    }

    /** The page of messages before the oldest held, put above them. */
    public void loadMoreMessages() {
        if (messages.isEmpty() || messages.get(0).getId() == null) {
            view.requestDataFinish();
            return;
        }
        final int userId = getChatUserId();
        chatApi.getChatMessages(userId, messages.get(0).getId(), "", new RequestDataCallback<ChatMsgListP>() {
            @Override
            public void dataCallback(ChatMsgListP result) {
                view.requestDataFinish();
                if (userId != getChatUserId() || result == null || !result.isSuccess() || result.getChats() == null) {
                    return;
                }
                messages.addAll(0, result.getChats());
                view.onItemRangeInserted(0, result.getChats().size());
            }
        });
    }

    /** The messages that came after the last one held: the other user's replies among them. */
    private void loadNewMessages() {
        if (loadingNew) {
            schedulePoll();
            return;
        }
        String last = lastSentId();
        loadingNew = true;
        final int userId = getChatUserId();
        chatApi.getChatMessages(userId, "", last, new RequestDataCallback<ChatMsgListP>() {
            @Override
            public void dataCallback(ChatMsgListP result) {
                loadingNew = false;
                if (userId == getChatUserId() && result != null && result.isSuccess() && result.getChats() != null) {
                    addReceived(result.getChats());
                }
                schedulePoll();
            }
        });
    }

    private void addReceived(List<ChatMsgDM> chats) {
        int from = messages.size();
        for (ChatMsgDM chat : chats) {
            if (indexOf(chat.getId()) < 0) {
                if (!chat.isSelfSend()) {
                    if (chat.isAudio()) {
                        chat.setStatus(UNPLAYED);
                    }
                    view.onNewChatMessage(chat);
                }
                messages.add(chat);
            }
        }
        if (messages.size() > from) {
            view.onItemRangeInserted(from, messages.size() - from);
            view.onShowMoreIcon(true);
            view.scrollToBottomWhenReady(false, false);
        }
    }

    /** The id of the newest message the backend holds; "" when none is held yet. */
    private String lastSentId() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).getStatus() != SENDING && messages.get(i).getStatus() != FAILED && messages.get(i).getId() != null) {
                return messages.get(i).getId();
            }
        }
        return "";
    }

    private int indexOf(String id) {
        for (int i = 0; i < messages.size(); i++) {
            if (TextUtils.equals(id, messages.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    private void schedulePoll() {
        handler.removeCallbacks(poll);
        if (userForm != null && !paused) {
            handler.postDelayed(poll, POLL_MILLIS);
        }
    }

    /** Back on the page: the new messages are asked for again, and its chat is the one open. */
    public void refreshChatInfo() {
        paused = false;
        if (userForm != null) {
            ChatListDM.setCurrentChatUserId(getChatUserId());
            schedulePoll();
        }
    }

    /** Off the page: no more asking for new messages until it is back. */
    public void pause() {
        paused = true;
        handler.removeCallbacks(poll);
    }

    public void sendTextMessage(String content) {
        sendText(content, "chat");
    }

    /** A text; from tells where it was picked (the input, a topic, a common word). */
    public void sendText(String content, String from) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        send("text/normal", body, null);
    }

    /** A quick voice reply is sent as its voice, one without audio as its text. */
    public void sendQuickReply(QuickReply quickReply) {
        if (quickReply != null && !TextUtils.isEmpty(quickReply.getAudio_url())) {
            JsonObject body = new JsonObject();
            body.addProperty("duration", quickReply.getDuration());
            body.addProperty("audio_url", quickReply.getAudio_url());
            send("audio/normal", body, null);
        } else if (quickReply != null) {
            sendText(quickReply.getRemark(), "quick_reply");
        }
    }

    public void sendEmoticon(EmoticonImage emoticon) {
        JsonObject body = new JsonObject();
        body.addProperty("big_url", emoticon.getFile_url());
        body.addProperty("preview_url", emoticon.getFile_url());
        body.addProperty("emoticonId", emoticon.getId());
        body.addProperty("emoticon_keyWord", emoticon.getEmoticon_keyword());
        body.addProperty("size", emoticon.getWidth() + "X" + emoticon.getHeight());
        send("image/emoticon", body, null);
    }

    public void sendImages(List<LocalMedia> medias) {
        for (LocalMedia media : medias) {
            sendCameraImage(media.getPath(), media.getWidth() + "X" + media.getHeight());
        }
    }

    /** A picture file; size is its width and height joined by "X". */
    public void sendCameraImage(String path, String size) {
        JsonObject body = new JsonObject();
        body.addProperty("local_url", path);
        body.addProperty("size", size);
        send("image/normal", body, path);
    }

    /** A recorded voice file of duration milliseconds, as the recorder reports it; shown in seconds. */
    public void sendAudio(String path, long duration) {
        JsonObject body = new JsonObject();
        body.addProperty("duration", (duration + 500) / 1000);
        body.addProperty("audio_url", path.startsWith("/") ? "file://" + path : path);
        send("audio/normal", body, path);
    }

    /** A game: 16 throws a dice (1 to 6), 15 plays the finger game (1 to 3: rock, paper or scissors). */
    public void sendGame(int game) {
        JsonObject body = new JsonObject();
        body.addProperty("content", getAppContext().getString(game == 16 ? R.string.chat_menu_dice : R.string.chat_menu_guessing_game));
        body.addProperty("result", 1 + new Random().nextInt(game == 16 ? 6 : 3));
        send(game == 16 ? "game/dice" : "game/finger", body, null);
    }

    /** A love-tree flower, where the chat user takes part in the love tree. */
    public void sendLoveFlower() {
        if (!supportLoveTree) {
            view.showToast(R.string.love_tree_unsupported);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("content", "love_flower");
        send("love_tree/flower", body, null);
    }

    public void setSupportLoveTree(boolean supportLoveTree) {
        this.supportLoveTree = supportLoveTree;
    }

    /**
     * Puts the message in the list at once, marked as on its way, and sends it; the backend's
     * copy (with the file's url) takes its place, or it is marked as failed.
     */
    private void send(String contentType, JsonObject body, String file) {
        final ChatMsgDM message = new ChatMsgDM();
        message.setContent_type(contentType);
        message.setContent(body.toString());
        message.setSender(getLoginUser());
        message.setStatus(SENDING);
        message.setCreated_at(System.currentTimeMillis() / 1000);
        messages.add(message);
        view.onItemRangeInserted(messages.size() - 1, 1);
        view.onScrollToBottom();
        final int userId = getChatUserId();
        chatApi.sendMessage(userId, contentType, body.toString(), file == null ? "" : file, new RequestDataCallback<ChatMsgDM>() {
            @Override
            public void dataCallback(ChatMsgDM result) {
                int position = messages.indexOf(message);
                if (userId != getChatUserId() || position < 0) {
                    return;
                }
                if (result == null || !result.isSuccess()) {
                    message.setStatus(FAILED);
                    view.onItemChanged(position);
                    view.onSendFailed(result == null ? getAppContext().getString(R.string.chat_send_fail) : result.getError_reason());
                    return;
                }
                result.setStatus(SENT);
                if (indexOf(result.getId()) >= 0) {
                    // The messages asked for meanwhile brought it already.
                    messages.remove(position);
                    view.onScrollToBottom();
                } else {
                    messages.set(position, result);
                    view.onItemChanged(position);
                    view.onMessageSent(position);
                }
                remember(result);
            }
        });
    }

    /** The conversation in the local chat list, with this message as its last. */
    private void remember(ChatMsgDM message) {
        ChatListDM chat = ChatListDM.findByUserId(getChatUserId());
        if (chat == null) {
            chat = new ChatListDM();
            chat.setUserId(getChatUserId());
        }
        chat.setNickName(chatUser != null ? chatUser.getNickname() : userForm.getNickName());
        chat.setAvatar_url(chatUser != null ? chatUser.getAvatar_url() : userForm.getAvatar_url());
        chat.setContent(message.isImage() ? getAppContext().getString(R.string.chat_summary_image) : message.isAudio() ? getAppContext().getString(R.string.chat_summary_audio)
                : message.getContentObject() != null ? message.getContentObject().getContent() : "");
        chat.setLastMsgId(message.getId());
        chat.update();
    }

    /** Follows the chat user, or unfollows him when already following. */
    public void changeFollow() {
        if (chatUser == null) {
            return;
        }
        final boolean following = chatUser.isFollowing();
        RequestDataCallback<GeneralResultP> callback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        chatUser.setFollowing(!following);
                        view.hideFollowLayoutIfShown();
                    }
                    view.showToast(result.getError_reason());
                }
            }
        };
        if (following) {
            api.unfollowUser(String.valueOf(chatUser.getId()), callback);
        } else {
            api.followUser(String.valueOf(chatUser.getId()), callback);
        }
    }

    /** Puts the chat user on the blacklist, or takes him off it. */
    public void changeBlack() {
        if (chatUser == null) {
            return;
        }
        final boolean blacking = chatUser.isBlacking();
        RequestDataCallback<GeneralResultP> callback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        chatUser.setBlacking(!blacking);
                        if (!blacking) {
                            chatUser.setFollowing(false);
                        }
                    }
                    view.showToast(result.getError_reason());
                }
            }
        };
        if (blacking) {
            api.updateLevel(chatUser.getId(), callback);
        } else {
            api.blockUser(String.valueOf(chatUser.getId()), callback);
        }
    }

    /** Saves the remark for the chat user; the page shows it as his name. */
    public void setRemark(final String remark) {
        if (chatUser == null) {
            return;
        }
        api.remark(chatUser.getId(), remark, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        chatUser.setRemark(remark);
                        view.onUserInfoChanged(chatUser);
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    /** The more menu, with the feed-forbid item as the chat user's state asks (1 when forbidden). */
    public void getFeedSealStatus() {
        if (chatUser != null) {
            view.showChatMenu(chatUser.isForbidden() ? 1 : 0);
        }
    }

    /** status 1 forbids the chat user to post dynamics, 0 allows it again. */
    public void setFeedForbidden(final int status) {
        api.feedForbidden(getChatUserId(), status, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess() && chatUser != null) {
                        chatUser.setForbidden(status == 1);
                    }
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /** Pins the conversation in the chat list, or unpins it. */
    public void toggleTop(ChatListDM chat) {
        if (chat != null) {
            chat.setToTop(chat.getStatus() != 1);
        }
    }

    /** The call button of the given type ("video", "audio") the chat user offers, or null. */
    public DialogButton findDialogButton(String type) {
        if (abilities != null && abilities.getDialog() != null) {
            for (DialogButton button : abilities.getDialog()) {
                if (type.equals(button.getType())) {
                    return button;
                }
            }
        }
        return null;
    }

    /** Shows the tip the backend attached to a call button instead of calling. */
    public void handleDialogButton(DialogButton button, boolean call) {
        Activity activity = getActivity();
        if (button.getTip_popup() != null && Util.isActivityUseable(activity)) {
            new ConfirmDialog2(activity, button.getTip_popup().getTitle(), button.getTip_popup().getContent()).show();
        }
    }

    /** Asks the backend to call the chat user ("video" or "audio"). */
    public void startCall(String type) {
        if (chatUser != null) {
            ApiFactory.getFamilyApi().startCall(chatUser, type, "chat");
        }
    }

    /** The call buttons as a menu. */
    public void showConversation(boolean showDialog) {
        view.onAbilities(abilities, showDialog);
    }

    /** System conversations (ids 1, 2 and 5) get no call button. */
    public boolean isHideCallButton() {
        int id = getChatUserId();
        return id == 1 || id == 2 || id == 5;
    }

    public void loadBanners() {
        ApiFactory.getNoticeApi().getBanners("chat", new RequestDataCallback<BannerListP>() {
            @Override
            public void dataCallback(BannerListP result) {
                view.onBannersLoaded(result != null && result.isSuccess() ? result.getBanners() : null);
            }
        });
    }

    public void loadQuickReplies() {
        chatApi.getQuickRepliesByType("audio", new RequestDataCallback<QuickReplyListP>() {
            @Override
            public void dataCallback(QuickReplyListP result) {
                if (result != null && result.isSuccess()) {
                    quickReplies = result;
                    view.getQuickRepliesSuccess();
                }
            }
        });
    }

    public List<QuickReply> getQuickReplies() {
        return quickReplies == null ? new ArrayList<>() : quickReplies.getQuick_replies();
    }

    /** The rules for adding a quick voice, or null before the quick replies are loaded. */
    public QuickReplyListP getQuickReplyConfig() {
        return quickReplies;
    }

    public void openIntimacyUrl(String url) {
        getRouter().openUrl(url);
    }

    public void openRedPacketUrl(String url) {
        getRouter().openUrl(url);
    }

    public void setPickingMedia(boolean pickingMedia) {
        this.pickingMedia = pickingMedia;
    }

    /**
     * What the signed-in user is doing in the input ("text", "audio"), while he does it; stopping
     * a state other than the one set leaves it.
     */
    public void startInputState(String state) {
        inputState = state;
    }

    public void stopInputState(String state) {
        if (TextUtils.equals(state, inputState)) {
            inputState = null;
        }
    }

    /** Typing text in the input. */
    public void sendTypingState() {
        startInputState("text");
    }

    /** The input is done with (sent or left) after delay milliseconds. */
    public void clearInputState(long delay) {
        handler.postDelayed(() -> inputState = null, delay);
    }

    /**
     * The chat user's newest dynamic over the chat. The backend here sends none (UserDynamic
     * carries no fields in this build), so there is nothing to show.
     */
    public void showNewestFeed(UserDynamic userDynamic) {
    }

    /** A tap on the red packet message at position: its grab dialog. */
    public void clickRedPacket(int position) {
        ChatMsgDM message = getChatMsg(position);
        if (message != null && message.getRedPacket() != null) {
            view.onRedPacketClick(message.getRedPacket(), position);
        }
    }

    /** Opens the red packet of the message at position; the message shows it opened. */
    public void grabRedPacket(final RedPacket redPacket, final int position) {
        ApiFactory.getRedPacketApi().fetchRedPacket(String.valueOf(redPacket.getId()), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket result) {
                if (checkCallbackData(result, false)) {
                    if (result.isSuccess()) {
                        redPacket.setStatus(result.getStatus());
                        view.onItemChanged(position);
                    }
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /** The system red packet's countdown ended: the chat user's progress is loaded anew. */
    public void onRedPacketProgressEnd() {
        loadChatUser(false);
    }

    /** Wakes the chat user: an accost from the chat; the backend's answer is shown. */
    public void liftUser() {
        api.ring("chat", getChatUserId(), new RequestDataCallback<Ring>() {
            @Override
            public void dataCallback(Ring result) {
                if (checkCallbackData(result, false)) {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * Adds the voice message id (duration seconds at url) to the quick replies with a remark;
     * the list is loaded again.
     */
    public void addQuickReplyAudio(String id, long duration, String url, String remark) {
        chatApi.addQuickReply(id, duration, url, remark, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (result.isSuccess()) {
                    view.onAddQuickVoiceSuccess(result.getError_reason());
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * The input's "more" grid: pictures, camera, gift, the two games, and the call menu unless
     * this is a system conversation.
     */
    public List<ChatMenuItem> getInputMenus() {
        List<ChatMenuItem> menus = new ArrayList<>();
        menus.add(new ChatMenuItem("image", R.mipmap.icon_extension_image, R.string.chat_menu_image));
        menus.add(new ChatMenuItem("camera", R.mipmap.icon_extension_camera, R.string.chat_menu_camera));
        menus.add(new ChatMenuItem("gift", R.mipmap.icon_extension_gift, R.string.chat_menu_gift));
        menus.add(new ChatMenuItem("dice", R.mipmap.icon_dice, R.string.chat_menu_dice));
        menus.add(new ChatMenuItem("guessing_game", R.mipmap.icon_guessing_game, R.string.chat_menu_guessing_game));
        if (!isHideCallButton()) {
            menus.add(new ChatMenuItem("conversation", R.mipmap.icon_extension_call, R.string.chat_menu_call));
        }
        return menus;
    }
}
