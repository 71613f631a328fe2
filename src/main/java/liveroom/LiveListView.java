package liveroom;

import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import mvp.BaseView;

/**
 * A page of live rooms: the rooms, the banners above them.
 */
public interface LiveListView extends BaseView {
    void onTabMenusLoaded(List<TabMenu> tabMenus);

    void showBanners(List<Banner> banners);

    void showRooms(List<Room> rooms);
}
