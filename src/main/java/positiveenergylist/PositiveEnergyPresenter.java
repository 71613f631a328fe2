package positiveenergylist;

import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.api.BaseApi;
import app.user.list.UserListPresenter;
import app.user.list.UserListRelay;

/**
 * The positive-energy list of a home tab, page by page; a row opens the user's profile.
 */
public class PositiveEnergyPresenter extends UserListPresenter {

    public PositiveEnergyPresenter(final PositiveEnergyView view) {
        super(new UserListRelay(view) {
            @Override
            public void onRingResult(boolean success, int position) {
            }

            @Override
            public void onTabsLoaded(List<TabMenu> tabs) {
            }

            @Override
            public void onEmptyState(boolean isEmpty) {
                view.onListUpdated(isEmpty);
            }

            @Override
            public void onUserClicked(User user) {
                BaseApi.getInstance().getRouter().toUserDetail(user.getId());
            }
        });
    }

    /**
     * True once the list holds an answer; a refresh on its way clears it.
     */
    public boolean isReady() {
        return userListData.getUsers() != null;
    }
}
