package livetabs;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.LiveRoomP;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.LiveRoomApi;
import app.handler.BaseEventHandler;
import mvp.BaseView;

/**
 * The live tab: its room tabs and its top buttons from the backend.
 */
public class LiveTabsPresenter extends BasePresenter {
    /** The list the top buttons come from, as LiveRoomApi.updateLiveRoom's url_path. */
    public static final String TOP_MENUS = "/api/rooms/top_menus";

    private final LiveTabsView view;
    private final LiveRoomApi liveRoomApi;
    /** The top buttons are asked for once at a time (the page's first show asks twice). */
    private boolean loadingTopMenus;

    public LiveTabsPresenter(LiveTabsView view) {
        this.view = view;
        ApiFactory.init();
        liveRoomApi = ApiFactory.getLiveRoomApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public BaseEventHandler getHelper() {
        return getRouter();
    }

    public void loadRoomTabs() {
        liveRoomApi.getLiveRoom(new RequestDataCallback<LiveRoomP>() {
            @Override
            public void dataCallback(LiveRoomP result) {
                view.onRoomTabsLoaded(result != null && result.isSuccess() ? result : null);
            }
        });
    }

    public void loadTopMenus() {
        if (loadingTopMenus) {
            return;
        }
        loadingTopMenus = true;
        liveRoomApi.updateLiveRoom(TOP_MENUS, null, new RequestDataCallback<LiveRoomP>() {
            @Override
            public void dataCallback(LiveRoomP result) {
                loadingTopMenus = false;
                if (result != null && result.isSuccess() && result.getTabs() != null) {
                    view.showTopMenus(result.getTabs());
                }
            }
        });
    }

    public void openUrl(String url) {
        getRouter().openUrl(url);
    }
}
