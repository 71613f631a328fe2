/*
 * Backs the "me" page. loadUserInfo asks the remote API for the signed-in user, stores a
 * successful answer in RuntimeData and hands it to the view, or shows the error reason.
 * loadBanners fetches the banners for the "mine" position and passes them on only on success. Both
 * answers arrive through separate callbacks, so the view may hear them in either order.
 */
package personauth;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.bean.User;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * Presenter of the Auth "me" page: loads the signed-in user's profile, which also becomes the
 * stored user, and the page's banners.
 */
public class FamilyChatView extends BasePresenter {
    private final PkContributionAdapter view;

    public FamilyChatView(PkContributionAdapter view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser() {
        return getCurrentUser();
    }

    public void loadUserInfo() {
        ApiFactory.getRemoteApi().getUserInfo(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // An answer that fails the base presenter's check ends here, with nothing stored
                // or shown.
                if (!checkCallbackData(user, true)) {
                    return;
                }
                if (user.isSuccess()) {
                    RuntimeData.getInstance().setUser(user);
                    view.showUserInfo(user);
                } else {
                    view.showToast(user.getError_reason());
                }
            }
        });
    }

    public void loadBanners() {
        ApiFactory.getNoticeApi().getBanners("mine", new RequestDataCallback<BannerListP>() {
            @Override
            public void dataCallback(BannerListP banners) {
                // A missing or failed banner answer is dropped silently, leaving whatever banners
                // the page already shows.
                if (banners != null && banners.isSuccess()) {
                    view.showBanners(banners.getBanners());
                }
            }
        });
    }

    /**
     * Opens an app route ("app://...") or a web link ("url://m/...").
     */
    public void openRoute(String url) {
        getRouter().openUrl(url);
    }
}
