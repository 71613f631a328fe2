/*
 * Callbacks a family chat screen implements for its presenter. They cover loading and paging the
 * chat list; sending and receiving chats; the mention and top-chat tips; the family header,
 * banners and member groups; red packets; user cards and menus; TV news and air drops; sign-in and
 * dismissal; and the family voice room and call dialogs. The interface only declares these
 * methods, so what each one does is up to the implementing screen.
 */
package app.family.chat;

import android.view.View;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;

import java.util.List;

import mvp.BaseView;

/**
 * The family chat screen, as FamilyChatPresenter drives it.
 */
public interface FamilyChatView extends BaseView {
    /** The first page came; the list is empty or not. */
    void onChatListLoaded(boolean empty, boolean scrollToBottom);

    /** Older chats were put at the top of the list. */
    void onHistoryLoaded(int start, int count);

    /** The pending chats are to join the list. */
    void appendChats(List<Chat> chats);

    /**
     * Signals that new chats arrived without handing them over, unlike appendChats, which receives
     * the list.
     */
    void onNewChats();

    void onChatCreated(Chat chat);

    void onChatSent(Chat chat);

    void onChatSendFailed();

    /**
     * Asks for one row by position to be redrawn; notifyDataChanged redraws the whole list.
     */
    void notifyItemChanged(int position);

    void notifyDataChanged();

    void scrollToBottom();

    void showMentionTip();

    void hideMentionTip();

    void showTopChat(Chat chat);

    void showFamily(Family family);

    void showBanners(List<Banner> banners);

    void updateMemberGroup(MemberGroup group);

    void showRedPacket(RedPacket redPacket);

    /**
     * Unlike showRedPacket, this one also carries a list position along with the packet.
     */
    void showRedPacketResult(RedPacket redPacket, int position);

    void showMenu(int position, View anchor);

    void showUserCard(User user);

    void showUserMenu(User user);

    void showUserInfo(User user);

    void showInfoDialog(int roomStatus, String coverPhoto, String content);

    void showTelevision(Televisions televisions);

    void showAirDropActivities(AirDropActivities activities);

    void showAirDrop(AirDrop airDrop);

    void onChatMessage(ChatMsgDM message);

    void onSignInSuccess(Family family);

    void onFamilyDismissed();

    void onEnterLantaRen(FamilyVoiceRoomP room);

    void onLantaRenChanged(FamilyVoiceRoomP room, AgoraDialog dialog);

    /**
     * onDialogAccepting and onDialogResponseFailed are the progress and failure ends of answering
     * a dialog.
     */
    void onDialogAccepting();

    void onDialogResponseFailed();

    /**
     * startCall and startVoiceDialog both take an AgoraDialog, so they are two separate entry
     * points for a dialog.
     */
    void startCall(AgoraDialog dialog);

    void startVoiceDialog(AgoraDialog dialog);
}
