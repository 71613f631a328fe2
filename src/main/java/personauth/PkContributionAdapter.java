package personauth;

import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.User;

import java.util.List;

import mvp.BaseView;

/**
 * The "me" page of the Auth screens: the signed-in user and the page's banners.
 */
public interface PkContributionAdapter extends BaseView {
    void showUserInfo(User user);

    void showBanners(List<Banner> banners);
}
