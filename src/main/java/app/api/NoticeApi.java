package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;

public interface NoticeApi {
    /**
     * The banners of a place in the app ("home": the user lists).
     */
    void getBanners(String type, RequestDataCallback<BannerListP> callback);
}
