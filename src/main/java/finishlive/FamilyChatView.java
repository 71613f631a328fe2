package finishlive;

import com.app.model.protocol.bean.Room;

import mvp.BaseView;

/**
 * The "live ended" pages: the anchor's (room figures and contributors) and the viewer's (the
 * anchor, following, rooms to watch next). Each page answers the calls of its own presenter.
 */
public interface FamilyChatView extends BaseView {
    /** The anchor's page: the ended room's figures. */
    default void showRoomInfo(Room room) {
    }

    /** The anchor's page: the contributors are in; a PK's list has no title. */
    default void refreshContributeTitle(boolean isPK) {
    }

    default void onItemClick(int position) {
    }

    /** The viewer's page: the ended room's anchor. */
    default void showRoom(Room room) {
    }

    default void setFollowed(boolean value) {
    }

    default void showEmpty(boolean empty) {
    }

    default void selectIndex(int index) {
    }
}
