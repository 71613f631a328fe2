/*
 * View contract that adds the callback through which UserPresenter delivers a loaded user.
 */
package app.user;

import mvp.BaseView;

import com.app.model.protocol.bean.User;

public interface UserView extends BaseView {
    void onUserLoaded(User users);
}
