/*
 * Loads paged ranking users for a period and category into a list that the adapter reads directly,
 * and reports results to a RankingView. userList holds the last page response and is passed back
 * to the API as the paging cursor, while users accumulates every loaded entry. refresh clears the
 * cursor's users so the callback knows to start over, and loadNextPage stops at the last page.
 * Period and category are sent as they stand, so set them before loading.
 */
package app.live.ranking;

import PresenterContract.BasePresenter;

import app.api.ApiFactory;
import app.api.LiveRoomApi;

import mvp.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

public class RankingPresenter extends BasePresenter {

    public static String PERIOD_TOTAL = "total";
    public static String PERIOD_WEEK = "week";
    public static String PERIOD_DAY = "day";

    public String period;
    public String category;

    public RankingView view;
    public UserListP userList;
    public List<User> users;
    public LiveRoomApi repository;

    public RankingPresenter(RankingView view) {
        this.view = view;
        userList = new UserListP();
        users = new ArrayList<>();
        repository = ApiFactory.getLiveRoomApi();
    }

    public String getPeriod() {
        return this.period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public BaseView getView() {
        return this.view;
    }

    public UserListP getUserList() {
        return userList;
    }

    public List<User> getUsers() {
        return users;
    }


    public void loadNextPage() {
        // At the last page no request is sent, but requestDataFinish is still called, giving the
        // view the same end signal as after a response.
        if (userList.isLastPaged()) {
            view.requestDataFinish();
        } else {
            repository.getRankingUsers(getPeriod(),category,userList, this.requestCallback);
        }
    }

    public void refresh() {
        // Nulling the users marks the next response as a first page, which tells the callback to
        // clear the accumulated list.
        userList.setUsers(null);
        repository.getRankingUsers(getPeriod(),category,userList, this.requestCallback);
    }

    public void onUserClicked(User user) {
        view.showUserDetail(user);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public RequestDataCallback<UserListP> requestCallback = new RequestDataCallback<UserListP>(false, true, this) {

        @Override
        public void dataCallback(UserListP result) {
            // Finish is signalled before any checks, so it also happens for rejected or failed
            // responses.
            view.requestDataFinish();
            if (RankingPresenter.this.checkCallbackData(result, false)) {
                if (result.getError() == 0) {
                    // A refresh clears the page state, so the old entries are dropped
                    if (userList.getUsers() == null) {
                        users.clear();
                    }
                    // The response replaces the cursor, so the next loadNextPage continues from
                    // it.
                    userList = result;
                    if (result.getUsers() != null) {
                        users.addAll(result.getUsers());
                    }
                    // The empty state reflects the whole accumulated list, not just this page.
                    view.setEmpty(users.isEmpty());
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        }
    };

}
