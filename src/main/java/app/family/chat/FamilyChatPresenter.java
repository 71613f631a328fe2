/*
 * Drives a family group chat screen: it holds the message list, sends new messages, merges server
 * history and pushed events, and passes results to a FamilyChatView. An outgoing chat is created
 * locally, keyed in chatMap by its local_id and shown at once. When sendChatToServer succeeds,
 * cacheChat re-keys it under the server id; images and audio other than emoticons go through
 * uploadChatMedia first. Pushed events arrive through onDataUpdate under the keys registered in
 * the constructor, and new chats are queued in pendingChats and handed to the view by
 * throttleFlush. chatLock is held around most chatMap and pendingChats updates on the send and
 * push paths. setFamily must run before the calls that parse familyIdStr or read family, and it
 * starts a thread that reports read status at an interval counted in seconds.
 */
package app.family.chat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ExtInfo;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.Recall;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoom;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.draviria.family.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import app.api.ApiFactory;
import app.api.FamilyApi;
import app.api.FamilyVoiceApi;
import app.api.MiscApi;
import app.api.RedPacketApi;
import app.api.RemoteApi;
import app.api.BaseApi;
import transfer.DownloadResult;
import common.JsonUtil;
import session.SessionManager;
import threadpool.ThreadPoolManager;
import menu.ChatMenuItem;
import mvp.BaseView;
import presenter.BaseChatPresenter;
import textstyle.TextStyler;
import download.DownloadCallback;

import org.greenrobot.eventbus.EventBus;

public class FamilyChatPresenter extends BaseChatPresenter {

    /**
     * Id of the family whose chat is open, kept in a static field; set in setFamily and reset to 0
     * in onDestroy.
     */
    public static int currentFamilyId = 0;

    public FamilyChatView view;
    public FamilyApi familyApi;
    /**
     * Used here only for createGroupChat.
     */
    public FamilyVoiceApi userApi;
    /**
     * Used for the voice room calls: entering, joining, leaving, room settings and room user
     * profiles.
     */
    public MiscApi lantaRenApi;
    public RedPacketApi redPacketApi;
    /**
     * Used for the family airdrop activity list.
     */
    public RemoteApi airdropApi;
    /**
     * Chats in display order, oldest first: history pages are inserted at index 0, and
     * saveLastReadTime and isTimeGap treat the last element as the newest.
     */
    public List<Chat> chatList;
    /**
     * Incoming chats, plus local sends that need the server's answer first, waiting for the next
     * throttled hand-off to view.appendChats; emptied only by clearPendingChats and onDestroy.
     */
    public List<Chat> pendingChats;
    /**
     * Counted in getTotalChatCount and cleared in onDestroy.
     */
    public List<Chat> otherChats;
    /**
     * Recall events received while paused; setPaused(false) applies them in arrival order and then
     * clears the list.
     */
    public List<Chat> recalledChats = new ArrayList<>();
    public List<ChatMenuItem> menuItems;
    public List<LocalMedia> selectedMedia;
    /**
     * Known chats by server id, or by String.valueOf(local_id) for a local send not yet confirmed;
     * cacheChat moves an entry from the second kind of key to the first.
     */
    public HashMap<String, Chat> chatMap;
    /**
     * Chats that mention the current user, mapped from chat id to list index; insertion order
     * makes getFirstMentionId return the earliest added entry, and the mention tip stays visible
     * while the map is non-empty.
     */
    public LinkedHashMap<String, Integer> mentionMap;
    /**
     * Red packet id, as a string, mapped to the chatList index predicted when its chat was queued;
     * onRedPacketUpdated checks this prediction before using it.
     */
    public HashMap<String, Integer> redPacketPositions;
    public List<Banner> banners;
    public int familyId;
    /**
     * Index into selectedMedia of the image being sent; reset to 0 after the last one.
     */
    public int mediaIndex = 0;
    /**
     * Seconds counted by the report thread; reset to 0 when that thread stops.
     */
    public int reportCounter = 0;
    public String familyIdStr;
    /**
     * Last history page received; a null chat list in it marks the next familyChatCallback result
     * as a first load.
     */
    public GroupChatMessageListP chatPage;
    public Family family;
    /**
     * Room id last requested or joined; the join methods return early when asked for this same id.
     */
    public int lantaRenId = 0;
    /**
     * While true, recall events are held in recalledChats instead of being applied.
     */
    public boolean paused = false;
    /**
     * Set true in onPause and false in onResume; gift and chat pushes are dropped while it is
     * true.
     */
    public boolean destroyed = false;
    public long lastFlushTime = 0;
    public Thread reportThread;
    /**
     * created_at of the newest chat seen, read back from preferences in applyFamily; on a first
     * load, only mentions newer than this are flagged.
     */
    public long lastReadTime;
    /**
     * Preference key for the read marker, built in applyFamily.
     */
    public String lastChatKey;
    /**
     * Pinned chat shown by uiHandler; null when nothing is pinned.
     */
    public Chat topChat;
    /**
     * Fair lock, so waiting threads acquire it in arrival order; getChatLock exposes it to
     * callers.
     */
    public ReentrantLock chatLock = new ReentrantLock(true);
    /**
     * Read lazily from BaseApi temp data on the first family_chats push, then reused to filter
     * room-notify and television chats.
     */
    public ClientConfigP clientConfig;
    /**
     * Id of the chat this user is recalling through recallChat; handleRecall ignores pushed
     * recalls of it.
     */
    public String recallTargetId = "";
    /**
     * Set by loadAbilitiesP and searched by findAbilityByType.
     */
    public AbilitiesP abilities;

