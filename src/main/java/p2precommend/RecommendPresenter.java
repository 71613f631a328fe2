package p2precommend;

import android.os.Handler;
import android.os.Looper;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;

/**
 * The users of a video-consult tab, a page at a time from the tab's url: refreshData starts over,
 * loadMore appends the next page.
 */
public class RecommendPresenter extends BasePresenter {
    private final RecommendView view;
    private final List<User> users = new ArrayList<>();
    private UserListP userListP = new UserListP();
    private String url;

    private final RequestDataCallback<UserListP> callback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP result) {
            view.requestDataFinish();
            if (!checkCallbackData(result, true)) {
                return;
            }
            if (!result.isSuccess()) {
                view.showToast(result.getError_reason());
                return;
            }
            // The held page's users are null for a refresh, which starts the list over.
            if (userListP.getUsers() == null) {
                users.clear();
            }
            showPage(result);
        }
    };

    public RecommendPresenter(RecommendView view) {
        this.view = view;
    }

    @Override
    public RecommendView getView() {
        return view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void refreshData() {
        userListP.setUsers(null);
        ApiFactory.getUserApi().loadUsers(url, userListP, callback);
    }

    public void loadMore() {
        if (userListP.isLastPaged()) {
            new Handler(Looper.getMainLooper()).postDelayed(view::requestDataFinish, 200);
        } else {
            ApiFactory.getUserApi().loadUsers(url, userListP, callback);
        }
    }

    /**
     * Shows a list loaded elsewhere (the tab host's first page, or one handed back) in place of
     * the current one.
     */
    public void showUserList(UserListP list) {
        users.clear();
        showPage(list);
    }

    private void showPage(UserListP page) {
        userListP = page;
        if (page.getUsers() != null) {
            users.addAll(page.getUsers());
        }
        view.onDataLoaded(users.isEmpty());
    }

    /**
     * Whether the shown list has expired (expired_at, in seconds; 0 never expires).
     */
    public boolean shouldRefresh() {
        return userListP.getExpired_at() > 0 && System.currentTimeMillis() / 1000 >= userListP.getExpired_at();
    }

    public UserListP getUserListP() {
        return userListP;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        return position >= 0 && position < users.size() ? users.get(position) : null;
    }
}
