package p2pvideomvp;

import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Banner;

import java.util.List;

import mvp.BaseView;

/**
 * The video-consult screen: its tabs (with the selected tab's first page) and its banners.
 */
public interface P2pVideoView extends BaseView {
    /**
     * The tabs arrived; null when they could not be loaded.
     */
    void onUserListLoaded(UserListP userListP);

    void showBanners(List<Banner> banners);
}
