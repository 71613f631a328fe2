/*
 * Drives a group chat screen. onDataReady loads the group's abilities and newest page of messages
 * into displayList, keeps the newest id in lastId, and starts a main-thread poll that asks for
 * messages after lastId and hands them to the view. refreshHistory puts older pages in front of
 * the oldest shown message. Sends and member actions go through the group api; on success they
 * call fetchNew so the result shows without waiting for the poll. Mentions of the signed-in user
 * collect in atList, and pauseChat, resumeChat and clearChat stop, restart or reset the polling
 * state.
 */
package GroupChatContract;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.model.form.UserForm;
import com.draviria.groupchat.R;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.BaseApi;
import app.api.GroupApi;
import menu.ChatMenuItem;
import mvp.BaseView;

/**
 * Presenter of the group chat: the group's messages (those shown and those pending while the user
 * reads older ones), sending, mentions of the signed-in user, the member menu's mute and kick,
 * and the group's abilities. New messages are fetched from the backend every
 * {@link #POLL_MILLIS} while the screen is in front.
 */
public class GroupChatPresenter extends BasePresenter {
    /**
     * Delay before each poll request; the poll posts its next run only once an answer arrives, so
     * the gap counts from the answer, not from the previous request.
     */
    public static final long POLL_MILLIS = 2000;

