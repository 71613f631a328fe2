package person;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.bean.Menu;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * Loads the "me" page: the signed-in user's profile (counts, wallet, menus), which also becomes
 * the stored user, the page background of the client theme and the page's banners.
 */
public class PersonPresenter extends BasePresenter {
    private final PersonView view;
    private User profile;
    private ClientThemesP background;

    public PersonPresenter(PersonView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadProfile() {
        if (background == null) {
            ApiFactory.getMiscApi().getClientThemes(new RequestDataCallback<ClientThemesP>() {
                @Override
                public void dataCallback(ClientThemesP themes) {
                    if (themes != null && themes.isSuccess()) {
                        background = themes;
                        if (profile != null) {
                            view.showUser(profile);
                        }
                    }
                }
            });
        }
        ApiFactory.getRemoteApi().getUserInfo(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (!checkCallbackData(user, true)) {
                    return;
                }
                if (user.isSuccess()) {
                    profile = user;
                    RuntimeData.getInstance().setUser(user);
                    view.showUser(user);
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
                if (banners != null && banners.isSuccess()) {
                    view.showBanners(banners.getBanners());
                }
            }
        });
    }

    /**
     * The profile as last loaded; the stored user until the first load.
     */
    public User getProfile() {
        return profile != null ? profile : getUser();
    }

    public User getUser() {
        return getCurrentUser();
    }

    /**
     * The client theme, with the page's background; null until loaded.
     */
    public ClientThemesP getBackground() {
        return background;
    }

    /**
     * The list menu, or with top the four-column menu, of the profile.
     */
    public List<Menu> getMenus(boolean top) {
        List<Menu> menus = profile == null ? null : top ? profile.getTop_menus() : profile.getMenus();
        return menus == null ? new ArrayList<>() : menus;
    }

    public void openWebUrl(String url) {
        getRouter().openUrl(url);
    }
}