    // Shows the pinned chat once the delayed message 1003 arrives
    public final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1003:
                    FamilyChatView fv = view;
                    if (fv != null) {
                        fv.showTopChat(topChat);
                    }
                    break;
            }
        }
    };

    /**
     * False during the cool-down after a flush; throttleFlush reopens it, and setFlushAllowed sets
     * it directly.
     */
    public boolean canFlush = true;

    /**
     * Registers this presenter with SessionManager for the pushed keys that onDataUpdate handles;
     * voice_room is added separately in registerLantaRenListener.
     */
    public FamilyChatPresenter(FamilyChatView view) {
        this.view = view;
        chatList = new ArrayList();
        pendingChats = new ArrayList();
        otherChats = new ArrayList();
        chatMap = new HashMap();
        menuItems = new ArrayList();
        redPacketPositions = new HashMap<>();
        initMenuItems();
        chatPage = new GroupChatMessageListP();
        mentionMap = new LinkedHashMap<>();
        userApi = ApiFactory.getFamilyVoiceApi();
        familyApi = ApiFactory.getFamilyApi();
        redPacketApi = ApiFactory.getRedPacketApi();
        lantaRenApi = ApiFactory.getMiscApi();
        airdropApi = ApiFactory.getRemoteApi();
        SessionManager.getInstance().register(FamilyChatPresenter.class, "family", true, this);
        SessionManager.getInstance().registerList(FamilyChatPresenter.class, "family_chats", true, false, this);
        SessionManager.getInstance().register(FamilyChatPresenter.class, "gift", false, this);
        SessionManager.getInstance().registerList(FamilyChatPresenter.class, "red", false, false, this);
        SessionManager.getInstance().registerList(FamilyChatPresenter.class, "chat", false, false, this);
        SessionManager.getInstance().registerList(FamilyChatPresenter.class, "television", false, false, this);
        SessionManager.getInstance().registerList(FamilyChatPresenter.class, "airdrop", false, false, this);
        initMenuItems();
    }

    @Override
    public BaseView getChatView() {
        return view;
    }

    @Override
    public void registerLantaRenListener() {
        SessionManager.getInstance().register(FamilyChatPresenter.class, "voice_room", false, this);
    }

    /**
     * Dispatches a message menu action by name, and an unknown name does nothing. action must be
     * non-null because equals is called on it. The copy branch removes tags from mention text
     * before copying, and the success toast appears even for a non-text chat where nothing was
     * copied.
     */
    public void onChatAction(String action, Chat chat, int position) {
        if (action.equals("recall")) {
            recallChat(chat, position);
        } else if (TextUtils.equals(action, "copy")) {
            if (chat.isText()) {
                if (chat.isTextMention() || !TextUtils.isEmpty(chat.getMention_ids())) {
                    String text = chat.getContentObject().getContent();
                    TextStyler.copy(stripHtmlTags(text));
                } else {
                    TextStyler.copy(chat.getContentObject().getContent());
                }
            }
            BaseView bv = getChatView();
            if (bv != null) {
                bv.showToast(R.string.copy_success);
            }
        } else if (TextUtils.equals(action, "delete")) {
            // Deleting only removes the chat from the local list and caches; no server call is
            // made here.
            chatList.remove(chat);
            removeChatFromCache(chat);
        } else if (TextUtils.equals(action, "report")) {
            reportChat(chat);
        }
    }

    @Override
    public FamilyVoiceRoomP getLantaRen() {
        return (FamilyVoiceRoomP) super.getLantaRen();
    }

    public void reportUserAction(String action, String targetId, String scene) {
        ApiFactory.getRemoteApi().reportAction(action, targetId, scene, null);
    }

    public void loadFamilyProfile() {
        // The reply only goes through checkCallbackData; the returned family is not stored here.
        familyApi.getFamilyDetail(BaseRuntimeData.getInstance().getUserId(), familyIdStr, new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family family) {
                checkCallbackData(family, true);
            }
        });
    }

    /**
     * Skipped until setFamily has set familyIdStr.
     */
    public void loadAirdropActivities() {
        if (TextUtils.isEmpty(familyIdStr)) {
            return;
        }
        airdropApi.getAirDropActivities(familyIdStr, "family", new RequestDataCallback<AirDropActivities>(this) {
            @Override
            public void dataCallback(AirDropActivities data) {
                view.showAirDropActivities(data);
            }
        });
    }

    /**
     * Opens the family page through the router; nothing is fetched here.
     */
    public void loadAbilities() {
        getRouter().openFamily(familyIdStr);
    }

    public void loadAbilitiesP() {
        // familyIdStr must be numeric, or parseInt throws before the request. A failed reply only
        // shows its error_reason.
        ApiFactory.getRemoteApi().getAbilities(Integer.parseInt(this.familyIdStr), "family", new RequestDataCallback<AbilitiesP>(this) {
            @Override
            public void dataCallback(AbilitiesP ability) {
                if (checkCallbackData(ability, true)) {
                    if (ability.isSuccess()) {
                        abilities = ability;
                    } else {
                        showToastMessage(ability.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Builds an outgoing chat, shows it right away and sends it. content_type decides which
     * payload object is serialized into content, and a non-empty mention_ids marks the chat as a
     * mention. Dice and finger-guessing chats and pinned chats (top == 1) are not queued here;
     * sendChatToServer queues them after the server answers, and game chats then carry the
     * server's result.
     */
    public void sendChatMessage(String content_type, String content, String file_url, long duration, String imagesize, int top, String mention_ids, String emoticonID, String emoticon_keyword) {
        final Chat newChat = new Chat();
        newChat.setTop(top);
        newChat.setContent_type(content_type);
        if (!TextUtils.isEmpty(mention_ids)) {
            newChat.setAction("mention");
        }
        newChat.setMention_ids(mention_ids);
        if (newChat.isText() || newChat.isTextMention()) {
            Content textContent = new Content();
            textContent.setContent(content);
            newChat.setContent(JsonUtil.toJSONString(textContent));
        } else if (newChat.isImage()) {
            Image imageContent = new Image();
            imageContent.setBig_url(file_url);
            imageContent.setPreview_url(file_url);
            imageContent.setLocal_url(file_url);
            imageContent.setSize(imagesize);
            // For an emoticon the file is already remote, so file_url also becomes file_oss_url
            // and the upload step below is skipped.
            if (!TextUtils.isEmpty(emoticonID)) {
                imageContent.setFile_oss_url(file_url);
                imageContent.setContent(content);
            }
            imageContent.setEmoticon_keyWord(emoticon_keyword);
            imageContent.setEmoticonId(emoticonID);
            newChat.setContent(JsonUtil.toJSONString(imageContent));
        } else if (newChat.isAudio()) {
            Audio audioContent = new Audio();
            audioContent.setAudio_url(file_url);
            // Duration arrives in milliseconds and is stored in seconds with a floor of 1: 3500
            // gives 3, while 800 or exactly 1000 gives 1.
            audioContent.setDuration(duration > 1000 ? duration / 1000 : 1L);
            newChat.setContent(JsonUtil.toJSONString(audioContent));
        }
        if (newChat.isGameFinger()) {
            Game gameFingerContent = new Game();
            gameFingerContent.setContent("猜拳");
            newChat.setContent(JsonUtil.toJSONString(gameFingerContent));
        } else if (newChat.isGameDice()) {
            Game gameFingerContent = new Game();
            gameFingerContent.setContent("骰子");
            newChat.setContent(JsonUtil.toJSONString(gameFingerContent));
        }
        newChat.setCreated_at(System.currentTimeMillis());
        newChat.setSender(getCurrentUser());
        newChat.setFamily_id(familyId);
        if (newChat.getCreated_at() == 0) {
            newChat.setCreated_at(System.currentTimeMillis());
        }
        // local_id is the creation time in milliseconds and serves as the chatMap key until the
        // server id is known.
        newChat.setLocal_id(System.currentTimeMillis());
        // Locked because pushes and server callbacks also change chatMap.
        chatLock.lock();
        chatMap.put(String.valueOf(newChat.getLocal_id()), newChat);
        chatLock.unlock();
        if (!newChat.isGameDice() && !newChat.isGameFinger() && top != 1) {
            addToPending(newChat);
        }
        if (view != null) {
            view.onChatCreated(newChat);
        }
        if (!newChat.isGameDice()) {
            newChat.isGameFinger();
        }
        // Media without an emoticon id is uploaded first; everything else goes straight to the
        // server.
        if (newChat.isImage() || newChat.isAudio()) {
            if (TextUtils.isEmpty(emoticonID)) {
                uploadChatMedia(newChat);
            } else {
                sendChatToServer(newChat);
            }
        } else {
            if (newChat.isGameDice() || newChat.isGameFinger()) {
                if (view != null) {
                    // The blocking progress indicator shown for games stays until the server reply
                    // hides it.
                    view.showProgress(R.string.loading, false, true);
                }
            }
            sendChatToServer(newChat);
        }
    }

    public final void sendChatToServer(final Chat pending) {
        // On success, the server's id, time, sender and media URLs are copied onto the same Chat
        // object the view already shows, so its row updates in place. On failure the status
        // becomes -1, which resendChat retries. In both cases the row is refreshed and, for
        // images, the next selected image is sent.
        familyApi.sendFamilyChat(pending, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat data) {
                checkCallbackData(data, true);
                if (data != null && data.getError() == 0) {
                    // Status values: 1 means sent, -1 means failed, and resendChat sets 0 while
                    // retrying.
                    pending.setStatus(1);
                    pending.getCreated_at();
                    pending.setCreated_at(data.getCreated_at());
                    pending.setSender(data.getSender());
                    pending.setId(data.getId());
                    pending.setTag(data.getTag());
                    if (pending.isAudio()) {
                        Audio audio = pending.getAudio();
                        audio.setAudio_url(data.getAudio().getAudio_url());
                        pending.setContent(JsonUtil.toJSONString(audio));
                    } else if (pending.isImage()) {
                        Image image = pending.getImage();
                        Image newImage = data.getImage();
                        image.setPreview_url(newImage.getPreview_url());
                        image.setBig_url(newImage.getBig_url());
                        pending.setContent(JsonUtil.toJSONString(image));
                    } else if (pending.isGameFinger() || pending.isGameDice()) {
                        Game game = pending.getGame();
                        Game newGame = data.getGame();
                        game.setContent(newGame.getContent());
                        game.setResult(newGame.getResult());
                        pending.setContent(JsonUtil.toJSONString(game));
                        // Game chats join the pending queue only now, once the server's result is
                        // in the content.
                        addToPending(pending);
                    }
                    // The diamond count in the reply replaces the current user's balance.
                    if (getCurrentUser() != null && getCurrentUser().getDiamond_info() != null) {
                        getCurrentUser().getDiamond_info().setAmount(data.getDiamond());
                    }
                    if (pending.getTop() == 1) {
                        addToPending(pending);
                    }
                    // Moves the chat's chatMap key from its local_id to the server id; the
                    // duplicate flag is not needed here.
                    cacheChat(pending);
                    if (view != null) {
                        view.onChatSent(data);
                    }
                } else {
                    pending.setStatus(-1);
                    pending.setCreated_at(pending.getCreated_at());
                    // Only error_code -1 produces a toast; other failures only mark the row.
                    if (data != null && data.getError_code() == -1) {
                        showToastMessage(data.getError_reason());
                    }
                    if (view != null) {
                        view.onChatSendFailed();
                    }
                }
                updateChatPosition(pending);
                if (pending.isGameDice() || pending.isGameFinger()) {
                    if (view != null) {
                        view.hideProgress();
                    }
                }
                // This runs after a failure too, so one failed image does not stop the rest of a
                // multi-select.
                if (pending.isImage()) {
                    sendNextSelectedImage();
                }
            }
        });
    }

    private void sendNextSelectedImage() {
        // Sends selected images one at a time, each after the previous one finishes. With three
        // selected, sendSelectedMedia sends index 0, later calls here move to 1 and then 2, and
        // the call after index 2 finds 2 >= 3 - 1 and resets. A send outside a selection finds
        // selectedMedia null and only resets.
        if (selectedMedia == null || mediaIndex >= selectedMedia.size() - 1) {
            selectedMedia = null;
            mediaIndex = 0;
        } else {
            mediaIndex += 1;
            String localUrl = selectedMedia.get(mediaIndex).getPath();
            sendImageMessage(localUrl, describeMedia(selectedMedia.get(mediaIndex)));
        }
    }

    /**
     * When getWidth() and getHeight() are both nonzero they are joined with X, so 640 and 480 give
     * "640X480". Otherwise the size is read from the file at getPath().
     */
    public final String describeMedia(LocalMedia media) {
        return media.getWidth() == 0 || media.getHeight() == 0 ?
                ImageUtil.getBitmapSize(media.getPath()) : media.getWidth() + "X" + media.getHeight();
    }

    public final boolean cacheChat(Chat chat) {
        // Returns true when the chat is already known, so callers can drop a duplicate. A pushed
        // chat with local_id 0 and a new id is stored and gives false. A server echo of a local
        // send, id "55" with local_id 1700, finds nothing under "55" but finds the local entry
        // under "1700", stores this chat under "55", drops "1700" and gives true.
        boolean isDuplicate = false;
        if (chat == null) {
            return false;
        }
        chatLock.lock();
        Chat existing = chatMap.get(chat.getId());
        if (existing == null && chat.getLocal_id() > 0L) {
            existing = chatMap.get(String.valueOf(chat.getLocal_id()));
            chatMap.put(chat.getId(), chat);
            chatMap.remove(String.valueOf(chat.getLocal_id()));
        }
        if (existing == null) {
            chatMap.put(chat.getId(), chat);
        } else {
            isDuplicate = true;
        }
        chatLock.unlock();
        return isDuplicate;
    }

    public final void addToPending(Chat chat) {
        // The throttle check runs after unlocking and may not flush if a flush happened recently.
        chatLock.lock();
        pendingChats.add(chat);
        chatLock.unlock();
        throttleFlush();
    }

    public void removeChatFromCache(Chat chat) {
        // Removes both the server-id key and the local_id key, since an unconfirmed chat is stored
        // under the latter. The mention tip is hidden once no mentions remain, even when chat is
        // null.
        if (chat != null) {
            chatMap.remove(chat.getId());
            mentionMap.remove(chat.getId());
            if (chat.getLocal_id() > 0) {
                chatMap.remove(String.valueOf(chat.getLocal_id()));
            }
        }
        if (mentionMap.size() < 1 && view != null) {
            view.hideMentionTip();
        }
    }

    public void removeChatAt(int index) {
        // Out-of-range indexes are ignored.
        if (index >= 0 && index < chatList.size()) {
            Chat chat = chatList.remove(index);
            removeChatFromCache(chat);
        }
    }

    public List<Chat> getChatList() {
        return chatList;
    }

    public Map<String, Integer> getMentionMapView() {
        return mentionMap;
    }

    public int findRedPacketPosition(int redPacketId) {
        // Searches from the newest chat backwards and returns the first match, or -1 when there is
        // none.
        for (int i = chatList.size() - 1; i >= 0; i--) {
            Chat chat = chatList.get(i);
            if (chat != null && chat.isRedPacket() && chat.getRedPacket().getId() == redPacketId) {
                return i;
            }
        }
        return -1;
    }

    public void saveLastReadTime() {
        // Stores the newest chat's created_at under lastChatKey, which applyFamily reads back as
        // lastReadTime. Nothing is stored for an empty list, and lastChatKey must already be set
        // by applyFamily.
        if (chatList.isEmpty()) {
            return;
        }
        Chat lastChat = chatList.get(chatList.size() - 1);
        SPManager.getInstance().putLong(lastChatKey, lastChat.getCreated_at());
    }

    public void setFlushAllowed(boolean allowed) {
        this.canFlush = allowed;
        // Runs the throttle check on the IO executor rather than the caller's thread, so a flush
        // it triggers calls view.appendChats from that executor.
        ThreadPoolManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                throttleFlush();
            }
        });
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // Resuming re-checks the throttle and applies the recalls held while paused.
        if (!paused) {
            throttleFlush();
            for (Chat chat : recalledChats) {
                handleRecall(chat);
            }
            recalledChats.clear();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public synchronized void flushPendingChats() {
        // Passes the pending list itself to the view without clearing it; clearPendingChats does
        // that. The method is synchronized on this presenter, which the synchronized join methods
        // also lock.
        if (pendingChats.size() > 0 && view != null) {
            view.appendChats(pendingChats);
        }
    }

    // Delivers pending chats at most every 600 ms and blocks delivery again for 1500 ms afterwards
    public final void throttleFlush() {
        double now = System.currentTimeMillis();
        // Trace: a flush at t=0 sets canFlush false. A call at 1000 does nothing; a call at 1600
        // only reopens and sets lastFlushTime to 1600; the next flush needs a call at 2200 or
        // later with chats pending. Chats queued between calls wait for a later call.
        if (canFlush && pendingChats.size() > 0 && now - lastFlushTime >= 600) {
            lastFlushTime = System.currentTimeMillis();
            canFlush = false;
            flushPendingChats();
        } else if (!canFlush && now - lastFlushTime > 1500) {
            canFlush = true;
            lastFlushTime = System.currentTimeMillis();
        }
    }

    public synchronized void setLantaRenStatus(int status) {
        // Records status as lantaRenId before the request and notifies the view at once without
        // waiting for the reply; asking for the same status again does nothing.
        if (lantaRenId == status) {
            return;
        }
        lantaRenId = status;
        lantaRenApi.enterRoom(status, FamilyVoiceRoomP.class, new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP data) {
                super.dataCallback(data);
                // A valid reply shows its error_reason as a toast whether it succeeded or not.
                if (checkCallbackData(data, false)) {
                    view.showToast(data.getError_reason());
                }
            }
        });
        view.onLantaRenChanged(null, null);
    }

    public synchronized void joinDialogLantaRen(final AgoraDialog dialog) {
        // Joins the room given by getRoomId for a voice dialog; the view is told only after a
        // valid reply.
        if (lantaRenId == getRoomId()) {
            return;
        }
        lantaRenId = getRoomId();
        lantaRenApi.enterRoom(getRoomId(), FamilyVoiceRoomP.class, new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP data) {
                if (checkCallbackData(data, false)) {
                    view.onLantaRenChanged(null, dialog);
                }
            }
        });
    }

    public String getFamilyIdStr() {
        return familyIdStr;
    }

    public int getFirstMentionId() {
        // Returns the stored list index of the earliest-added mention, or -1 when there is none.
        if (mentionMap == null || mentionMap.size() == 0) {
            return -1;
        }
        Map.Entry<String, Integer> entry = mentionMap.entrySet().iterator().next();
        return entry != null ? entry.getValue() : -1;
    }

    public void kickMember(int userId) {
        // familyIdStr must be numeric, or parseInt throws before the request is sent.
        familyApi.kickMember(Integer.parseInt(this.familyIdStr), userId, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data, true)) {
                    showToastMessage(data.getError_reason());
                }
            }
        });
    }

    public void muteFamilyMember(int userId) {
        // The progress indicator opened here is closed first thing in the reply, before the reply
        // is checked.
        view.showProgress();
        familyApi.muteMember(Integer.parseInt(this.familyIdStr), userId, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol data) {
                view.requestDataFinish();
                if (!checkCallbackData(data, false)) {
                    return;
                }
                if (data.isSuccess()) {
                    showToastMessage(data.getError_reason());
                } else {
                    showToastMessage(data.getError_reason());
                }
            }
        });
    }

    public void setMemberLevel(int userId, int level) {
        if (view != null) {
            view.showProgress();
        }
        familyApi.setMemberLevel(Integer.parseInt(this.familyIdStr), userId, level, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (view != null) {
                    view.requestDataFinish();
                }
                if (!checkCallbackData(data, false)) {
                    return;
                }
                if (data.isSuccess()) {
                    showToastMessage(data.getError_reason());
                } else {
                    showToastMessage(data.getError_reason());
                }
            }
        });
    }

    public void dismissFamily() {
        // The view is told the family is gone only when the server reports success.
        familyApi.dismissFamily(familyIdStr, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data, true)) {
                    view.showToast(data.getError_reason());
                    if (data.isSuccess()) {
                        view.onFamilyDismissed();
                    }
                }
            }
        });
    }

    public void updateMemberRole(int op) {
        familyApi.updateMemberRole(familyIdStr, op, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (!checkCallbackData(data, false)) {
                    return;
                }
                view.showToast(data.getError_reason());
            }
        });
    }

    public void signInFamily() {
        // On success the cached family is marked as signed in; the toast shows error_reason in
        // both outcomes.
        familyApi.signIn(familyIdStr, new RequestDataCallback<Family>(this) {
            @Override
            public void dataCallback(Family data) {
                if (checkCallbackData(data, true)) {
                    if (data.isSuccess()) {
                        if (family != null) {
                            family.setSign_in(true);
                        }
                        if (view != null) {
                            view.onSignInSuccess(data);
                        }
                    }
                    showToastMessage(data.getError_reason());
                }
            }
        });
    }

    public void setChatPrivacy(int open) {
        // This and the next three methods send a room setting for getRoomId and show the server's
        // error_reason for any valid reply.
        lantaRenApi.setChatPrivacy(getRoomId(), open, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                super.dataCallback(data);
                if (checkCallbackData(data, false)) {
                    view.showToast(data.getError_reason());
                }
            }
        });
    }

    public void setChatRoomStatus(int open) {
        lantaRenApi.setChatRoomStatus(getRoomId(), open, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                super.dataCallback(data);
                if (checkCallbackData(data, false)) {
                    view.showToast(data.getError_reason());
                }
            }
        });
    }

    public void setAdminRole(int admin) {
        lantaRenApi.setAdminRole(getRoomId(), admin, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                super.dataCallback(data);
                if (checkCallbackData(data, false)) {
                    view.showToast(data.getError_reason());
                }
            }
        });
    }

    public void setChatMute(int mute) {
        lantaRenApi.setChatMute(getRoomId(), mute, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                super.dataCallback(data);
                if (checkCallbackData(data, false)) {
                    view.showToast(data.getError_reason());
                }
            }
        });
    }

    public void setFamilyMute(int open) {
        familyApi.setFamilyMute(Integer.parseInt(this.familyIdStr), open, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data, true)) {
                    showToastMessage(data.getError_reason());
                }
            }
        });
    }

    public void loadUserInfo(int userId) {
        // Inside a voice room the profile comes from the room user endpoint, otherwise from the
        // family member endpoint; both end in view.showUserInfo.
        if (getLantaRen() != null) {
            requestUserDetail(userId);
        } else {
            fetchUserInfo(userId);
        }
    }

    public void fetchUserInfo(int userId) {
        familyApi.getMemberInfo(familyIdStr, String.valueOf(userId), new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User data) {
                if (checkCallbackData(data, true)) {
                    if (view == null) {
                        return;
                    }
                    if (data.isSuccess()) {
                        view.showUserInfo(data);
                    } else {
                        showToastMessage(data.getError_reason());
                    }
                }
            }
        });
    }

    public void setLantaRenId(int lantaRenId) {
        this.lantaRenId = lantaRenId;
    }

    public GroupAbilitie findAbilityByType(String type) {
        // Returns the first family ability whose type equals type, or null when abilities has not
        // been loaded yet or nothing matches.
        if (abilities == null) {
            return null;
        }
        List<GroupAbilitie> familyAbilities = abilities.getFamily();
        if (familyAbilities != null) {
            for (GroupAbilitie ability : familyAbilities) {
                if (TextUtils.equals(type, ability.getType())) {
                    return ability;
                }
            }
        }
        return null;
    }

    public final void reportChat(Chat chat) {
        // Opens the report screen with the sender and up to ten chat ids ending at this chat;
        // family and the chat's sender must be non-null.
        final String chatIds = collectReportIds(chat);
        UserForm userForm = new UserForm();
        userForm.setFrom("report_user");
        userForm.setUserid(chat.getSender().getId());
        HashMap params = new HashMap();
        params.put("scene", "family");
        params.put("chat_ids", chatIds);
        params.put("scene_id", family.getId() + "");
        params.put("user_id", chat.getSender().getId() + "");
        userForm.setForm(params);
        getRouter().openReport(userForm);
    }

    public final String collectReportIds(Chat startChat) {
        // Walks back from startChat toward older chats, skipping some, and stops after ten ids.
        // The result is a comma-separated list, oldest first: starting at index 5 when index 4 is
        // a tip gives the ids at 3 and 5 as "<id3>,<id5>". A chat not in the list gives an empty
        // string.
        int count = 0;
        String ids = "";
        int pos = chatList.indexOf(startChat);
        while (pos >= 0) {
            Chat item = chatList.get(pos);
            // && binds tighter than ||, so this skips tips that are not recalls and any chat with
            // status -1.
            if (!item.isRecall() && item.isTip() ||
                    item.getStatus() == -1) {
                // skip
            } else {
                if (++count == 1) {
                    ids = item.getId();
                } else {
                    ids = item.getId() + "," + ids;
                }
                if (count == 10) {
                    break;
                }
            }
            pos--;
        }
        MLog.d("corvin", "举报id:" + ids);
        return ids;
    }

    public final void reportReadStatus(int flag) {
        // The report thread calls this with 0 or the room id as flag; a family id below 1 stops
        // that thread instead. The reply is ignored.
        if (familyId < 1) {
            stopReportThread();
            return;
        }
        familyApi.reportReadStatus(familyId, flag, new RequestDataCallback<BaseProtocol>(true) {
            @Override
            public void dataCallback(BaseProtocol data) {
            }
        });
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void loadMoreHistory() {
        // Loads the page older than the first shown chat. A null or empty last page ends paging,
        // so the view is only told loading is finished. An empty chat list with a non-empty last
        // page falls back to a full refresh.
        if (chatPage.getFamily_chats() != null && chatPage.getFamily_chats().size() > 0) {
            if (chatList != null && !chatList.isEmpty()) {
                Chat firstChat = chatList.get(0);
                String referenceId = firstChat != null ? firstChat.getId() : "";
                familyApi.getFamilyMessages(familyIdStr, referenceId, familyChatCallback);
            } else {
                refreshChatList();
            }
        } else if (view != null) {
            view.requestDataFinish();
        }
    }

    public void refreshChatList() {
        // Setting the page list to null is how familyChatCallback knows the next reply is a first
        // load; the empty reference id asks for the newest page.
        chatPage.setFamily_chats(null);
        familyApi.getFamilyMessages(familyIdStr, "", familyChatCallback);
    }

    /**
     * Merges one history page into chatList; the same callback handles first loads and older
     * pages.
     */
    public RequestDataCallback<GroupChatMessageListP> familyChatCallback = new RequestDataCallback<GroupChatMessageListP>() {
        @Override
        public void dataCallback(GroupChatMessageListP data) {
            if (view != null) {
                view.requestDataFinish();
            }
            if (!checkCallbackData(data, true)) {
                return;
            }
            if (data.getError() == 0) {
                boolean init = false;
                List<Chat> sentMeanwhile = new ArrayList<>();
                // A null chat page marks the first load, set by refreshChatList. Later pages are
                // older history. The chats sent before it came stay after it, unless it holds them.
                if (chatPage.getFamily_chats() == null) {
                    sentMeanwhile.addAll(chatList);
                    chatList.clear();
                    init = true;
                }
                chatPage = data;
                if (data.getFamily_chats() != null) {
                    // Only the newest chat of a first page is put into chatMap.
                    if (init && data.getFamily_chats().size() > 0) {
                        Chat last = data.getFamily_chats().get(data.getFamily_chats().size() - 1);
                        chatMap.put(last.getId(), last);
                    }
                    // Pages are older than what is shown, so they go in front.
                    chatList.addAll(0, data.getFamily_chats());
                    int index = 0;
                    for (Chat item : data.getFamily_chats()) {
                        // On a first load, only the earliest qualifying mention is kept: one newer
                        // than lastReadTime that targets the current user. index is its position
                        // within the page, which equals its chatList index here because the list
                        // was just cleared.
                        if (mentionMap.size() == 0 && init &&
                                item.isTextMention() &&
                                item.getCreated_at() > lastReadTime &&
                                item.isAtOwn(getCurrentUser().getId())) {
                            mentionMap.put(item.getId(), index);
                        }
                        index++;
                    }
                    if (mentionMap.size() > 0 && view != null) {
                        view.showMentionTip();
                    }
                    for (Chat item : data.getFamily_chats()) {
                        // Drops held chats that the page already contains, matched by id or by a
                        // positive local_id, so they are not listed twice.
                        for (int i = sentMeanwhile.size() - 1; i >= 0; i--) {
                            Chat held = sentMeanwhile.get(i);
                            if (TextUtils.equals(item.getId(), held.getId()) || item.getLocal_id() > 0 && item.getLocal_id() == held.getLocal_id()) {
                                sentMeanwhile.remove(i);
                            }
                        }
                    }
                }
                chatList.addAll(sentMeanwhile);
                if (init) {
                    if (view != null) {
                        view.onChatListLoaded(chatList.isEmpty(), true);
                    }
                } else if (data.getFamily_chats() != null &&
                        view != null) {
                    // Reports the inserted range as starting at 0, with the page size as the
                    // count.
                    view.onHistoryLoaded(0, data.getFamily_chats().size());
                }
            } else {
                showToastMessage(data.getError_reason());
            }
        }
    };

    public void scrollToBottom() {
        MLog.d("corvin", "FamilyChatPresenter 滚动到底部");
        FamilyChatView fview = view;
        if (fview == null) {
            return;
        }
        fview.scrollToBottom();
    }

    public void sendTextMessageWithExtra(String atText, String mentionContent, String gitRes, long giftId, String giftImage, int giftAmount, String gitSpec) {
        // Arguments are passed on by position: atText becomes content_type, mentionContent the
        // content, giftId the duration, giftAmount top and gitSpec mention_ids.
        sendChatMessage(atText, mentionContent, gitRes, giftId, giftImage, giftAmount, gitSpec, "", "");
    }

    public void uploadChatMedia(final Chat chat) {
        // Uploads the local image or audio file, stores the returned URL as file_oss_url and then
        // sends the chat. Nothing happens when the chat has no local path. A failed upload, seen
        // as an empty path, marks the chat failed, refreshes its row and, for images, moves on to
        // the next selected image.
        String filePath = "";
        if (chat.isImage()) {
            filePath = chat.getImage().getBig_url();
        } else if (chat.isAudio()) {
            filePath = chat.getAudio().getAudio_url();
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        ApiFactory.getUploadApi().upload(filePath, "chat", new DownloadCallback() {
            @Override
            public void onComplete(String path, DownloadResult result) {
                if (TextUtils.isEmpty(path)) {
                    MLog.i("corvin", "阿里云上传失败");
                    chat.setStatus(-1);
                    // UI work for the failure case is posted to the main executor.
                    ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            showToastMessage("上传失败");
                            updateChatPosition(chat);
                            if (chat.isImage()) {
                                sendNextSelectedImage();
                            }
                        }
                    });
                } else {
                    if (chat.isImage()) {
                        Image img = chat.getImage();
                        img.setFile_oss_url(path);
                        chat.setContent(JsonUtil.toJSONString(img));
                    } else if (chat.isAudio()) {
                        Audio audio = chat.getAudio();
                        audio.setFile_oss_url(path);
                        chat.setContent(JsonUtil.toJSONString(audio));
                    }
                    // On success the send starts from the upload callback's thread.
                    sendChatToServer(chat);
                }
            }
        }, null);
    }

    public void startReportThread() {
        // Starts at most one thread, which loops once per second while logged in and reports read
        // status whenever reportCounter is a multiple of the interval. With report_time 30 it
        // reports at 0, 30 and 60 seconds; inside a voice room with voice_room_report_time 10 it
        // reports the room id at 0, 10 and 20 instead. With no family, or report_time below 1, a
        // running thread is interrupted instead.
        if (family == null || family.getReport_time() < 1) {
            if (reportThread != null && reportThread.isAlive()) {
                reportThread.interrupt();
            }
            return;
        }
        if (reportThread != null && reportThread.isAlive() && !reportThread.isInterrupted()) {
            return;
        }
        reportThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (RuntimeData.getInstance().isLogin()) {
                        if (isInLantaRen() &&
                                family.getVoice_room_report_time() > 0) {
                            if (reportCounter % family.getVoice_room_report_time() == 0) {
                                reportReadStatus(getRoomId());
                            }
                        } else if (reportCounter % family.getReport_time() == 0) {
                            reportReadStatus(0);
                        }
                        Thread.sleep(1000);
                        reportCounter++;
                    }
                } catch (Exception e) {
                    // An interrupt during sleep ends up here, ending the loop and resetting the
                    // counter.
                    reportCounter = 0;
                    e.printStackTrace();
                }
            }
        };
        reportThread.start();
    }

    public void stopReportThread() {
        // Only a live thread is interrupted, and the counter restarts at 0 for the next thread.
        if (reportThread != null && reportThread.isAlive()) {
            reportThread.interrupt();
            reportThread = null;
            reportCounter = 0;
        }
    }

    public void resendChat(int position) {
        // Retries the chat at position, with status 0 showing it as sending again. Media whose
        // upload never completed, so it has no file_oss_url, is uploaded again first; everything
        // else, including emoticons, is sent directly.
        Chat c = getChatAt(position);
        if (c == null) {
            return;
        }
        c.setStatus(0);
        if (view != null) {
            view.notifyItemChanged(position);
        }
        if ((c.isAudio() && TextUtils.isEmpty(c.getAudio().getFile_oss_url())) ||
                (c.isImage() && TextUtils.isEmpty(c.getImage().getFile_oss_url()))) {
            uploadChatMedia(c);
        } else {
            sendChatToServer(c);
        }
    }

    public void showDialogInfo(int roomStatus, String coverPhoto, String content) {
        view.showInfoDialog(roomStatus, coverPhoto, content);
    }

    public void applyFamily(Family family) {
        // Loads the read marker for this family and copies the family's name, avatar, level and
        // room state into its conversation list row.
        this.family = family;
        // The key depends on family and user: family 12 and user 34 give "12FamilyRedLastChat34".
        // getCurrentUser must be non-null.
        lastChatKey = family.getId() + "FamilyRedLastChat" + getCurrentUser().getId();
        lastReadTime = SPManager.getInstance().getLong(lastChatKey, 0);
        ChatListDM lDM = getChatListDM();
        if (lDM != null) {
            ExtInfo extInfo = lDM.getExtInfo();
            lDM.setNickName(family.getName());
            lDM.setAvatar_url(family.getAvatar_url());
            lDM.setLevel(family.getLevel_info());
            // A tourist row that last showed a different family has its unread count taken off the
            // total, and its preview is reset.
            if (lDM.isFamilyTourist() && extInfo.getFamily_id() != family.getId()) {
                ChatListDM.updateTotalUnreadCount(lDM, (-lDM.getUnReadCount()), false);
                lDM.setUnReadCount(0);
                lDM.setLastMsgId("");
                lDM.setContent("");
            }
            extInfo.setFamily_id(family.getId());
            extInfo.setVoice_room_status(family.getVoice_room_id() > 0 ? 1 : 0);
            lDM.extInfoToJsonString();
            lDM.update();
            EventBus.getDefault().post(24);
        }
        // Tourists pass 4 and members pass 3; deleteFamilyConversation deletes rows by the same
        // values.
        if (family.isTourist()) {
            ChatListDM.setCurrentChatUserId(4);
        } else {
            ChatListDM.setCurrentChatUserId(3);
        }
    }

    public void setFamily(Family family) {
        // The ids are set first because applyFamily, startReportThread and refreshChatList all
        // read them. Banners are stored only when a view exists and the list is non-empty.
        currentFamilyId = family.getId();
        familyIdStr = String.valueOf(family.getId());
        familyId = Integer.parseInt(familyIdStr);
        this.family = family;
        applyFamily(family);
        if (view != null && family.getBanners() != null && family.getBanners().size() > 0) {
            banners = family.getBanners();
            view.showBanners(family.getBanners());
        }
        startReportThread();
        refreshChatList();
        if (view != null) {
            view.showFamily(family);
        }
    }

    public void deleteFamilyChat(int cid) {
        familyApi.deleteFamilyChat(familyIdStr, cid, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (!checkCallbackData(data, false)) {
                    return;
                }
                view.showToast(data.getError_reason());
            }
        });
    }

    public void onRedPacketUpdated(RedPacket packet) {
        // Applies a pushed red packet status change to its chat. A cached position is used only if
        // the chat there still holds that packet; otherwise the entry is dropped and the call
        // repeats, this time scanning the list from the start. The repeat ends because the key has
        // been removed.
        if (!redPacketPositions.containsKey(String.valueOf(packet.getId()))) {
            for (int i = 0; i < chatList.size(); i++) {
                Chat chat = chatList.get(i);
                if (chat.isRedPacket() && chat.getRedPacket().getId() == packet.getId()) {
                    // Stops at the first matching chat.
                    updateRedPacketStatus(packet, i);
                    return;
                }
            }
            return;
        }
        int position = redPacketPositions.get(String.valueOf(packet.getId())).intValue();
        Chat chat = getChatAt(position);
        if (chat == null) {
            return;
        }
        RedPacket redPacket = chat.getRedPacket();
        if (redPacket != null && redPacket.getId() == packet.getId()) {
            updateRedPacketStatus(packet, position);
            redPacketPositions.remove(String.valueOf(packet.getId()));
        } else {
            redPacketPositions.remove(String.valueOf(packet.getId()));
            onRedPacketUpdated(packet);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters this class from SessionManager, clears the lists and stops the report
        // thread, so later pushes and ticks are not handled here.
        super.onDestroy();
        currentFamilyId = 0;
        SessionManager.getInstance().unregister(FamilyChatPresenter.class);
        ChatListDM.setCurrentChatUserId(0);
        ApiFactory.getGiftManager().clear();
        chatList.clear();
        pendingChats.clear();
        otherChats.clear();
        stopReportThread();
    }

    @Override
    public void onDataUpdate(String key, List data) {
        if (TextUtils.equals(key, "voice_room")) {
            if (family == null || !family.isIs_support_voice_room()) {
                return;
            }
            VoiceRoom r = (VoiceRoom) data.get(0);
            if (r == null || r.getFamily_id() != family.getId()) {
                MLog.i("voice_room", "家族id不一致");
                return;
            }
        }
        super.onDataUpdate(key, data);
        if (TextUtils.equals(key, "family")) {
            for (Object anData : data) {
                MemberGroup f = (MemberGroup) anData;
                if (f == null || familyId != f.getFamily_id()) {
                    continue;
                }
                if (view != null) {
                    view.updateMemberGroup(f);
                }
            }
        } else if (TextUtils.equals(key, "family_chats")) {
            // The lock covers the whole batch, so chatMap and pendingChats are not changed by a
            // send callback halfway through.
            chatLock.lock();
            for (int i = 0; i < data.size(); i++) {
                Chat c = (Chat) data.get(i);
                if (c == null) {
                    continue;
                }
                if (c.getFamily_id() != this.familyId) {
                    continue;
                }
                // Runs for each chat of this family before the filter below, so pin changes are
                // tracked even for chats that are filtered out.
                updateTopChat(c);
                if (clientConfig == null) {
                    clientConfig = (ClientConfigP) BaseApi.getInstance().getTempData("auth_version", false);
                }
                // With no client config everything passes; otherwise room-notify chats need live
                // support and television chats need TV support.
                if (clientConfig == null || ((clientConfig.isIs_support_live() ||
                        !c.isRoomNotify())) &&
                        (clientConfig.isIs_support_tv() || !c.isTelevision())) {
                    if (c.isRecall()) {
                        if (paused) {
                            recalledChats.add(c);
                        } else {
                            handleRecall(c);
                        }
                    } else if (!c.isTop() && !cacheChat(c)) {
                        pendingChats.add(c);
                        if (c.isTextMention() &&
                                c.isAtOwn(getCurrentUser().getId())) {
                            // The chat was just queued, so its index is the total count minus one:
                            // 20 listed and 1 pending give 20. The tip is shown only for the first
                            // mention.
                            mentionMap.put(c.getId(), getTotalChatCount() - 1);
                            if (mentionMap.size() == 1 && view != null) {
                                view.showMentionTip();
                            }
                        }
                        if (c.isRedPacket()) {
                            // Predicts the index the chat will have once pending chats are
                            // appended to chatList: 20 listed and 3 pending, this one last, give
                            // 22.
                            redPacketPositions.put(
                                    String.valueOf(c.getRedPacket().getId()),
                                    chatList.size() - 1 + pendingChats.size());
                        }
                    }
                }
            }
            // The lock is released before the view is notified.
            chatLock.unlock();
            view.onNewChats();
            throttleFlush();
        } else if (TextUtils.equals(key, "gift")) {
            for (Object aData : data) {
                Gift g = (Gift) aData;
                // Gifts for another family, non-family gifts and gifts arriving while paused are
                // skipped.
                if (familyId != g.getFamily_id() ||
                        !g.isFamilyGift() || destroyed) {
                    continue;
                }
                if (TextUtils.equals(String.valueOf(g.getFamily_id()), familyIdStr)) {
                    ApiFactory.getGiftManager().showGift(g);
                }
            }
        } else if (TextUtils.equals(key, "red")) {
            // For red, television and voice_room only the first element is read.
            RedPacket r = (RedPacket) data.get(0);
            if (r == null) {
                return;
            }
            if (r.isUserRedPacket() && r.isFromFamily() && TextUtils.equals(String.valueOf(r.getFamily_id()), familyIdStr)) {
                view.showRedPacket(r);
            }
        } else if (TextUtils.equals(key, "chat")) {
            if (destroyed) {
                return;
            }
            if (view == null) {
                return;
            }
            for (int j = 0; j < data.size(); j++) {
                ChatMsgDM msgDM = (ChatMsgDM) data.get(j);
                view.onChatMessage(msgDM);
            }
        } else if (TextUtils.equals(key, "television")) {
            // Television pushes are skipped while in a voice room.
            if (getRoomId() > 0) {
                return;
            }
            Televisions televisions = (Televisions) data.get(0);
            if (televisions != null) {
                view.showTelevision(televisions);
            }
        } else if (TextUtils.equals(key, "voice_room")) {
            VoiceRoom lantaRen = (VoiceRoom) data.get(0);
            if (lantaRen == null) {
                return;
            }
            // A close event clears the family's room id when the room belongs to this family, and
            // clears the view's room state in any case.
            if (lantaRen.isClose()) {
                if (lantaRen.getFamily_id() == familyId) {
                    family.setVoice_room_id(0);
                }
                clearLantaRen();
                showToastMessage(lantaRen.getContent());
            }
        } else if (TextUtils.equals(key, "airdrop")) {
            this.handleAirdropList(data);
        }
    }

    public List<Chat> getOtherChats() {
        return otherChats;
    }

    public void handleAirdropList(List airdropList) {
        // Shows each airdrop push that belongs to this family, after setting receive_status when
        // progress_bar is 100 and applying setWs(true); others are only logged.
        AirDropActivities aw;
        MLog.d("drake", "AIRDROP");
        for (Object obj : airdropList) {
            aw = (AirDropActivities) obj;
            if (aw != null) {
                if (!aw.isNotSameId(getFamilyIdStr()) && aw.isFamily()) {
                    aw.setReceive_status(aw.getProgress_bar() == 100);
                    aw.setWs(true);
                    view.showAirDropActivities(aw);
                } else {
                    MLog.d("drake", "familyid " + getFamilyIdStr() + " ?= " + aw.getScene_id());
                }
            }
        }
    }

    public void recallChat(final Chat chat, final int position) {
        // Asks the server to recall chat and applies the returned tip text locally. A chat without
        // a server id is refused with a toast.
        if (chat == null) {
            return;
        }
        if (TextUtils.isEmpty(chat.getId())) {
            showToastMessage("撤回失败请重试");
            return;
        }
        if (position >= 0) {
            // Stored so that handleRecall ignores the server's pushed recall of this chat, which
            // the reply below already applies.
            this.recallTargetId = chat.getId();
        }
        familyApi.recallChat(familyIdStr, chat.getId(), new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat data) {
                if (view != null) {
                    view.requestDataFinish();
                }
                if (!checkCallbackData(data, false)) {
                    return;
                }
                if (data.getError() == 0) {
                    // Turns the reply's JSON content into plain text before applyRecallToChat
                    // wraps it.
                    data.setContent(data.getContentObject().getContent());
                    applyRecallToChat(chat, data, position);
                } else {
                    showToastMessage(data.getError_reason());
                }
            }
        });
    }

    public final void applyRecallToChat(Chat targetChat, Chat resultChat, int position) {
        // Replaces the chat's content with a Recall holding the new text and the old content, and
        // turns the chat into a "tip/normal" chat. When it is the last chat, the conversation list
        // preview is updated too.
        if (resultChat == null) {
            targetChat.setContent(JsonUtil.toJSONString(new Recall("您撤回了一条消息", targetChat.getContent(), 1)));
            targetChat.setAction("recall");
        } else {
            targetChat.setContent(JsonUtil.toJSONString(new Recall(resultChat.getContent(), targetChat.getContent(), 1)));
            targetChat.setAction(resultChat.getAction());
        }
        targetChat.setContent_type("tip/normal");
        if (position == chatList.size() - 1) {
            ChatListDM lDM = getChatListDM();
            if (lDM != null) {
                lDM.setContent(resultChat.getContent());
                lDM.setAction(resultChat.getAction());
                if (family != null) {
                    lDM.getExtInfo().setFamily_id(family.getId());
                }
                lDM.extInfoToJsonString();
                lDM.update();
            }
        }
        view.notifyItemChanged(position);
    }

    public final void updateChatPosition(Chat chat) {
        // Finds the chat by equality in chatList; a chat no longer listed is ignored.
        int chatPos = chatList.indexOf(chat);
        if (chatPos >= 0 && view != null) {
            view.notifyItemChanged(chatPos);
        }
    }

    public void updateRedPacketStatus(RedPacket redPacket, int position) {
        // Copies status, status text, description and now_at onto the listed packet and writes it
        // back into the chat's content. An unchanged status returns early, so changes to the other
        // fields alone are not applied.
        if (redPacket == null) {
            return;
        }
        Chat redPacketChat = getChatAt(position);
        if (redPacketChat == null) {
            return;
        }
        RedPacket rp = redPacketChat.getRedPacket();
        if (rp.getStatus() == redPacket.getStatus()) {
            return;
        }
        rp.setStatus(redPacket.getStatus());
        rp.setStatus_text(redPacket.getStatus_text());
        rp.setDescription(redPacket.getDescription());
        rp.setNow_at(redPacket.getNow_at());
        getChatAt(position).setContent(JsonUtil.toJSONString(rp));
        view.notifyItemChanged(position);
    }

    public void openRedPacket(final int chatPos) {
        // chatPos must hold a red packet chat. A successful fetch updates the row and shows the
        // result.
        final Chat chat = getChatAt(chatPos);
        redPacketApi.fetchRedPacket(String.valueOf(chat.getRedPacket().getId()),
                new RequestDataCallback<RedPacket>() {
                    @Override
                    public void dataCallback(RedPacket data) {
                        if (!checkCallbackData(data, true)) {
                            return;
                        }
                        if (data.isErrorNone()) {
                            updateRedPacketStatus(data, chatPos);
                            if (view != null) {
                                view.showRedPacketResult(data, chatPos);
                            }
                        } else {
                            showToastMessage(data.getError_reason());
                        }
                    }
                });
    }

    public void requestUserDetail(int userId) {
        // Reads the member's profile for the current room.
        lantaRenApi.getRoomUserInfo(getRoomId(), userId, new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User data) {
                if (checkCallbackData(data, true)) {
                    if (view == null) {
                        return;
                    }
                    if (data.isSuccess()) {
                        view.showUserInfo(data);
                    } else {
                        showToastMessage(data.getError_reason());
                    }
                }
            }
        });
    }

    public void clearPendingChats() {
        pendingChats.clear();
    }

    public boolean isTimeGap(int pos) {
        // True at position 0, or when the chat is more than 300000 ms (five minutes) newer than
        // the one before it: 301000 ms apart is a gap, exactly 300000 is not. Elsewhere, a missing
        // chat gives false.
        Chat curr = getChatAt(pos);
        if (pos == 0 || curr != null &&
                (getChatAt((pos - 1)) != null &&
                        (curr.getCreated_at() - getChatAt((pos - 1)).getCreated_at()) > 300000L)) {
            return true;
        }
        return false;
    }

    public final void updateTopChat(Chat chat) {
        // Clears the pin when it expires, when the pinned chat is recalled, or on a pin event with
        // empty content; a pin event with content becomes the new pin. Other chats return without
        // scheduling. The view update is debounced: one message 1003 is queued 500 ms ahead and
        // showTopChat reads topChat when it fires, so the latest change wins.
        if (chat.isTopPast()) {
            topChat = null;
        } else if (chat.isRecall() && topChat != null &&
                TextUtils.equals(chat.getAction_chat_id(), topChat.getId())) {
            topChat = null;
        } else if (chat.isSetTop() || TextUtils.equals("top", chat.getAction())) {
            if (TextUtils.isEmpty(chat.getContent())) {
                topChat = null;
            } else {
                topChat = chat;
            }
        } else {
            return;
        }
        if (!uiHandler.hasMessages(1003)) {
            uiHandler.sendEmptyMessageDelayed(1003, 500);
        }
    }

    public List<ChatMenuItem> getMenuItems() {
        return menuItems;
    }

    public final String stripHtmlTags(String html) {
        // Removes anything between < and >, then trims: "<font color=x>@name</font> hi" gives
        // "@name hi".
        Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        java.util.regex.Matcher matcher = pattern.matcher(html);
        return matcher.replaceAll("").trim();
    }

    public void initMenuItems() {
        // Clears the list first, so calling this again does not duplicate entries.
        menuItems.clear();
        menuItems.add(new ChatMenuItem("send_redpacket",
                R.mipmap.icon_extension_redpacket, R.string.send_redpacket));
        menuItems.add(new ChatMenuItem("camera",
                R.mipmap.icon_extension_camera, R.string.take_photo));
        menuItems.add(new ChatMenuItem("image",
                R.mipmap.icon_extension_image, R.string.image));
        menuItems.add(new ChatMenuItem("guessing_game",
                R.mipmap.icon_guessing_game, R.string.guessing_game));
        menuItems.add(new ChatMenuItem("dice",
                R.mipmap.icon_dice, R.string.dice));
    }

    public int getTotalChatCount() {
        // Sum of listed, pending and other chats; the push path uses it to index new mentions.
        int count = 0;
        if (chatList != null) {
            count += chatList.size();
        }
        if (pendingChats != null) {
            count += pendingChats.size();
        }
        if (otherChats != null) {
            count += otherChats.size();
        }
        return count;
    }

    /**
     * lantaRenId changes only after the server accepts. setLantaRenStatus, by contrast, records
     * the id before the request.
     */
    public synchronized void joinLantaRen(final int rId) {
        if (lantaRenId == rId) {
            return;
        }
        lantaRenApi.joinLantaRen(rId, FamilyVoiceRoomP.class, new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP data) {
                if (!checkCallbackData(data, true)) {
                    return;
                }
                if (data.isErrorNone()) {
                    // The id is recorded only on success, and the held room object is cleared.
                    lantaRenId = rId;
                    setLantaRen(null);
                    view.onLantaRenChanged(null, null);
                }
                view.showToast(data.getError_reason());
            }
        });
    }

    public void enterLantaRen() {
        // Enters this family's voice room. On failure the view's room state and the inherited
        // enteringLantaRen flag are reset.
        if (familyId < 1) {
            return;
        }
        lantaRenApi.enterFamilyLantaRen(familyId, "", FamilyVoiceRoomP.class, new RequestDataCallback<FamilyVoiceRoomP>() {
            @Override
            public void dataCallback(FamilyVoiceRoomP data) {
                if (!checkCallbackData(data, false)) {
                    return;
                }
                if (data.isSuccess()) {
                    setLantaRen(data);
                    view.onEnterLantaRen(data);
                    view.showToast(data.getError_reason());
                } else {
                    MLog.i("familychat", "enterLantaRenFail Error_code: " + data.getError_code() + data.getError_reason());
                    clearLantaRen();
                    enteringLantaRen = false;
                }
            }
        });
    }

    public void clearLantaRen() {
        view.onLantaRenChanged(null, null);
    }

    public void leaveLantaRen() {
        lantaRenApi.leaveRoom(getRoomId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                super.dataCallback(data);
                if (checkCallbackData(data, false)) {
                    view.showToast(data.getError_reason());
                }
            }
        });
    }

    public Family getFamily() {
        return family;
    }

    public ChatListDM getChatListDM() {
        // Tourists and members use different conversation rows; null before a family is set.
        if (family == null) {
            return null;
        }
        return family.isTourist() ?
                ChatListDM.getFamilyTourist() :
                ChatListDM.getFamilyChatList();
    }

    public void deleteFamilyConversation() {
        if (family == null) {
            return;
        }
        // A member's conversation may exist under the family id and under 3, so both are deleted.
        if (family.isTourist()) {
            ChatListDM.deleteByUserId(4);
        } else {
            ChatListDM.deleteByUserId(Integer.parseInt(getFamilyIdStr()));
            ChatListDM.deleteByUserId(3);
        }
        EventBus.getDefault().post(24);
    }

    public void sendTextMessage(String text, int top) {
        sendMessage("text/normal", text, "", 0, "", top);
    }

    public void sendAudioMessage(String audioUrl, long duration) {
        sendMessage("audio/normal", "", audioUrl, duration, "", 0);
    }

    public void sendTextWithAt(String atText, int giftId, String giftName) {
        // Arguments reach sendChatMessage by position, so giftId arrives as top and giftName as
        // mention_ids.
        sendTextMessageWithExtra("text/normal", atText, "", 0, "", giftId, giftName);
    }

    public void sendEmoticon(EmoticonImage data) {
        // The size is formatted as widthXheight, as in describeMedia, and the emoticon id makes
        // sendChatMessage skip the upload.
        sendMessageWithExtra("image/normal", data.getContent(), data.getFile_url(), 0,
                data.getWidth() + "X" + data.getHeight(), 0, data.getId(), data.getEmoticon_keyword());
    }

    public void showUserCard(User user) {
        FamilyChatView fview = view;
        if (fview == null) {
            return;
        }
        fview.showUserCard(user);
    }

    public void showUserMenu(User user) {
        FamilyChatView fview = view;
        if (fview == null) {
            return;
        }
        fview.showUserMenu(user);
    }

    public void showChatMenu(View anchor, int position) {
        FamilyChatView fview = view;
        if (fview == null) {
            return;
        }
        fview.showMenu(position, anchor);
    }

    public void sendImageMessage(String imgUrl, String size) {
        sendMessage("image/normal", "", imgUrl, 0, size, 0);
    }

    public void sendStringMessage(String emoji) {
        // The argument becomes the content_type, and the content is left empty.
        sendMessage(emoji, "", "", 0, "", 0);
    }

    public void sendMessage(String content_type, String content, String file_url, long duration, String image_size, int top) {
        sendChatMessage(content_type, content, file_url, duration, image_size, top, "", "", "");
    }

    public void sendMessageWithExtra(String content_type, String content, String file_url, long duration, String image_size, int top, String resID, String content_id) {
        sendChatMessage(content_type, content, file_url, duration, image_size, top, "", resID, content_id);
    }

    public void sendSelectedMedia(List<LocalMedia> selectedPhotos) {
        // Starts a multi-image send at mediaIndex, normally 0, and sendNextSelectedImage sends the
        // rest one by one. selectedPhotos must be non-empty.
        this.selectedMedia = selectedPhotos;
        LocalMedia media = selectedPhotos.get(this.mediaIndex);
        String size = describeMedia(media);
        sendImageMessage(media.getPath(), size);
    }

    public final void showToastMessage(String message) {
        BaseView bv = getChatView();
        if (bv != null) {
            bv.showToast(message);
        }
    }

    public final void handleRecall(Chat recallEvent) {
        // Applies a pushed recall to the chat it names. Recalls of chats missing from chatMap, or
        // of the chat this user is recalling through recallChat, are ignored. When the current
        // user recalls a chat sent from this device (local_id > 0), the chat is rewritten; for the
        // user's own chat without a local_id, only the event's content changes. Recalls by other
        // senders rewrite the chat.
        if (recallEvent == null || !recallEvent.isRecall()) {
            return;
        }
        Chat original = chatMap.get(recallEvent.getAction_chat_id());
        if (original == null || TextUtils.equals(original.getId(), recallTargetId)) {
            return;
        }
        int position;
        if (recallEvent.getSender() != null &&
                getCurrentUser() != null &&
                recallEvent.getSender().getId() == getCurrentUser().getId()) {
            if (original.getLocal_id() > 0) {
                position = chatList.indexOf(original);
                // Failures while parsing or applying are swallowed, so the row keeps its old
                // content.
                try {
                    recallEvent.setContent(recallEvent.getContentObject().getContent());
                    applyRecallToChat(original, recallEvent, position);
                    if (position >= 0 && view != null) {
                        view.notifyItemChanged(position);
                    }
                } catch (Exception e) {
                }
            } else {
                recallEvent.setContent(original.getContent());
            }
        } else {
            position = chatList.indexOf(original);
            try {
                recallEvent.setContent(recallEvent.getContentObject().getContent());
                applyRecallToChat(original, recallEvent, position);
                if (position >= 0 && view != null) {
                    view.notifyItemChanged(position);
                }
            } catch (Exception e) {
            }
        }
        if (view != null) {
            view.notifyDataChanged();
        }
        // A recalled mention of the current user is removed from mentionMap, and the tip is hidden
        // once none remain.
        if (original.isTextMention() &&
                mentionMap.size() > 0 &&
                original.isAtOwn(getCurrentUser().getId())) {
            mentionMap.remove(original.getId());
            if (mentionMap.size() <= 0 && view != null) {
                view.hideMentionTip();
            }
        }
    }

    public ReentrantLock getChatLock() {
        return chatLock;
    }

    public void fetchAirdrop(final AirDropActivities airdropActivity) {
        ApiFactory.getRemoteApi().getAirDrop(airdropActivity.getId(), new RequestDataCallback<AirDrop>(this) {
            @Override
            public void dataCallback(AirDrop airdrop) {
                if (checkCallbackData(airdrop, true)) {
                    view.showAirDrop(airdrop);
                }
            }
        });
    }

    public Chat getChatAt(int position) {
        // Returns null instead of throwing for an out-of-range position, after logging the
        // message.
        try {
            return chatList.get(position);
        } catch (Exception e) {
            MLog.e("lumen", e.getMessage());
            return null;
        }
    }

    public void createGroupChat(String name, String members) {
        // On success the router opens the new group chat; otherwise its error_reason is shown.
        userApi.createGroupChat(name, members, new RequestDataCallback<GroupChat>() {
            @Override
            public void dataCallback(GroupChat chat) {
                if (checkCallbackData(chat, true)) {
                    if (chat.isSuccess()) {
                        getRouter().toGroupChat(chat);
                    } else {
                        view.showToast(chat.getError_reason());
                    }
                }
            }
        });
    }

    public void respondToDialog(String dialogId, final String action) {
        // Answers a call or voice dialog invitation. A reject goes to the global listener before
        // the request, and an accept shows a waiting state. When an accept succeeds, the reply
        // decides between starting a call and a voice dialog.
        if (action.equals("reject")) {
            if (BaseApi.dialogListener != null) {
                BaseApi.dialogListener.onReject(dialogId);
            }
        }
        if (view != null && action.equals("accept")) {
            view.onDialogAccepting();
        }
        MLog.r("response:" + action + " " + dialogId);
        ApiFactory.getDialogApi().respond(dialogId, action, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(int s, AgoraDialog data) {
                MLog.r("response data callback  status=" + s + " ;iview:" +
                        (view != null));
                // Status -2 returns before requestDataFinish, so the view's loading state is left
                // unchanged.
                if (s == -2) {
                    return;
                }
                if (checkCallbackData(data, true)) {
                    MLog.r("response code:" + data.getError() + " " + data.getError_reason());
                    if (action.equals("accept")) {
                        if (data.getError() == 0) {
                            if (data.isCall()) {
                                view.startCall(data);
                            } else {
                                view.startVoiceDialog(data);
                            }
                        } else {
                            view.showToast(data.getError_reason());
                            view.onDialogResponseFailed();
                        }
                    }
                } else if (data == null) {
                    MLog.r("接听访问服务器失败:" + action);
                    if (action.equals("accept")) {
                        view.showToast(R.string.get_voice_dialog_accept_fail);
                    }
                    view.onDialogResponseFailed();
                }
                view.requestDataFinish();
            }
        });
    }

    @Override
    public void onPause() {
        // destroyed is set here on pause, so gift and chat pushes are dropped until onResume.
        super.onPause();
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onResume() {
        // Queued gift effects are cleared before resuming.
        destroyed = false;
        ApiFactory.getGiftManager().clear();
        super.onResume();
    }

    @Override
    public void onAction(int fs) {
    }

    public boolean getBooleanPref(String key) {
        // Keys are stored per user: key "guide" for user 34 reads "guide34".
        return SPManager.getInstance().getBoolean(key + getCurrentUser().getId(), false);
    }

    public void saveBooleanPref(String key, boolean value) {
        SPManager.getInstance().putBoolean(key + getCurrentUser().getId(), value);
    }
}