    private final GroupChatView view;
    private final GroupApi api = ApiFactory.getGroupApi();
    private final List<Chat> displayList = new ArrayList<>();
    private final List<Chat> messages = new ArrayList<>();
    /**
     * Guards structural changes to displayList and messages; handed out by getListLock so other
     * code touching these lists can take the same lock.
     */
    private final ReentrantLock listLock = new ReentrantLock();
    /** Ids of the messages that mention the signed-in user, oldest first. */
    private final List<String> atList = new ArrayList<>();
    private final List<GroupAbilitie> abilities = new ArrayList<>();
    /**
     * Bound to the main looper, so the poll runnable, and the fetchNew it calls, run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RoomHelper roomHelper = new RoomHelper();
    private final CacheHelper cacheHelper = new CacheHelper();
    private GroupChat groupChat;
    /**
     * Id of the newest message handed to the view; empty means none yet, which the request takes
     * as "newest page" and fetchNew's filter reads as 0.
     */
    private String lastId = "";
    /**
     * Set while refreshHistory's request is out, so a second pull does not send an overlapping
     * request for the same page.
     */
    private boolean historyLoading;
    private boolean loadingComplete = true;
    /**
     * True while the poll loop should keep going; pauseChat clears it so an answer still in flight
     * does not post another poll.
     */
    private boolean polling;
    /** The first page has come, so polling may run. */
    private boolean loaded;
    /** What the user is putting in: text, image or audio. */
    private String inputType = "";

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            fetchNew();
        }
    };

    public GroupChatPresenter(GroupChatView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public GroupChatView getGroupView() {
        return view;
    }

    public GroupChat getGroupChat() {
        return groupChat;
    }

    public void setGroupChat(GroupChat groupChat) {
        this.groupChat = groupChat;
    }

    public User getSelfUser() {
        return getCurrentUser();
    }

    public RoomHelper getRoomHelper() {
        return roomHelper;
    }

    public CacheHelper getCacheHelper() {
        return cacheHelper;
    }

    public ClientConfigP getClientConfig() {
        return (ClientConfigP) getCache().getTempData("client_config", false);
    }

    /** The messages shown. */
    public List<Chat> getDisplayList() {
        return displayList;
    }

    /** The messages that came while the user read older ones, not shown yet. */
    public List<Chat> getMessages() {
        return messages;
    }

    public ReentrantLock getListLock() {
        return listLock;
    }

    public Chat getChatAt(int position) {
        // Out-of-range positions give null rather than throwing, so callers holding a stale row
        // index, such as requestRedPacket, just stop.
        return position >= 0 && position < displayList.size() ? displayList.get(position) : null;
    }

    public void removeDisplayItem(int position) {
        if (position >= 0 && position < displayList.size()) {
            displayList.remove(position);
        }
    }

    /** A pending message dropped unseen no longer counts as a mention to jump to. */
    public void removeMessage(Chat chat) {
        // Removes the first entry equal to the message id; an id not in atList leaves it
        // unchanged.
        atList.remove(chat.getId());
    }

    /** Pending messages wait: the user is told there are new ones below. */
    public void notifyDataChanged() {
        if (!messages.isEmpty()) {
            view.showNewMessageHint();
        }
    }

    public boolean isHistoryLoading() {
        return historyLoading;
    }

    public void setLoadingComplete(boolean loadingComplete) {
        this.loadingComplete = loadingComplete;
    }

    public void onLoadStatus(boolean show) {
        view.onLoadStateChanged(show);
    }

    /** The input bar's "more" grid. */
    public List<ChatMenuItem> getImageList() {
        List<ChatMenuItem> items = new ArrayList<>();
        items.add(new ChatMenuItem("image", R.mipmap.icon_extension_image, R.string.image));
        items.add(new ChatMenuItem("camera", R.mipmap.icon_extension_camera, R.string.take_photo));
        items.add(new ChatMenuItem("gift", R.mipmap.icon_extension_gift, R.string.gift));
        items.add(new ChatMenuItem("send_redpacket", R.mipmap.icon_extension_redpacket, R.string.send_redpacket));
        items.add(new ChatMenuItem("guessing_game", R.mipmap.icon_guessing_game, R.string.guessing_game));
        items.add(new ChatMenuItem("dice", R.mipmap.icon_dice, R.string.dice));
        return items;
    }

    /** A tap on the pinned message opens its sender's card. */
    public void handleTopMessage(String type, Chat chat) {
        if (chat.getSender() != null) {
            openUserCard(chat.getSender().getId());
        }
    }

    public boolean isEnterTipHidden() {
        return getPreferences().getBoolean("group_enter_tip_hidden", false);
    }

    /** The group is known: its abilities and latest messages are loaded and polling starts. */
    public void onDataReady() {
        // Without a group nothing is requested, loaded stays false and resumeChat will not start
        // polling either.
        if (groupChat == null) {
            return;
        }
        // Independent of the message request; a failed or empty answer keeps whatever abilities
        // were already held.
        ApiFactory.getRemoteApi().getAbilities(groupChat.getId(), "group", new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP result) {
                if (checkCallbackData(result, false) && result.isSuccess() && result.getFamily() != null) {
                    abilities.clear();
                    abilities.addAll(result.getFamily());
                }
            }
        });
        // Empty after and before ids ask for the newest page.
        api.getGroupChats(groupChat.getId(), "", "", new RequestDataCallback<GroupChatMessageListP>() {
            @Override
            public void dataCallback(GroupChatMessageListP result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (!result.isSuccess()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                List<Chat> chats = list(result);
                // The list is swapped under the lock, so code holding the same lock never sees it
                // half-replaced.
                listLock.lock();
                displayList.clear();
                displayList.addAll(chats);
                listLock.unlock();
                // The list is oldest first, so its last item is the newest: for ids 101 to 120,
                // lastId becomes "120". An empty page leaves lastId as it was.
                if (!chats.isEmpty()) {
                    lastId = chats.get(chats.size() - 1).getId();
                }
                markMentions(chats);
                view.onDataChanged(true, true);
                // loaded is set before startPolling, and startPolling's guard means a repeated
                // onDataReady does not schedule a second poll loop.
                loaded = true;
                startPolling();
            }
        });
    }

    public GroupAbilitie getAbility(String type) {
        for (GroupAbilitie ability : abilities) {
            if (TextUtils.equals(ability.getType(), type)) {
                return ability;
            }
        }
        return null;
    }

    private void startPolling() {
        // Posting the same runnable twice would run it twice per period, so the flag keeps a
        // single scheduled poll.
        if (!polling) {
            polling = true;
            handler.postDelayed(poll, POLL_MILLIS);
        }
    }

    /** Fetches the messages after the newest one known and hands them to the screen. */
    private void fetchNew() {
        // fetchNew is also called directly, after a send, a member action or a resume; dropping
        // the pending poll here and posting one when the answer comes keeps only one poll queued.
        handler.removeCallbacks(poll);
        if (groupChat == null) {
            return;
        }
        api.getGroupChats(groupChat.getId(), lastId, "", new RequestDataCallback<GroupChatMessageListP>() {
            @Override
            public void dataCallback(GroupChatMessageListP result) {
                // Rescheduled before the result is checked, so a failed or empty answer does not
                // end polling.
                if (polling) {
                    handler.postDelayed(poll, POLL_MILLIS);
                }
                if (result == null || !result.isSuccess()) {
                    return;
                }
                // With lastId "120" and an answer holding ids 118 to 123, only 121, 122 and 123
                // pass the filter below and lastId becomes "123".
                List<Chat> chats = new ArrayList<>();
                for (Chat chat : list(result)) {
                    // An answer that crossed a newer one brings messages already handed on.
                    if (Integer.parseInt(chat.getId()) > (lastId.isEmpty() ? 0 : Integer.parseInt(lastId))) {
                        chats.add(chat);
                    }
                }
                if (chats.isEmpty()) {
                    return;
                }
                lastId = chats.get(chats.size() - 1).getId();
                markMentions(chats);
                // The view chooses whether the batch shows now or waits pending while the user
                // reads older messages.
                view.onHistoryLoaded(chats);
            }
        });
    }

    private void markMentions(List<Chat> chats) {
        User self = getSelfUser();
        boolean mentioned = false;
        for (Chat chat : chats) {
            // Messages the user sent never count, and with no signed-in user none do; the view is
            // told once per batch, however many mentions it holds.
            if (self != null && !chat.isSelfSend() && chat.isAtOwn(self.getId())) {
                atList.add(chat.getId());
                mentioned = true;
            }
        }
        if (mentioned) {
            view.showAtOwn();
        }
    }

    private static List<Chat> list(GroupChatMessageListP result) {
        // A missing list becomes an empty one, so callers can iterate and test isEmpty without
        // null checks.
        return result.getFamily_chats() == null ? new ArrayList<Chat>() : result.getFamily_chats();
    }

    public List<String> getAtList() {
        return atList;
    }

    public void clearAtState() {
        atList.clear();
    }

    /** The row of the oldest message that mentions the signed-in user, or -1. */
    public int findScrollPosition() {
        // atList.get(0) is the oldest mention; if that message is not among the shown rows, for
        // example while it waits pending, the answer is -1.
        if (atList.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < displayList.size(); i++) {
            if (TextUtils.equals(displayList.get(i).getId(), atList.get(0))) {
                return i;
            }
        }
        return -1;
    }

    /** Loads the page of messages before the oldest one shown. */
    public void refreshHistory() {
        // Ignored while a page is still loading, so pulling repeatedly does not stack requests.
        if (groupChat == null || historyLoading) {
            return;
        }
        historyLoading = true;
        // The oldest shown id bounds the page from above; an empty list sends "", which asks for
        // the newest page instead.
        String firstId = displayList.isEmpty() ? "" : displayList.get(0).getId();
        api.getGroupChats(groupChat.getId(), "", firstId, new RequestDataCallback<GroupChatMessageListP>() {
            @Override
            public void dataCallback(GroupChatMessageListP result) {
                // Cleared before any early return, so a failed or empty answer still lets the user
                // pull again.
                historyLoading = false;
                view.requestDataFinish();
                if (result == null || !result.isSuccess() || list(result).isEmpty()) {
                    return;
                }
                listLock.lock();
                // Inserted at the front in the answer's order; onDataChanged(false, false) redraws
                // without scrolling to the newest row.
                displayList.addAll(0, list(result));
                listLock.unlock();
                view.onDataChanged(false, false);
            }
        });
    }

    public void onInputTypeChosen(String type) {
        inputType = type;
    }

    public void setVoiceState(String type) {
        inputType = type;
    }

    public void sendText(String content, int chatType) {
        // The text is wrapped as a JSON object with a single content property before sending.
        send("text/normal", text(content), "");
    }

    public void sendWithMentions(String content, int chatType, String mentionIds) {
        send("text/mention", text(content), mentionIds);
    }

    public void sendEmoticon(EmoticonImage emoticon) {
        JsonObject content = new JsonObject();
        content.addProperty("big_url", emoticon.getFile_url());
        content.addProperty("preview_url", emoticon.getFile_url());
        content.addProperty("emoticonId", emoticon.getId());
        // The emoticon's file url serves as both the full and the preview image.
        send("image/emoticon", content.toString(), "");
    }

    public void sendImages(List<LocalMedia> images) {
        // Each image goes out as its own message and its own request.
        for (LocalMedia image : images) {
            JsonObject content = new JsonObject();
            content.addProperty("big_url", image.getPath());
            content.addProperty("preview_url", image.getPath());
            send("image/normal", content.toString(), "");
        }
    }

    public void sendVideo(long duration, String resolution) {
        JsonObject content = new JsonObject();
        content.addProperty("duration", duration);
        content.addProperty("resolution", resolution);
        send("video/normal", content.toString(), "");
    }

    public void sendVoice(String path, long duration) {
        JsonObject content = new JsonObject();
        content.addProperty("audio_url", path);
        content.addProperty("duration", duration);
        send("audio/normal", content.toString(), "");
    }

    /** Throws the dice (1 to 6) or the fingers (1 to 3) and sends the result. */
    public void openGame(String type) {
        JsonObject content = new JsonObject();
        // nextInt(6) gives 0 to 5, so the dice yields 1 to 6; any other type uses nextInt(3) for 1
        // to 3. The type itself is the message's content type.
        content.addProperty("result", 1 + new Random().nextInt("game/dice".equals(type) ? 6 : 3));
        send(type, content.toString(), "");
    }

    private static String text(String content) {
        JsonObject json = new JsonObject();
        json.addProperty("content", content);
        return json.toString();
    }

    private void send(String contentType, String content, String mentionIds) {
        // With no group the message is dropped without telling the user.
        if (groupChat == null) {
            return;
        }
        api.sendGroupChat(groupChat.getId(), contentType, content, mentionIds, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat chat) {
                if (!checkCallbackData(chat, false)) {
                    return;
                }
                if (!chat.isSuccess()) {
                    view.showToast(chat.getError_reason());
                    return;
                }
                view.onChatSent(chat);
                // Pulls everything newer than lastId at once, so the list catches up right after
                // the send instead of at the next poll.
                fetchNew();
            }
        });
    }

    /** The member's card with what the signed-in user may do to the member, in the member menu. */
    public void openUserCard(int userId) {
        api.getGroupMember(groupChat.getId(), userId, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (!checkCallbackData(user, false)) {
                    return;
                }
                if (!user.isSuccess()) {
                    view.showToast(user.getError_reason());
                    return;
                }
                view.showUserMenu(user);
            }
        });
    }

    public void insertAt(User user) {
        view.insertMention(user);
    }

    public void forbidUser(int userId) {
        // The third argument 1 mutes the member; unForbidUser sends 0 to lift it.
        api.forbidGroupMember(groupChat.getId(), userId, 1, resultToast());
    }

    public void unForbidUser(int userId) {
        api.forbidGroupMember(groupChat.getId(), userId, 0, resultToast());
    }

    public void kickUser(int userId) {
        api.kickGroupMember(groupChat.getId(), userId, resultToast());
    }

    /** Shows the backend's answer and then the notice it put in the group. */
    private RequestDataCallback<GeneralResultP> resultToast() {
        return new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                // The reason text is shown whenever present, on success as well as failure.
                if (!TextUtils.isEmpty(result.getError_reason())) {
                    view.showToast(result.getError_reason());
                }
                if (result.isSuccess()) {
                    // A successful action is followed by a pull of new messages so the group's
                    // notice of it shows.
                    fetchNew();
                }
            }
        };
    }

    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            getRouter().openUrl(url);
        }
    }

    public void openTvRoom(String id, String url) {
        openUrl(url);
    }

    /** Asks the backend for the packet of the message at position, for the grab dialog. */
    public void requestRedPacket(final int position) {
        Chat chat = getChatAt(position);
        // Rows without a packet, or positions no longer shown, send no request.
        if (chat == null || chat.getRedPacket() == null) {
            return;
        }
        ApiFactory.getRedPacketApi().fetchRedPacket(String.valueOf(chat.getRedPacket().getId()), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket packet) {
                // Only a successful answer reaches the view, together with the row it was asked
                // for.
                if (checkCallbackData(packet, false) && packet.isSuccess()) {
                    view.onRedPacketStatus(packet, position);
                }
            }
        });
    }

    /** The opened packet's page. */
    public void openRedPacketAt(RedPacket redPacket, int position) {
        openUrl(redPacket.getClient_url());
        // The row is redrawn so it reflects the packet's new state.
        view.onItemChanged(position);
    }

    /** Redraws the message that holds the packet. */
    public void updateRedPacketStatus(RedPacket redPacket) {
        for (int i = 0; i < displayList.size(); i++) {
            // Every row holding that packet is redrawn, not just the first found.
            RedPacket packet = displayList.get(i).isRedPacket() ? displayList.get(i).getRedPacket() : null;
            if (packet != null && packet.getId() == redPacket.getId()) {
                view.onItemChanged(i);
            }
        }
    }

    /** Drafts are kept by the input bar itself (in the preferences), so there is none here. */
    public void loadDraft() {
    }

    public void pauseChat() {
        // The flag is cleared before the pending poll is removed, so an answer already in flight
        // sees it and does not post another.
        polling = false;
        handler.removeCallbacks(poll);
    }

    public void resumeChat() {
        // Before the first page has loaded nothing happens; onDataReady starts polling itself.
        if (groupChat != null && loaded) {
            startPolling();
            // Fetches at once so messages sent during the pause appear without waiting a full poll
            // period.
            fetchNew();
        }
    }

    public void clearChat() {
        // Returns the presenter to its state before onDataReady: polling stopped, lists and
        // mentions emptied, lastId empty so the next load asks for the newest page, and loaded
        // false so resumeChat waits for that load.
        pauseChat();
        listLock.lock();
        displayList.clear();
        messages.clear();
        listLock.unlock();
        atList.clear();
        lastId = "";
        loaded = false;
    }

    public void destroy() {
        // Only polling is stopped; requests already sent still deliver their answers to the view.
        pauseChat();
    }

    /** Screens and lists the group chat opens through the router. */
    public class RoomHelper {

        public void openGroupInfo(GroupChat groupChat) {
            getRouter().toGroupMembers(groupChat);
        }

        /** The profile of the user in the menu. */
        public void onSendForm(UserForm userForm) {
            getRouter().toUserDetail(userForm.userid);
        }

        public void openSelfCard(int userId) {
            getRouter().toUserDetail(userId);
        }

        /** Opens the group named in a TV news item. */
        public void layoutCompleted(int roomId, String name) {
            // Looks the group up by roomId and opens it on success; a failed answer shows its
            // reason, and a missing answer is handled by checkCallbackData.
            api.getGroupChat(roomId, new RequestDataCallback<GroupChat>() {
                @Override
                public void dataCallback(GroupChat group) {
                    if (checkCallbackData(group, false) && group.isSuccess()) {
                        getRouter().toGroupChat(group);
                    } else if (group != null) {
                        view.showToast(group.getError_reason());
                    }
                }
            });
        }
    }

    /** Values handed between screens, and the input bar's sending. */
    public class CacheHelper {
        private final InputHelper inputHelper = new InputHelper();

        public Object loadCached(String key, boolean remove) {
            // Reads a value from the shared store; remove true also takes it out, so a value
            // handed between screens is read once.
            return BaseApi.getInstance().getTempData(key, remove);
        }

        public InputHelper getInputHelper() {
            return inputHelper;
        }
    }

    /** Sends what the input bar or a banner hands over as a text message. */
    public class InputHelper {
        public void sendMessage(String content) {
            // Sent as plain text with chat type 0.
            sendText(content, 0);
        }
    }
}
