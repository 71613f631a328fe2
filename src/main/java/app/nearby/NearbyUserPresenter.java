/*
 * Loads and pages a list of nearby users for a NearbyListView, either from a tab url or, when a
 * keyword is set, from a search. refresh and loadMore both pass the current page object to the
 * repository with the same callback. That callback clears the list on a fresh load, ignores a
 * response for the page already held, appends new users and reports the empty state. Adapters read
 * rows through getUserAt and getUsers, and replacePage swaps in a page obtained elsewhere.
 */
package app.nearby;

import android.os.Handler;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;
import mvp.BaseView;
import PresenterContract.BasePresenter;

public class NearbyUserPresenter extends BasePresenter {
    public NearbyListView view;
    public UserApi repository;
    /**
     * Rows shown by the adapters; they build up across pages and are cleared only by a fresh load
     * or replacePage.
     */
    public List<User> users;
    /**
     * Last page received. Its users field also marks a refresh: null means the next response
     * replaces the list.
     */
    public UserListP page;
    public String keyword = "";
    /**
     * The list's endpoint: the url of the tab it shows.
     */
    public String url;
    public RequestDataCallback<UserListP> requestCallback = new RequestDataCallback<UserListP>() {

        @Override
        public void dataCallback(UserListP result) {
            view.requestDataFinish();
            if (checkCallbackData(result, true)) {
                if (result.getError() ==  0) {
                    // refresh set the users to null, so this response starts the list over.
                    if (page.getUsers() == null) {
                        users.clear();
                    } else if (page.getCurrent_page() == result.getCurrent_page()) {
                        return;
                    }
                    page = result;
                    if (result.getUsers() != null && result.getUsers().size() > 0) {
                        users.addAll(result.getUsers());
                    }
                    view.setEmpty(users.isEmpty());
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        }
    };

    public NearbyUserPresenter(NearbyListView view) {
        this.view = view;
        users = new ArrayList<>();
        page = new UserListP();
        repository = ApiFactory.getUserApi();
        ApiFactory.init();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void refresh() {
        // Marks the next response as a fresh load; the same page object is then sent with the
        // request.
        page.setUsers(null);
        view.showProgress();
        if (TextUtils.isEmpty(keyword)) {
            repository.loadUsers(url, page, requestCallback);
        } else {
            repository.searchUsers(keyword, page, requestCallback);
        }
    }

    public void loadMore() {
        if (page.isLastPaged()) {
            // On the last page no request is made, but the loading indicator is still ended 200 ms
            // later.
            finishAfterDelay();
        } else {
            if (TextUtils.isEmpty(keyword)) {
                repository.loadUsers(url, page, requestCallback);
            } else {
                repository.searchUsers(keyword, page, requestCallback);
            }
        }
    }

    public void finishAfterDelay() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public UserListP getPage() {
        return page;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Whether the shown page has expired (expired_at, in seconds; 0 never expires).
     */
    public boolean needRefresh() {
        // E.g. a page with expired_at 1000 counts as expired once the clock reads 1000 seconds
        // since the epoch or later.
        return page.getExpired_at() > 0 && System.currentTimeMillis() / 1000 >= page.getExpired_at();
    }

    public User getUserAt(int position) {
        // Returns null for any index outside the list, including -1 from a holder with no
        // position.
        if (users != null && position >= 0 && position < users.size()) {
            return users.get(position);
        }
        return null;
    }

    public List<User> getUsers() {
        return users;
    }

    public void scrollToUserPosition(int position) {
        view.scrollTo(position);
    }

    public void replacePage(UserListP userPage) {
        if (userPage == null) {
            return;
        }
        page.setExpired_at(userPage.getExpired_at());
        users.clear();
        // The given page becomes the paging state, so the next loadMore continues from it.
        page = userPage;
        if (userPage.getUsers() != null && userPage.getUsers().size() > 0) {
            users.addAll(userPage.getUsers());
        }
        view.setEmpty(users.isEmpty());
    }

}
