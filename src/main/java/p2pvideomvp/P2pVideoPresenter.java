package p2pvideomvp;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * Loads the video-consult screen: the tab list of the video categories, with the selected tab's
 * first page, and the banners. It also keeps whether the user has seen the screen's guide.
 */
public class P2pVideoPresenter extends BasePresenter {
    /**
     * The video categories; its list holds the tabs, each with the url of its users.
     */
    public static final String CATEGORIES_URL = "/api/user_search/video_category";
    private final P2pVideoView view;

    public P2pVideoPresenter(P2pVideoView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser() {
        return getCurrentUser();
    }

    public void loadUserList() {
        ApiFactory.getUserApi().loadUsers(CATEGORIES_URL, new UserListP(), new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP result) {
                view.onUserListLoaded(result != null && result.isSuccess() ? result : null);
            }
        });
    }

    public void loadBanners() {
        ApiFactory.getNoticeApi().getBanners("p2p_video", new RequestDataCallback<BannerListP>() {
            @Override
            public void dataCallback(BannerListP banners) {
                if (banners != null && banners.isSuccess()) {
                    view.showBanners(banners.getBanners());
                }
            }
        });
    }

    /**
     * Whether this user has seen the guide of the screen (kept per user).
     */
    public boolean isGuideShown() {
        return getPreferences().getBoolean(getUser().getId() + "p2p_video_guide", false);
    }

    public void setGuideShown(boolean shown) {
        getPreferences().putBoolean(getUser().getId() + "p2p_video_guide", shown);
    }
}
