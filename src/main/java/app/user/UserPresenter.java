/*
 * Fetches the current user through the remote API from ApiFactory and reports the outcome to its
 * UserView.
 */
package app.user;

import mvp.BaseView;

import PresenterContract.BasePresenter;

import app.api.ApiFactory;
import app.api.RemoteApi;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;

public class UserPresenter extends BasePresenter {
    public RemoteApi dataRequester;
    public UserView view;
    public User user;
    public UserPresenter(UserView view){
        this.view = view;
        this.dataRequester = ApiFactory.getRemoteApi();
        new ArrayList<>();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Asynchronous request; the result arrives later through the callback.
     */
    public void loadUser(){
        dataRequester.getCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User object) {
                if(checkCallbackData(object,false)){
                    if(object.isSuccess()){
                        // The user is stored only on success, so getUser returns null until a load
                        // succeeds.
                        user = object;
                        view.onUserLoaded(user);
                    }else{
                        view.showToast(object.getError_reason());
                    }
                }
                // Runs after every callback, whether the check failed, the request failed or it
                // succeeded, so the view can always end its loading state.
                view.requestDataFinish();
            }
        });
    }

    public User getUser() {
        return user;
    }
}
