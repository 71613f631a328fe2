/*
 * Loads the anchor's ended room and its contributors through the live room API. loadRoom stores
 * the room id that loadData then uses, so loadRoom must run first. The contributors are kept in a
 * list that the contributor adapter reads, and the view is told once it is replaced.
 */
package finishlive;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.LiveRoomApi;
import mvp.BaseView;

/**
 * The anchor's "live ended" page: the room's figures and who gave the most in it.
 */
public class FinishLivePresenter extends BasePresenter {
    /** What LiveRoomApi.getRoomMembers lists of the room: its contributors, most given first. */
    public static final String CONTRIBUTORS = "contribution";

    private final FamilyChatView view;
    private final LiveRoomApi liveRoomApi;
    private final List<User> users = new ArrayList<>();
    private String roomId;

    public FinishLivePresenter(FamilyChatView view) {
        this.view = view;
        // The factory is set up before the live room API is taken from it.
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

    public void loadRoom(String roomId) {
        this.roomId = roomId;
        liveRoomApi.getRoomById(roomId, new RequestDataCallback<Room>() {
            @Override
            public void dataCallback(Room room) {
                // The room is passed on without a success check; the view gets whatever came back.
                view.showRoomInfo(room);
            }
        });
    }

    public void loadData() {
        liveRoomApi.getRoomMembers(roomId, CONTRIBUTORS, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP result) {
                // A failed reply leaves the previous contributors as they are.
                if (checkCallbackData(result, false) && result.isSuccess()) {
                    users.clear();
                    if (result.getUsers() != null) {
                        users.addAll(result.getUsers());
                    }
                    // The PK flag picks whether the list has a title; this call is also the view's
                    // cue to redraw.
                    view.refreshContributeTitle(result.isIs_pk());
                }
            }
        });
    }

    public List<User> getUsers() {
        return users;
    }
}
