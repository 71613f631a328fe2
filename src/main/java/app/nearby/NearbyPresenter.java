package app.nearby;

import app.user.list.UserListPresenter;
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
     * True while the presenter has its page to report to.
     */
    public boolean isAttached() {
        return view != null;
    }
}
