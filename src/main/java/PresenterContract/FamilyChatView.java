package PresenterContract;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FishesP;
import com.app.model.protocol.bean.Fish;

import java.util.ArrayList;
import java.util.List;

import ad.AdListener;
import app.api.ApiFactory;
import app.api.BaseApi;

/**
 * The ad presenter of a page: fetches the page's ads from the backend and hands them to the page
 * by kind (banner, dialog, floating window); a click opens the ad's link.
 */
public class FamilyChatView {
    /** Ads shown when a page opens (dialog and floating window). */
    public static final int TYPE_PAGE = 0;
    private AdListener listener;

    public FamilyChatView(AdListener listener) {
        this.listener = listener;
    }

    public AppConfig getAppConfig() {
        return RuntimeData.getInstance().getAppConfig();
    }

    public void requestPageAd(String className) {
        ApiFactory.getRemoteApi().getFishes(TYPE_PAGE, className, fishCallback);
    }

    /**
     * List ads of the given position (1: top of the list).
     */
    public void requestAdList(int top, String className) {
        ApiFactory.getRemoteApi().getFishes(top, className, fishCallback);
    }

    private final RequestDataCallback<FishesP> fishCallback = new RequestDataCallback<FishesP>() {
        @Override
        public void dataCallback(FishesP result) {
            if (listener == null || result == null || result.getError() != 0 || result.getFishes() == null) {
                return;
            }
            List<Fish> banners = new ArrayList<>();
            for (Fish fish : result.getFishes()) {
                if ("dialog".equals(fish.getType())) {
                    listener.onAdDialog(fish);
                } else if ("float_window".equals(fish.getType())) {
                    listener.onAdFloat(fish);
                } else {
                    banners.add(fish);
                }
            }
            if (!banners.isEmpty()) {
                listener.onAdBanner(banners);
            }
        }
    };

    public void clickAd(Fish fish) {
        BaseApi.getInstance().getRouter().openUrl(fish.getClick_url());
    }

    public void release() {
        listener = null;
    }
}
