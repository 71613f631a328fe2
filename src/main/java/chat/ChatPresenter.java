/*
 * A thin subclass of chatpage.ChatPresenter that gives inherited calls second names. Every method
 * here forwards to exactly one inherited method, except onPageResume, which makes two calls. It
 * keeps no state of its own, so call order and threading follow the parent. The view given to the
 * constructor goes straight to the parent.
 */
package chat;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.UserDynamic;

import java.util.List;

import menu.ChatMenuItem;

/**
 * The one-to-one chat presenter ({@link chatpage.ChatPresenter}) under the names the Auth chat
 * page calls it by.
 */
public class ChatPresenter extends chatpage.ChatPresenter {

    /**
     * The view is not stored here; the parent gets it as is.
     */
    public ChatPresenter(ChatView view) {
        super(view);
    }

    public List<ChatMsgDM> getMessages() {
        return getChatMsgs();
    }

    public ChatMsgDM getMessage(int position) {
        return getChatMsg(position);
    }

    public List<ChatMsgDM> getImageMessages() {
        return getImageMsgs();
    }

    public List<ChatMenuItem> getChatFunctions() {
        return getInputMenus();
    }

    public DialogButton getDialogButton(String type) {
        return findDialogButton(type);
    }

    public QuickReplyListP getQuickVoiceConfig() {
        return getQuickReplyConfig();
    }

    public boolean isCallHidden() {
        return isHideCallButton();
    }

    /**
     * The chat info is refreshed before the chat user is loaded, and first is passed through
     * unchanged to loadChatUser.
     */
    public void onPageResume(boolean first) {
        refreshChatInfo();
        loadChatUser(first);
    }

    public void onPause() {
        pause();
    }

    public void requestChatInfo() {
        refreshChatInfo();
    }

    /**
     * requestChatInfo and refreshChatStatus both end in the same refreshChatInfo call, so the two
     * are interchangeable.
     */
    public void refreshChatStatus() {
        refreshChatInfo();
    }

    public void requestQuickReplies() {
        loadQuickReplies();
    }

    public void requestConversation(boolean showDialog) {
        showConversation(showDialog);
    }

    public void requestFeedSealStatus() {
        getFeedSealStatus();
    }

    /**
     * Both strings go to sendText in the same order, content first and from second.
     */
    public void sendTextWithType(String content, String from) {
        sendText(content, from);
    }

    public void sendTyping() {
        sendTypingState();
    }

    /**
     * startTyping and stopTyping pass the same kind of state string to startInputState and
     * stopInputState; resetTypingTime hands its delay to clearInputState unchanged.
     */
    public void startTyping(String state) {
        startInputState(state);
    }

    public void stopTyping(String state) {
        stopInputState(state);
    }

    public void resetTypingTime(long delay) {
        clearInputState(delay);
    }

    /** A new page for the chat user: no picking of pictures is on its way. */
    public void reset(boolean pickingMedia) {
        setPickingMedia(pickingMedia);
    }

    public void setNewestFeed(UserDynamic userDynamic) {
        showNewestFeed(userDynamic);
    }

    public void showAbilityTip(DialogButton button, boolean call) {
        handleDialogButton(button, call);
    }

    /**
     * The type string goes unchanged to startCall, so the page's dialog types and the parent's
     * call types are one set.
     */
    public void startDialog(String type) {
        startCall(type);
    }

    /**
     * Despite its name, this ends in sendLoveFlower, not in a display call of its own.
     */
    public void showLoveTree() {
        sendLoveFlower();
    }

    public void toggleFollow() {
        changeFollow();
    }

    public void toggleBlack() {
        changeBlack();
    }

    public void updateRemark(String remark) {
        setRemark(remark);
    }

    public void openClientUrl(String url) {
        openRedPacketUrl(url);
    }

    public void openIntimacy(String url) {
        openIntimacyUrl(url);
    }

    /**
     * The position is passed straight to clickRedPacket; no message is looked up here.
     */
    public void receiveRedPacket(int position) {
        clickRedPacket(position);
    }

    public void onLiftUserClick() {
        liftUser();
    }

    /**
     * All four quick voice fields go to addQuickReplyAudio in the same order.
     */
    public void addQuickVoice(String id, long duration, String url, String remark) {
        addQuickReplyAudio(id, duration, url, remark);
    }
}
