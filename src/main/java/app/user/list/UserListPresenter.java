/*
 * Pages a user list from the server into one shared users list; a subclass supplies the screen.
 * Each request uses the list address, or the keyword when one is set, and carries userListData,
 * the last accepted page, which an accepted reply replaces. A refresh marks userListData as
 * holding no users, so the reply clears the list before appending. loadBanners fetches home
 * banners and then refreshes, so banners can be placed in the first page. Results, tabs, empty
 * state, clicks and ring results reach the screen through UserListView.
 */
package app.user.list;

import mvp.BaseView;

import android.os.Handler;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;

import app.api.ApiFactory;
import app.api.NoticeApi;
import app.api.RemoteApi;
import app.api.UserApi;

/**
 * 用户列表 Presenter
 * 封装用户列表加载、Banner 加载等操作
 */
public abstract class UserListPresenter extends BasePresenter {

    public List<User> users;

    public List<Banner> banners;

    public UserApi userApi;

    public RemoteApi ringApi;

    public UserListP userListData;

    /**
     * When null or empty, pages come from loadUsers with url; otherwise they come from searchUsers
     * with this text.
     */
    public String keyword;

    public NoticeApi bannerApi;

    /**
     * Address of the list, sent with every page request.
     */
    public String url;

    /**
     * When the list shown expires, as the server gave it; 0 when it doesn't.
     */
    public long expiredAt;

    /**
     * 所属View
     */
    public UserListView view;

    public <T extends UserListView> UserListPresenter(T iView) {
        super();
        this.view = iView;
        ApiFactory.init();
        userApi = ApiFactory.getUserApi();
        ringApi = ApiFactory.getRemoteApi();
        bannerApi = ApiFactory.getNoticeApi();
        new ArrayList<>();
        users = new ArrayList<User>();
        userListData = new UserListP();
        banners = new ArrayList<>();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 用户列表数据回掉
     */
    public RequestDataCallback<UserListP> userCallback = new RequestDataCallback<UserListP>() {

        @Override
        public void dataCallback(UserListP result) {
            view.requestDataFinish();
            if (checkCallbackData(result, true)) {
                if (result.getError() == 0) {
                    // userListData holding no users marks a fresh load after refresh(). The old
                    // list is then cleared, and the banner insert below is allowed.
                    boolean hasUser = false;
                    if (userListData.getUsers() == null) {
                        users.clear();
                        hasUser = true;
                    }
                    // A reply for the page already held is dropped, so a repeated reply for page 2
                    // is not appended twice.
                    if (userListData.getUsers() != null && userListData.getCurrent_page() == result.getCurrent_page()) {
                        return;
                    }
                    userListData = result;
                    if (result.getUsers() != null) {
                        users.addAll(result.getUsers());
                    }


                    // On a fresh load with banners and more than 4 users, a placeholder User
                    // carrying the banners goes in at index 4. So 10 users become 11 items, with
                    // the banners fifth.
                    if (banners.size() > 0 && users.size() > 4 && hasUser) {
                        User user = new User();
                        user.setBanners(banners);
                        users.add(4, user);
                    }
                    // 通知View标签数据已加载
                    view.onTabsLoaded(userListData.getTabs());
                    view.onEmptyState(users.isEmpty());
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        }
    };

    /**
     * 加载更多用户列表
     */
    public void loadMore() {
        // Past the last page no request is made, but the loading indicator is still closed after a
        // short delay.
        if (userListData.isLastPaged()) {
            finishLoading();
        } else {
            if (TextUtils.isEmpty(keyword)) {
                userApi.loadUsers(url, userListData, userCallback);
            } else {
                userApi.searchUsers(keyword, userListData, userCallback);
            }
        }
    }

    /**
     * Takes a whole list handed in directly and clears then appends as the callback does. Unlike
     * the callback, it has no repeated-page check, banner insert or tabs.
     */
    public void onUserListLoaded(UserListP data) {
        if (data == null)
            return;
        setExpiredAt(data.getExpired_at());
        if (userListData.getUsers() == null) {
            users.clear();
        }
        userListData = data;
        if (data.getUsers() != null) {
            users.addAll(data.getUsers());
        }
        view.onEmptyState(users.isEmpty());
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Nulling the users is what the callback reads as a fresh load.
        userListData.setUsers(null);
        if (TextUtils.isEmpty(keyword)) {
            userApi.loadUsers(url, userListData, userCallback);
        } else {
            userApi.searchUsers(keyword, userListData, userCallback);
        }
    }

    /**
     * 加载Banner数据
     */
    public void loadBanners() {
        bannerApi.getBanners("home", new RequestDataCallback<BannerListP>() {
            @Override
            public void dataCallback(BannerListP result) {
                if (checkCallbackData(result, false)) {
                    if (result.isSuccess()) {
                        banners.clear();
                        banners.addAll(result.getBanners());
                    }
                }
                // Refreshes whether or not banners arrived, so the list reload follows every
                // banner reply.
                refresh();
            }
        });
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    /**
     * True once a list shown from the cache has expired: the page then reloads when it is shown.
     */
    public boolean needRefresh() {
        // expiredAt is in seconds and is compared against the current time in seconds. With
        // expiredAt 1000, the list needs reloading from second 1000 on; 0 never expires.
        return expiredAt > 0 && System.currentTimeMillis() / 1000 >= expiredAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void finishLoading() {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one. The view is told 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    /**
     * 获取用户项
     */
    public User getUser(int position) {
        // Out-of-range positions give null, which onUserClick and setRingResult check.
        if (users == null || position < 0 || position >= users.size())
            return null;
        return users.get(position);
    }

    /**
     * 用户列表项点击
     */
    public void onUserClick(int position) {
        User user = getUser(position);
        if (user == null)
            return;
        view.onUserClicked(user);
    }

    /**
     * 获取用户列表
     */
    public List<User> getUsers() {
        return users;
    }

    /**
     * 获取用户列表数据对象
     */
    public UserListP getUserList() {
        return this.userListData;
    }

    /**
     * 设置搜索关键词
     */
    public void setKeyword(String text) {
        this.keyword = text;
    }

    /**
     * 对用户响铃，成功后设置响铃结果
     */
    public void setRingResult(int position, String type) {
        User target = getUser(position);
        if (target == null)
            return;
        // The target is captured before the call, so on success that user is marked rung. The view
        // gets the position as passed in.
        ringApi.ring(type, target.getId(), new RequestDataCallback<Ring>() {
            @Override
            public void dataCallback(Ring ring) {
                if (checkCallbackData(ring, true)) {
                    if (ring.isSuccess()) {
                        target.setIs_ringed(true);
                        view.onRingResult(true, position);
                    } else {
                        view.showToast(ring.getError_reason());
                    }
                }
            }
        });
    }
}
