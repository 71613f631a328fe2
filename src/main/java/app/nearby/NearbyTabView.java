/*
 * View contract for nearby tabs: show tab menus, flag an item for refresh, toggle empty state.
 */
package app.nearby;

import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import mvp.BaseView;

public interface NearbyTabView extends BaseView {

    void showTabs(List<TabMenu> tabMenuList);

    void setItemNeedRefresh(boolean b, int position);

    void setEmpty(boolean isEmpty);
}
