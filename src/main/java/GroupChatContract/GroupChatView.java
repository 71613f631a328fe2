package GroupChatContract;

import android.view.View;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;

import java.util.List;

import mvp.BaseView;

/**
 * The group chat screen as its presenter and message list see it.
 */
public interface GroupChatView extends BaseView {

    /** A batch of new messages, to show now or to keep pending while the user reads older ones. */
    void onHistoryLoaded(List<Chat> messages);

    void showUserMenu(User user);

    void hideAtOwn();

    /** Some message mentions the signed-in user. */
    void showAtOwn();

    void onFastReply(ChatMsgDM data);

    void onTopMessage(Chat data);

    void onGiftTarget(int id, String nickName, String iconUrl);

    void onMemberGroupEvent(MemberGroup group);

    void onAvatarClick(User user);

    /** New messages wait below the part of the list shown. */
    void showNewMessageHint();

    void onItemClick(int position, View view);

    void onEmptyEvent();

    void onRedPacketStatus(RedPacket packet, int position);

    void onItemChanged(int position);

    void onItemRangeInserted(int positionStart, int itemCount);

    void onDataChanged(boolean initAll, boolean scrollToLast);

    void onFragmentHidden();

    void onChatAdded(Chat chat);

    void onChatSent(Chat chat);

    void insertMention(User user);

    void showTelevision(Televisions data);

    void onLoadStateChanged(boolean loaded);
}
