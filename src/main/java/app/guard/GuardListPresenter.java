/*
 * Holds the paged guard list for GuardListView. reload and loadMore both request a page through
 * RemoteApi with listCallback, which appends the returned users to an accumulated list that
 * GuardAdapter reads by position. Each successful response replaces guardListP, and its users
 * field doubles as a marker: a null there makes the callback clear the accumulated list before
 * appending. Guard and button info are taken from each successful response, and gift links clicked
 * in text are caught by tagListener.
 */
package app.guard;

import android.os.Handler;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GuardListP;
import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.RemoteApi;
import PresenterContract.BasePresenter;
import callback.ItemSelectListener;
import mvp.BaseView;

public class GuardListPresenter extends BasePresenter {
    public GuardListView view;
    public RemoteApi api;

    /**
     * Page number sent with every request; only setPageIndex changes it, the callback never
     * advances it.
     */
    public int pageIndex;
    /**
     * Accumulated across pages; the same list instance is handed to the adapter, so clearing or
     * appending here changes what it shows.
     */
    public List<User> users;
    public GuardListP guardListP;
    public GuardListP.ButtonInfo buttonInfo;
    public GuardInfo guardInfo;

    public GuardListPresenter(GuardListView view) {
        this.view = view;
        this.users = new ArrayList<User>();
        this.guardListP = new GuardListP();
        this.api = ApiFactory.getRemoteApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public GuardListP getGuardList() {
        return guardListP;
    }

    public GuardListP.ButtonInfo getButtonInfo() {
        return buttonInfo;
    }

    /**
     * Ends the view's loading state after 200 ms through a Handler bound to the calling thread's
     * Looper, so loadMore on the last page still finishes asynchronously.
     */
    public void delayFinish() {
        Handler mhandler = new Handler();
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200L);
    }

    public List<User> getUsers() {
        return users;
    }

    /**
     * Any exception from the lookup, such as an index out of range, yields null, which callers
     * treat as no user.
     */
    public User getUser(int position) {
        try {
            return users.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public ItemSelectListener tagListener = new ItemSelectListener() {

        @Override
        public void onItemEvent(Object obj) {

        }

        @Override
        public boolean onItemSelected(Object obj) {
            String url = (String) obj;
            if (!TextUtils.isEmpty(url) && url.startsWith("app://gifts")) {
                view.onGiftsOpened();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onUrlClick(String url) {
        super.handleUrl(url, tagListener);
    }

    public void reload() {
        // Nulling the users of the stored response marks the next callback as a fresh load, so it
        // clears the accumulated rows rather than appending to them.
        guardListP.setUsers(null);
        view.showProgress();
        api.loadGuardList(pageIndex, guardListP, listCallback);
    }

    public void loadMore() {
        // isLastPaged is read from the most recently stored response, or from the empty GuardListP
        // built in the constructor if none has arrived.
        if (guardListP.isLastPaged()) {
            delayFinish();
        } else
            api.loadGuardList(pageIndex, guardListP, listCallback);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public GuardInfo getGuardInfo() {
        return guardInfo;
    }

    public void onUserClick(int position) {
        if (getUser(position) != null)
            view.onUserSelected(getUser(position));
    }

    public void onTextChanged(String editable) {

    }

    public void onItemChanged(int user) {

    }

    public RequestDataCallback<GuardListP> listCallback = new RequestDataCallback<GuardListP>(false, true, this) {
        @Override
        public void dataCallback(GuardListP p) {
            // Loading ends before the response is checked, so rejected responses and error codes
            // end it too.
            view.requestDataFinish();
            if (GuardListPresenter.this.checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    // A null users list on the stored response, whether set by reload or returned
                    // by the previous response, clears the accumulated rows before this page is
                    // appended.
                    if (guardListP.getUsers() == null)
                        users.clear();
                    // Replacing the stored response means the next isLastPaged check and the next
                    // clear decision use this page's data.
                    guardListP = p;
                    guardInfo = p.getGuard_info();
                    buttonInfo = p.getButton_info();
                    if (p.getUsers() != null) {
                        users.addAll(p.getUsers());
                    }
                    // Empty state reflects the accumulated list, not just this page: a later page
                    // with zero users still shows the earlier rows.
                    view.showEmptyState(users.isEmpty());
                } else {
                    view.showToast(p.getError_reason());
                }
            }
        }
    };
}
