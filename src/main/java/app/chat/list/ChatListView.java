package app.chat.list;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.OnlineMatching;

import java.util.List;

import mvp.BaseView;

/**
 * The messages list screen: menu rows, banners, the stored conversations, the TV strip and the
 * IM connection tip.
 */
public interface ChatListView extends BaseView {
    void showOnlineMatching(OnlineMatching matching);

    void showTelevisions();

    void showBanners(List<Banner> banners);

    void finishRefresh();

    void showMenu(MenuListP menus);

    /** Opens the conversation, its unread messages read. */
    void updateChat(ChatListDM chat);

    void setLoading(boolean loading);

    void hideConnectTip();

    void showReconnectTip();

    void showConnectTip(int resId);

    void removeChat(ChatListDM chat);

    void refreshItem(int position);

    void showInterAction(InterAction action);

    void showOfflineHint();
}
