/*
 * Loads the user list for a view: it shows progress, requests the list through the user API, and
 * in the callback ends the loading state before handing the result to the view.
 */
package app.userlist;

import mvp.BaseView;

import app.api.ApiFactory;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;

import PresenterContract.BasePresenter;

public class UserListPresenter extends BasePresenter {

    public UserListView view;

    public UserListPresenter(UserListView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadUserList() {
        view.showProgress();
        ApiFactory.getUserApi().getUserList(new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP userListP) {
                // The progress from loadUserList is ended before the data is shown.
                view.requestDataFinish();
                view.showUserList(userListP);
            }
        });
    }
}
