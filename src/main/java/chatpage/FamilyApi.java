package chatpage;

import android.view.View;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LoveTree;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.RedPacketProgress;
import com.app.model.protocol.bean.User;

import java.util.List;

import mvp.BaseView;

/**
 * The one-to-one chat page as ChatPresenter and ChatMessageAdapter see it.
 */
public interface FamilyApi extends BaseView {

    /** The chat user loaded: the header, guides and input are bound from it. */
    void onUserLoaded(User user);

    /** The chat user loaded again on a later resume: only the name is refreshed. */
    void onUserNameUpdate(User user);

    /** The chat user's remark or relation changed. */
    void onUserInfoChanged(User user);

    void onChatUserChanged(ChatListDM chatListDM);

    /** Messages were inserted into the list at position, count of them. */
    void onItemRangeInserted(int position, int count);

    void onItemChanged(int position);

    /** The list changed as a whole; the page scrolls to the newest message. */
    void onScrollToBottom();

    void scrollToBottomWhenReady(boolean smoothScroll, boolean immediately);

    /** New messages came while the user may be reading older ones. */
    void onShowMoreIcon(boolean show);

    /** A message came from the other user. */
    void onNewChatMessage(ChatMsgDM chatMsgDM);

    /** The message at position reached the backend. */
    void onMessageSent(int position);

    void onSendFailed(String msg);

    /** A voice message's file could not be had. */
    void onLoadFailed(int position);

    void clearInput();

    void onChatPlaceholderChanged(Chat chat);

    void getQuickRepliesSuccess();

    void setReplyListVisible(boolean isVisible);

    void showQuickReplyAddDialog(ChatMsgDM chatMsgDM);

    /**
     * A voice was added to the quick replies: the list is loaded again and the remark dialog goes
     * (what onSendFailed does on the Kiwi page), with the backend's words.
     */
    default void onAddQuickVoiceSuccess(String message) {
        onSendFailed(message);
    }

    /** The more menu; menuLevel 1 or 0 adds the feed-forbid item (see showChatMenu). */
    void showChatMenu(int menuLevel);

    void onAbilities(AbilitiesP abilitiesP, boolean showDialog);

    void onBannersLoaded(List<Banner> banners);

    void onBannerHidden();

    void onInterAction(InterAction interAction);

    void hideFollowLayoutIfShown();

    void hideGiftView();

    void showLoveTreeTip(LoveTree loveTree);

    void updateRedPacketProgress(RedPacketProgress redPacketProgress);

    /** Taps on a message row: the row, its sender's avatar and its red packet. */
    void onItemClick(View v, int position);

    void onAvatarClick(int position);

    void onRedPacketClick(RedPacket redPacket, int position);
}
