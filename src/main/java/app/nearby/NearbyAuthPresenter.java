package app.nearby;

import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.api.BaseApi;
import app.user.list.UserListRelay;

/**
 * The nearby list of the Auth home tab, reported to its NearbyTabView: an accost plays on its row,
 * a card opens the user's profile.
 */
public class NearbyAuthPresenter extends NearbyPresenter {

    public NearbyAuthPresenter(final NearbyTabView view) {
        super(new UserListRelay(view) {
            @Override
            public void onRingResult(boolean success, int position) {
                view.setItemNeedRefresh(success, position);
            }

            @Override
            public void onTabsLoaded(List<TabMenu> tabs) {
                view.showTabs(tabs);
            }

            @Override
            public void onEmptyState(boolean isEmpty) {
                view.setEmpty(isEmpty);
            }

            @Override
            public void onUserClicked(User user) {
                BaseApi.getInstance().getRouter().toUserDetail(user.getId());
            }
        });
    }
}
