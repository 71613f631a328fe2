/*
 * Drives the viewer's ended page: loadRoom fetches the ended room, keeps it as the anchor with its
 * follow state and shows it; loadRecommend finds the live tab styled "recommend" and loads a batch
 * of its rooms. The batch counter links changeBatch to the paging reply: it holds the page last
 * shown, drops to 0 after the last page and builds the next request. followAnchor flips the follow
 * state on success, and updateItem opens the room the menu picked as a one-room list.
 */
package finishlive;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.TabMenu;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.LiveRoomApi;
import mvp.BaseView;

/**
 * The viewer's "live ended" page: the room's anchor (to follow) and rooms on the air to watch
 * next, a page of the live tab's recommend list at a time ("换一批" shows the next, after the
 * last the first again).
 */
public class SeeLivePresenter extends BasePresenter {
    private final FamilyChatView view;
    private final LiveRoomApi liveRoomApi;
    private final List<Room> rooms = new ArrayList<>();
    private Room anchor;
    private TabMenu currentMenu;
    /** The page of the recommend list shown (0: none yet). */
    private int batch;
    /**
     * Decides between follow and unfollow; flipped only when the backend accepts.
     */
    private boolean following;

    public SeeLivePresenter(FamilyChatView view) {
        this.view = view;
        ApiFactory.init();
        liveRoomApi = ApiFactory.getLiveRoomApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public FamilyChatView getPageView() {
        return view;
    }

    public SeeLivePresenter getHelper() {
        return this;
    }

    public void loadRoom(String roomId) {
        liveRoomApi.getRoomById(roomId, new RequestDataCallback<Room>() {
            @Override
            public void dataCallback(Room room) {
                // Only a successful room replaces the anchor and its follow state.
                if (room != null && room.isSuccess()) {
                    anchor = room;
                    following = room.isFollowing();
                    view.showRoom(room);
                }
            }
        });
    }

    /** The list the recommendations come from: the live tab's recommend tab. */
    public void loadRecommend() {
        liveRoomApi.getLiveRoom(new RequestDataCallback<LiveRoomP>() {
            @Override
            public void dataCallback(LiveRoomP result) {
                if (result == null || !result.isSuccess() || result.getTabs() == null) {
                    return;
                }
                for (TabMenu tab : result.getTabs()) {
                    // The first tab styled "recommend" is kept; once set, later calls do not
                    // replace it.
                    if ("recommend".equals(tab.getStyle()) && currentMenu == null) {
                        currentMenu = tab;
                    }
                }
                // Without such a tab no rooms load, and changeBatch only raises the counter.
                if (currentMenu != null) {
                    loadBatch();
                }
            }
        });
    }

    public void changeBatch() {
        batch++;
        if (currentMenu != null) {
            loadBatch();
        }
    }

    private void loadBatch() {
        LiveRoomP paging = new LiveRoomP();
        // The request carries one less than batch, never below 0: batch 0 or 1 sends 0, batch 4
        // sends 3.
        paging.setCurrent_page(Math.max(batch, 1) - 1);
        liveRoomApi.updateLiveRoom(currentMenu.getUrl(), paging, new RequestDataCallback<LiveRoomP>() {
            @Override
            public void dataCallback(LiveRoomP result) {
                if (!checkCallbackData(result, false) || !result.isSuccess()) {
                    return;
                }
                if (result.getRooms() == null || result.getRooms().isEmpty()) {
                    // An empty page past the first restarts at batch 1, which sends 0 like the
                    // first load; an empty first batch falls through and shows empty.
                    if (batch > 1) {
                        batch = 1;
                        loadBatch();
                        return;
                    }
                }
                // The reply's page becomes the batch: a reply for page 3 sets 3, so the next
                // changeBatch makes 4 and sends 3.
                batch = result.getCurrent_page();
                if (result.isLastPaged()) {
                    // After the last page batch is 0, so the next changeBatch makes it 1, sends 0
                    // and the rooms start over.
                    batch = 0;
                }
                // Each batch replaces the rooms rather than appending.
                rooms.clear();
                if (result.getRooms() != null) {
                    rooms.addAll(result.getRooms());
                }
                view.showEmpty(rooms.isEmpty());
            }
        });
    }

    public void followAnchor() {
        if (anchor == null) {
            return;
        }
        // A result that checkCallbackData rejects changes nothing; one that is not a success shows
        // its message and keeps the state.
        RequestDataCallback<GeneralResultP> callback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (result.isSuccess()) {
                    following = !following;
                    view.setFollowed(following);
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        };
        String userId = String.valueOf(anchor.getUser_id());
        // A followed anchor is unfollowed, any other is followed.
        if (following) {
            ApiFactory.getRemoteApi().unfollowUser(userId, callback);
        } else {
            ApiFactory.getRemoteApi().followUser(userId, callback);
        }
    }

    public Room getAnchor() {
        return anchor;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public Room getItem(int index) {
        // Out of range gives null instead of throwing, which updateItem checks.
        return index >= 0 && index < rooms.size() ? rooms.get(index) : null;
    }

    public TabMenu getCurrentMenu() {
        return currentMenu;
    }

    /** Watches the room the menu has picked. */
    public void updateItem(TabMenu menu) {
        // The menu's select index points into the current batch; an index past its end opens
        // nothing.
        Room room = getItem(menu.getSelectIndex());
        if (room == null) {
            return;
        }
        // The router gets the room wrapped as a one-room list.
        LiveRoomP liveRoom = new LiveRoomP();
        List<Room> list = new ArrayList<>();
        list.add(room);
        liveRoom.setRooms(list);
        getRouter().openLiveRoom(liveRoom);
    }
}
