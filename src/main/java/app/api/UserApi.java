/*
 * Declares user and feed list requests, each answering through a RequestDataCallback rather than a
 * return value; it also reaches live rooms through refreshLiveRoom and getLiveRooms.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

public interface UserApi {
    void getUser(String url_path, RequestDataCallback<User> RequestDataCallback);

    /**
     * One of the argument-free getters, along with getOnlineUsers and getLiveRooms, where the
     * implementation alone decides what is fetched.
     */
    void getUserList(RequestDataCallback<UserListP> RequestDataCallback);

    void getDynamicList(RequestDataCallback<DynamicListP> RequestDataCallback);

    void saveUserList(UserListP protocol, RequestDataCallback<UserListP> RequestDataCallback);

    void loadUsers(String url_path, UserListP protocol, RequestDataCallback<UserListP> RequestDataCallback);

    /**
     * Searches by keyword rather than a url_path, and passes a UserListP along with it, the same
     * list type that comes back.
     */
    void searchUsers(String keyword, UserListP protocol, RequestDataCallback<UserListP> RequestDataCallback);

    void loadMoreUsers(UserListP protocol, RequestDataCallback<UserListP> RequestDataCallback);

    void refreshDynamics(String url_path, DynamicListP protocol, RequestDataCallback<DynamicListP> RequestDataCallback);

    void updateUserList(UserListP protocol, RequestDataCallback<UserListP> RequestDataCallback);

    void refreshLiveRoom(String url_path, LiveRoomP protocol, RequestDataCallback<LiveRoomP> RequestDataCallback);

    void getOnlineUsers(RequestDataCallback<UserListP> RequestDataCallback);

    void removeUsers(UserListP protocol, RequestDataCallback<UserListP> RequestDataCallback);

    void getLiveRooms(RequestDataCallback<LiveRoomP> RequestDataCallback);
}
