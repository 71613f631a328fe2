/*
 * Drives the endless user-card screen. It seeds its list from a router cache with
 * restoreFromCache, pages in further users through loadMore, and serves them by position with
 * wrap-around. Each successful page is appended both to its own list and to the router's cached
 * list under the same key, so the cache keeps the new paging state. It also follows users and
 * starts video calls after busy and rapid-tap checks. It listens to SessionManager's "dialog" data
 * to switch to the call screen when a call arrives, and the constructor's registration is dropped
 * in onDestroy.
 */
package app.garvavex;

import PresenterContract.BasePresenter;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.RemoteApi;
import app.api.UserApi;
import mvp.BaseView;
import audio.AudioManager;
import clickguard.FastClickHelper;
import session.SessionListener;
import session.SessionManager;

public class GarvaVexPresenter extends BasePresenter implements SessionListener {
    private GarvaVexView view;

    /**
     * True while a page request is in flight; loadMore ignores calls until the callback clears it.
     */
    private boolean loading = false;
    private UserApi userListRequester;
    private RemoteApi followRequester;

    /**
     * Paging state sent with each request; each successful response replaces it.
     */
    private UserListP userList;

    private List<User> users;
    /**
     * Filled only by markFollowed; isFollowed checks membership using equals.
     */
    private List<User> followed;

    private String apiUrl = "";
    private String cacheKey;

    private RequestDataCallback<UserListP> listCallback = new RequestDataCallback<UserListP>(false, true) {

        @Override
        public void dataCallback(UserListP result) {
            view.requestDataFinish();
            // Cleared before validation, so a rejected or failed response still lets loadMore try
            // again.
            loading = false;
            if (!GarvaVexPresenter.this.checkCallbackData(result, true)) {
                return;
            }
            if (result.getError() == 0) {
                // Assigned before appendUsersToProtocol, because that method copies the paging
                // fields from userList.
                userList = result;
                if (result.getUsers() != null) {
                    users.addAll(result.getUsers());
                    appendUsersToProtocol(result.getUsers());
                }
                view.showEmptyState(users.isEmpty());
            } else {
                view.showToast(result.getError_reason());
            }
        }
    };

    public GarvaVexPresenter(GarvaVexView view) {
        this.view = view;
        userListRequester = ApiFactory.getUserApi();
        followRequester = ApiFactory.getRemoteApi();
        userList = new UserListP();
        users = new ArrayList<>();
        followed = new ArrayList<>();
        SessionManager.getInstance().register(GarvaVexPresenter.class, "dialog", false, this);
    }

    public List<User> getUsers() {
        return users;
    }

    public void markFirstVisitDone() {
        SPManager.getInstance().putBoolean("garvavex_list_first", false);
    }

    public void startVideoDating(User user) {
        ApiFactory.getCallController().callUser(user, "video", "video_dating");
    }

    @Override
    public BaseView getView() {
        return view;
    }

    private void appendUsersToProtocol(List<User> users) {
        UserListP userListP = getRouter().getUserList(cacheKey);
        // If there is no cached list under cacheKey, for example when restoreFromCache found none,
        // the cache stays untouched.
        if (userListP == null) {
            return;
        }
        userListP.getUsers().addAll(users);
        userListP.setExpired_at(userList.getExpired_at());
        userListP.setCurrent_page(userList.getCurrent_page());
        userListP.setTotal_page(userList.getTotal_page());
    }

    public void loadMore() {
        if (loading) {
            return;
        }
        // On the last page no request is made; the refresh indicator is simply stopped after a
        // short delay.
        if (userList.isLastPaged()) {
            finishLoadingDelayed();
        } else {
            loading = true;
            userListRequester.loadUsers(apiUrl, userList, listCallback);
        }
    }

    public void markFollowed(User user) {
        this.followed.add(user);
    }

    public void restoreFromCache(String endpoint) {
        cacheKey = endpoint;
        UserListP userListP = getRouter().getUserList(endpoint);
        if (userListP != null) {
            users.addAll(userListP.getUsers());
            // userList now shares the users list, so later appends are visible through it as well.
            userList.setUsers(users);
            userList.setTotal_page(userListP.getTotal_page());
            userList.setCurrent_page(userListP.getCurrent_page());
            userList.setSelectIndex(userListP.getSelectIndex());
            // Later page requests go to the endpoint stored with the cached list.
            apiUrl = userListP.getApiUrl();
        }
    }

    public boolean isFirstVisit() {
        // Reads true until markFirstVisitDone has stored false.
        return SPManager.getInstance().getBoolean("garvavex_list_first", true);
    }

    public User getUser(int position) {
        // Wraps around so the adapter's huge item count maps onto real users. With an empty list
        // the remainder divides by zero and throws.
        return users.get(position % users.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().unregister(GarvaVexPresenter.class);
    }

    public void close() {
        view.close();
    }

    public void finishLoadingDelayed() {
        // The Handler created here binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200L);
    }

    public UserListP getUserList() {
        return userList;
    }

    public void openProfile(int position) {
        view.showProfile(position);
    }

    public boolean isFollowed(User user) {
        return followed.contains(user);
    }

    public void inviteCall(int position) {
        // No call is started while the audio manager reports busy, or when the tap comes too soon
        // after the previous one.
        if (AudioManager.getInstance().isBusy()) {
            return;
        }
        if (FastClickHelper.isFastClick()) {
            return;
        }
        // The view switches to its call state before the call request is made.
        view.startCall();
        startVideoDating(getUser(position));
    }

    @Override
    public void onDataChanged(String key, List list) {
        // Only the first item of the "dialog" list is inspected, and the view reacts only when
        // that item is a call.
        if (key.equals("dialog") && list != null
            && list.size() > 0) {
            AgoraDialog dialog = (AgoraDialog) list.get(0);
            if (dialog.isCall()) {
                view.startCall();
            }
        }
    }

    @Override
    public void onConnectionStatus(int mode) {
        // DO NOT HANDLE
    }

    public void openMessage(int position) {
        view.openPrivateMessage(position);
    }

    public boolean isLastPage() {
        // With no paging state, there is nothing more to load.
        if (userList == null) {
            return true;
        }
        return userList.isLastPaged();
    }

    public void followUser(final int position) {
        // The user id is sent as a string. On success the view marks the card at the same
        // position.
        followRequester.followUser(String.valueOf(getUser(position).getId()),
            new RequestDataCallback<GeneralResultP>() {

                @Override
                public void dataCallback(final GeneralResultP result) {
                    if (!GarvaVexPresenter.this.checkCallbackData(result, true)) {
                        return;
                    }
                    if (result.getError() == 0) {
                        view.markFollowedAt(position);
                    }
                    // The reason text is shown on success as well as on failure.
                    view.showToast(result.getError_reason());
                }
            });
    }

    public void onEvent(String key) {
        // DO NOT HANDLE
    }

}
