package app.nearby;

import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.api.BaseApi;
import app.user.list.UserListPresenter;
import app.user.list.UserListRelay;
import app.user.list.UserListView;

/**
 * The nearby list: the user lists' paging, banners and accost, at the tab's address or the nearby
 * list's. The server finds the users near the location every request carries.
 */
public class NearbyPresenter extends UserListPresenter {
    public static final String NEARBY_URL = "/api/user_search/nearby";

    public NearbyPresenter(UserListView view) {
        super(view);
        url = NEARBY_URL;
    }

    /**
     * The Kiwi nearby page: its list callbacks reach it as they are; a card opens the user's
     * profile.
     */
    public NearbyPresenter(final NearbyPageView view) {
        this(new UserListRelay(view) {
            @Override
            public void onRingResult(boolean success, int position) {
                view.onRingResult(success, position);
            }

            @Override
            public void onTabsLoaded(List<TabMenu> tabs) {
                view.onTabsLoaded(tabs);
            }

            @Override
            public void onEmptyState(boolean isEmpty) {
                view.onEmptyState(isEmpty);
            }

            @Override
            public void onUserClicked(User user) {
                BaseApi.getInstance().getRouter().toUserDetail(user.getId());
            }
        });
    }

    /**
     * True while the presenter has its page to report to.
     */
    public boolean isAttached() {
        return view != null;
    }
}
