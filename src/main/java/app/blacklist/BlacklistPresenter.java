/*
 * Loads the blacklist page by page into one accumulated user list, and removes a user from that
 * list once the server confirms an unblock. refresh clears the users on the shared userListPage
 * and then fetches. The response replaces userListPage, so the same object carries the paging
 * state into the next loadMore request. Every outcome is reported back through the view as
 * requestDataFinish, showEmptyState or a toast.
 */
package app.blacklist;

import android.os.Handler;

import app.api.ApiFactory;
import app.api.RemoteApi;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;

import mvp.BaseView;

public class BlacklistPresenter extends BasePresenter {

    public BlacklistView view;

    // 请求参数，使用同一个
    public UserListP userListPage;
    public List<User> users;
    public RemoteApi userApi;

    public BlacklistPresenter(BlacklistView view) {
        this.view = view;
        this.userListPage = new UserListP();
        this.users = new ArrayList<>();
        userApi = ApiFactory.getRemoteApi();
    }


    @Override
    public BaseView getView() {
        return view;
    }

    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP userListP) {

            view.requestDataFinish();
            // requestDataFinish runs before the check, so the view is told the request ended even
            // when the response is rejected.
            if (!checkCallbackData(userListP, true)) {
                return;
            }

            if (userListP.getError() == 0) {
                // A null user list on the page means refresh started this request, so the
                // accumulated rows are dropped; after a loadMore the new page is appended instead.
                if (userListPage.getUsers() == null) {
                    users.clear();
                }
                userListPage = userListP;
                if (userListP.getUsers() != null) {
                    users.addAll(userListP.getUsers());
                }

                view.showEmptyState(users.isEmpty());
            } else {
                view.showToast(userListP.getError_reason());
            }
        }
    };


    //删除黑名单
    public void unblockUser(final int position){
        // getUser throws IndexOutOfBoundsException for a position outside the list, before any
        // request is sent.
        final User user = getUser(position);
        userApi.updateLevel(user.getId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {

                if (!checkCallbackData(generalResultP, true)) {
                    return;
                }

                if (generalResultP.getError() == 0) {
                    // The list may have changed since the request was sent, so the user is
                    // removed as an object rather than by position.
                    users.remove(user);

                    view.showEmptyState(users.isEmpty());
                } else {
                    view.showToast(generalResultP.getError_reason());
                }
            }
        });
    }

    /**
     * 刷新
     */
    public void refresh() {

        userListPage.setUsers(null);
        userApi.fetchUserList(userListPage, userListCallback);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        if (userListPage.isLastPaged()) {
            // With no page left, no request is sent, but the view is still told after 200 ms that
            // loading finished.
            finishRefreshDelayed();
        } else {
            userApi.fetchUserList(userListPage, userListCallback);
        }
    }

    public void finishRefreshDelayed() {
        // The no-argument Handler posts to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                view.requestDataFinish();
            }
        }, 200);
    }

    public List<User> getUsers() {
        return users;
    }

    public UserListP getUserListPage() {
        return userListPage;
    }

    public User getUser(int position) {
        return users.get(position);
    }

}
