/*
 * Loads a paged list of users from a configurable URL, tracks which users are selected, and sends
 * invites or shares depending on the share parameters the screen sets. The adapter reads users and
 * reports taps. The presenter keeps each user's select flag and a map of selected users by id in
 * step. List, selection and action results go back through SelectUsersView. refreshUsers and
 * loadMore send no request until setApiUrl is called, and onUserChosen and shareToRoom do nothing
 * without share parameters.
 */
package app.select.users;

import PresenterContract.BasePresenter;

import android.os.Handler;
import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.NoticeApi;
import app.api.UserApi;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mvp.BaseView;

/**
 * 描述：数据处理类
 */

public class SelectUsersPresenter extends BasePresenter {

    public SelectUsersView view;
    public UserApi userListApi;
    public NoticeApi shareApi;
    public List<User> users;
    /**
     * Selected users are keyed by id, so selecting the same user twice keeps only one entry.
     */
    public HashMap<Integer, User> selectedUsers;
    /**
     * Serves as both the paging state sent with each request and the last response. The callback
     * swaps in each response so the next loadMore continues from it.
     */
    public UserListP userListProtocol;
    public String apiUrl;
    public ShareParam shareParam;

    public SelectUsersPresenter(SelectUsersView view) {
        this.view = view;
        users = new ArrayList<User>();
        selectedUsers = new HashMap<>();
        userListProtocol = new UserListP();
        userListApi = ApiFactory.getUserApi();
        shareApi = ApiFactory.getNoticeApi();
    }

    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>() {
        public void dataCallback(UserListP protocol) {
            view.requestDataFinish();
            if (checkCallbackData(protocol, true)) {
                if (protocol.getError() == 0) {
                    // A null user list marks a fresh load set by refreshUsers, so the old rows are
                    // dropped before the new page is appended. After a response that carried
                    // users, the next page is added to the existing rows.
                    if (null == userListProtocol.getUsers()) {
                        users.clear();
                    }
                    userListProtocol = protocol;
                    if (protocol.getUsers() != null) {
                        users.addAll(protocol.getUsers());
                    }
                    view.setEmptyState(users.isEmpty());
                } else {
                    view.showToast(protocol.getError_reason());
                }
            }
        }
    };

    public User getUser(int index) {
        if ((null != users) && (index >= 0) && (index < users.size())) {
            return users.get(index);
        }
        return null;
    }

    @Override
    public BaseView getView() {
        return this.view;
    }

    public void refreshUsers() {
        if (TextUtils.isEmpty(apiUrl)) {
            MLog.e("SelectUsersPresenter"," apiUrl 为空");
            return;
        }
        // Clearing the users marks this as a first page for the callback, which then empties the
        // list before adding.
        userListProtocol.setUsers(null);
        view.showProgress();
        userListApi.loadUsers(apiUrl, userListProtocol, userListCallback);
    }

    public void loadMore() {
        // At the last page no request is sent, but the view's loading state is still ended after
        // 200ms.
        if (userListProtocol.isLastPaged()) {
            finishLoadingDelayed();
        } else {
            if (TextUtils.isEmpty(apiUrl)) {
                MLog.e("SelectUsersPresenter"," apiUrl 为空");
                return;
            }
            userListApi.loadUsers(apiUrl, userListProtocol, userListCallback);
        }
    }

    public void finishLoadingDelayed() {
        // The no-argument Handler posts to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                view.requestDataFinish();
            }
        };
        handler.postDelayed(r, 200);
    }

    public List<User> getUsers() {
        return users;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void onUserChosen(int position) {
        if (null == shareParam) {
            return;
        }
        // Only the "live" and "family" share types act, and any other type ignores the tap.
        if ("live".equals(shareParam.getType())) {
            inviteToRoom(users.get(position).getId());
        } else if ("family".equals(shareParam.getType())) {
            inviteToFamily(users.get(position).getId());
        }
    }

    public void setShareParam(ShareParam params) {
        this.shareParam = params;
    }

    public void inviteToFamily(int userId) {
        shareApi.inviteFamily(userId + "", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (checkCallbackData(protocol, true)) {
                    view.showToast(protocol.getError_reason());
                    if (protocol.isSuccess()) {
                        view.onActionSuccess();
                    }
                }
            }
        });
    }

    public void inviteToRoom(int userId) {
        if (null == shareParam || shareParam.getRoom_user_id() < 1) {
            return;
        }
        // 当前用户即房主时不传房主 id
        String uid = (getCurrentUser().getId() == shareParam.getRoom_user_id()) ?
                "" : shareParam.getRoom_user_id() + "";
        // A single user id is sent here, whereas shareToRoom sends the comma-joined ids of all
        // selected users.
        shareApi.share(userId + "", uid, "", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (checkCallbackData(protocol, true)) {
                    view.showToast(protocol.getError_reason());
                    if (protocol.isSuccess()) {
                        view.onActionSuccess();
                    }
                }
            }
        });
    }

    /**
     * Resets every loaded user's flag and the map together so they stay in step. The view is not
     * notified here, so refreshing it is left to the caller.
     */
    public void clearSelection(boolean isHiddenView) {
        for (User u : users) {
            u.setSelect(false);
        }
        if (null != selectedUsers) {
            selectedUsers.clear();
        }
    }

    public int getSelectedCount() {
        return null != selectedUsers ? selectedUsers.keySet().size() : 0;
    }

    public void updateSelection(User user) {
        if ((null == selectedUsers) || (null == user)) {
            return;
        }
        // The user's flag, already toggled by the adapter, decides whether the user is added or
        // removed.
        if (user.isSelect()) {
            selectedUsers.put(user.getId(), user);
        } else {
            selectedUsers.remove(user.getId());
        }
        view.onSelectionChanged();
    }

    public void shareToRoom() {
        if (null == shareParam || shareParam.getRoom_user_id() < 1) {
            return;
        }
        // 当前用户即房主时不传房主 id
        String uid = (getCurrentUser().getId() == shareParam.getRoom_user_id()) ?
                "" : shareParam.getRoom_user_id() + "";
        shareApi.share(getSelectedUserIds(), uid, "", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (checkCallbackData(protocol, true)) {
                    view.showToast(protocol.getError_reason());
                    if (protocol.isSuccess()) {
                        view.onActionSuccess();
                    }
                }
            }
        });
    }

    public final String getSelectedUserIds() {
        StringBuilder sb = new StringBuilder("");
        // Ids come out in HashMap iteration order with a trailing comma. Ids 7 and 12 give "7,12,"
        // or "12,7,", and no selection gives an empty string.
        for (Map.Entry<Integer, User> entry : selectedUsers.entrySet()) {
            sb.append(entry.getKey()).append(",");
        }
        return sb.toString();
    }
}
