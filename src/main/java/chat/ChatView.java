/*
 * Extends FamilyApi and gives each of its callbacks a default body. Most defaults forward to a
 * method declared here under another name, and one of them fixes an argument. An implementer
 * therefore writes only the methods declared here. Three defaults, onChatUserChanged,
 * onNewChatMessage and onBannerHidden, do nothing unless they are overridden.
 */
package chat;

import android.view.View;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;

import java.util.List;

import chatpage.FamilyApi;

/**
 * The one-to-one chat page of the Auth flavour, under its own names for what the chat presenter
 * tells a chat page (see {@link FamilyApi}); each of those is answered here by the Auth one.
 */
public interface ChatView extends FamilyApi {

    void showUserInfo(User user);

    void showUserName(User user);

    void onRemarkSuccess(User user);

    void insertItems(int fromPosition, int size);

    void refreshItem(int position);

    void refreshMessagesToBottom();

    /**
     * moveToBottom comes first and hasInsertedMessage second; see scrollToBottomWhenReady for how
     * they are filled.
     */
    void updateMessages(boolean moveToBottom, boolean hasInsertedMessage);

    void showNewMessageTip(boolean cleanMessage);

    void onAudioDownloadFail(int position);

    void updateChatPlaceholder(Chat chat);

    void setQuickReplyVisible(boolean isShow);

    void showQuickVoiceRemark(ChatMsgDM chatMsgDM);

    void showMoreMenu(int isSealAccount);

    void onAbilitiesResult(AbilitiesP abilitiesP, boolean isShow);

    void showBanners(List<Banner> list);

    void dismissFollowGuide();

    void showGiftView();

    void showRedPacket(RedPacket redPacket, int position);

    /** A voice message's file is at hand. */
    void onAudioDownloadSuccess(int position);

    void onAddQuickVoiceSuccess(String remark);

    void onSystemMessageClick(ChatMsgDM message);

    void onPageReady();

    /**
     * A loaded user and a renamed user take different routes: the first to showUserInfo, the
     * second to showUserName.
     */
    @Override
    default void onUserLoaded(User user) {
        showUserInfo(user);
    }

    @Override
    default void onUserNameUpdate(User user) {
        showUserName(user);
    }

    /**
     * Any change to the user, whatever its cause, is shown through onRemarkSuccess.
     */
    @Override
    default void onUserInfoChanged(User user) {
        onRemarkSuccess(user);
    }

    /**
     * Empty by default, so a change of chat user reaches the page only if it overrides this.
     */
    @Override
    default void onChatUserChanged(ChatListDM chatListDM) {
    }

    @Override
    default void onItemRangeInserted(int position, int count) {
        insertItems(position, count);
    }

    @Override
    default void onItemChanged(int position) {
        refreshItem(position);
    }

    @Override
    default void onScrollToBottom() {
        refreshMessagesToBottom();
    }

    @Override
    default void scrollToBottomWhenReady(boolean smoothScroll, boolean immediately) {
        // smoothScroll becomes moveToBottom, and hasInsertedMessage is fixed to true on every call
        // from this path.
        updateMessages(smoothScroll, true);
    }

    @Override
    default void onShowMoreIcon(boolean show) {
        // The show flag arrives in showNewMessageTip as cleanMessage.
        showNewMessageTip(show);
    }

    /**
     * Empty by default; new messages appear through the insert and change calls instead, unless a
     * page overrides this.
     */
    @Override
    default void onNewChatMessage(ChatMsgDM chatMsgDM) {
    }

    @Override
    default void onMessageSent(int position) {
        // A sent message redraws its row through the same refreshItem that onItemChanged uses.
        refreshItem(position);
    }

    @Override
    default void onSendFailed(String msg) {
        // showToast is not declared in this interface, so it comes from a parent type; the
        // failure's text is shown as is.
        showToast(msg);
    }

    @Override
    default void onLoadFailed(int position) {
        // A load failure at a position is reported as an audio download failure at that same
        // position.
        onAudioDownloadFail(position);
    }

    @Override
    default void onChatPlaceholderChanged(Chat chat) {
        updateChatPlaceholder(chat);
    }

    @Override
    default void setReplyListVisible(boolean isVisible) {
        setQuickReplyVisible(isVisible);
    }

    @Override
    default void showQuickReplyAddDialog(ChatMsgDM chatMsgDM) {
        showQuickVoiceRemark(chatMsgDM);
    }

    @Override
    default void showChatMenu(int menuLevel) {
        // menuLevel is handed on as the isSealAccount int of showMoreMenu, with no mapping in
        // between.
        showMoreMenu(menuLevel);
    }

    @Override
    default void onAbilities(AbilitiesP abilitiesP, boolean showDialog) {
        onAbilitiesResult(abilitiesP, showDialog);
    }

    @Override
    default void onBannersLoaded(List<Banner> banners) {
        showBanners(banners);
    }

    /**
     * Empty by default, so a hidden banner changes nothing on the page unless it overrides this.
     */
    @Override
    default void onBannerHidden() {
    }

    @Override
    default void hideFollowLayoutIfShown() {
        dismissFollowGuide();
    }

    @Override
    default void hideGiftView() {
        showGiftView();
    }

    @Override
    default void onRedPacketClick(RedPacket redPacket, int position) {
        showRedPacket(redPacket, position);
    }
}
