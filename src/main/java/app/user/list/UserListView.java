package app.user.list;

import mvp.BaseView;

import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * 用户列表视图接口
 */
public interface UserListView extends BaseView {

    /**
     * 响铃结果回调
     */
    void onRingResult(boolean success, int position);

    /**
     * 标签数据加载完成
     */
    void onTabsLoaded(List<TabMenu> tabs);

    /**
     * 空/非空状态切换
     */
    void onEmptyState(boolean isEmpty);

    /**
     * 用户列表项点击事件
     */
    void onUserClicked(User user);
}
