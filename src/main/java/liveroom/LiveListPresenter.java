package liveroom;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Room;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.BaseApi;
import app.api.LiveRoomApi;
import mvp.BaseView;

/**
 * The live rooms of one tab (its url), or those a search finds, page by page, with the live
 * banners; a follow tab's answer also carries rooms to recommend while none of the followed
 * anchors is live.
 */
public class LiveListPresenter extends BasePresenter {
    private final LiveListView view;
    private final LiveRoomApi liveRoomApi;
    private final List<Room> rooms = new ArrayList<>();
    private final List<Room> recommendRooms = new ArrayList<>();
    private LiveRoomP paging = new LiveRoomP();
    private String tabUrl;
    private String keyword;
    private boolean ready;
    private boolean paused;

    public LiveListPresenter(LiveListView view) {
        this.view = view;
        ApiFactory.init();
        liveRoomApi = ApiFactory.getLiveRoomApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public BaseApi getStore() {
        return BaseApi.getInstance();
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private final RequestDataCallback<LiveRoomP> roomsCallback = new RequestDataCallback<LiveRoomP>() {
        @Override
        public void dataCallback(LiveRoomP result) {
            if (checkCallbackData(result, true)) {
                if (result.isSuccess()) {
                    loadRoomList(result);
                } else {
                    view.requestDataFinish();
                    view.showToast(result.getError_reason());
                }
            }
        }
    };

    /**
     * Shows a page of rooms: the first page replaces the list, a later one is added to it.
     */
    public void loadRoomList(LiveRoomP result) {
        if (result.getCurrent_page() <= 1) {
            rooms.clear();
            recommendRooms.clear();
        }
        paging = result;
        if (result.getRooms() != null) {
            rooms.addAll(result.getRooms());
        }
        if (result.getRecommend_rooms() != null) {
            recommendRooms.addAll(result.getRecommend_rooms());
        }
        view.requestDataFinish();
        if (!paused) {
            view.showRooms(rooms);
        }
    }

    /** The first page again, with the banners. */
    public void refresh() {
        ready = true;
        LiveRoomP first = new LiveRoomP();
        first.setKeyword(keyword);
        liveRoomApi.updateLiveRoom(tabUrl, first, roomsCallback);
        if (TextUtils.isEmpty(keyword)) {
            ApiFactory.getNoticeApi().getBanners("live", new RequestDataCallback<BannerListP>() {
                @Override
                public void dataCallback(BannerListP result) {
                    if (result != null && result.isSuccess()) {
                        view.showBanners(result.getBanners());
                    }
                }
            });
        }
    }

    public void loadMore() {
        if (paging.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        paging.setKeyword(keyword);
        liveRoomApi.updateLiveRoom(tabUrl, paging, roomsCallback);
    }

    /** True once the page asked for its rooms. */
    public boolean isReady() {
        return ready;
    }

    /** While paused the rooms that come are kept but not shown. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        refresh();
    }

    public LiveRoomP getPaging() {
        return paging;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public List<Room> getRecommendRooms() {
        return recommendRooms;
    }

    public Room getRoom(int position) {
        return position >= 0 && position < rooms.size() ? rooms.get(position) : null;
    }

    public Room getRecommendRoom(int position) {
        return position >= 0 && position < recommendRooms.size() ? recommendRooms.get(position) : null;
    }

    /** Watches the room: the router opens the live room with it. */
    public void openRoom(Room room) {
        if (room == null) {
            return;
        }
        LiveRoomP liveRoom = new LiveRoomP();
        List<Room> list = new ArrayList<>();
        list.add(room);
        liveRoom.setRooms(list);
        getRouter().openLiveRoom(liveRoom);
    }
}
