package recommend.ui;

import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.api.BaseApi;
import app.user.list.UserListPresenter;
import app.user.list.UserListRelay;

/**
 * The recommend list of a home tab, page by page: the tab's address, or the recommend list for a
 * page that has no tab. An accost shows on its row; a card opens the user's profile.
 */
public class RecommendPresenter extends UserListPresenter {
    public static final String RECOMMEND_URL = "/api/user_search/recommend";

    public RecommendPresenter(final RecommendView view) {
        super(new UserListRelay(view) {
            @Override
            public void onRingResult(boolean success, int position) {
                view.onRefreshChanged(success, position);
            }

            @Override
            public void onTabsLoaded(List<TabMenu> tabs) {
                view.onTabsLoaded(tabs);
            }

            @Override
            public void onEmptyState(boolean isEmpty) {
                view.onRefreshFinished(isEmpty);
            }

            @Override
            public void onUserClicked(User user) {
                BaseApi.getInstance().getRouter().toUserDetail(user.getId());
            }
        });
        url = RECOMMEND_URL;
    }
}
