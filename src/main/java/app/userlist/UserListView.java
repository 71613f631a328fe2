/*
 * Screen contract that receives the loaded user list from its presenter.
 */
package app.userlist;

import mvp.BaseView;

import com.app.model.protocol.UserListP;

public interface UserListView extends BaseView {

    void showUserList(UserListP userListP);
}
