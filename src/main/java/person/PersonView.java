package person;

import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.User;

import java.util.List;

import mvp.BaseView;

/**
 * The "me" page: the signed-in user's profile and the page's banners.
 */
public interface PersonView extends BaseView {
    void showUser(User user);

    void showBanners(List<Banner> banners);
}
