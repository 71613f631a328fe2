/*
 * Callbacks a screen implements to receive loaded tab menus, a single user, and the finished and
 * empty-state results of a refresh.
 */
package recommend.ui;

import mvp.BaseView;

import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

public interface RecommendView extends BaseView {



    void onTabsLoaded(List<TabMenu> dataList);

    void onUserLoaded(User user);

    void onRefreshFinished(boolean loadMore);

    void onRefreshChanged(boolean showEmptyView, int totalPage);
}
