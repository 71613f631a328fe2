package livetabs;

import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import mvp.BaseView;

/**
 * The live tab's page: its room tabs and the buttons above them.
 */
public interface LiveTabsView extends BaseView {
    /** The room tabs, or null when they could not be had. */
    void onRoomTabsLoaded(LiveRoomP roomInfo);

    int getCurrentFragmentIndex();

    void showTopMenus(List<TabMenu> tabMenus);

    void reInitFragments(List<TabMenu> items);
}
