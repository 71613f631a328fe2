/*
 * Offers a static bindUsers hook taking a view and a raw user list.
 */
package app.user.list;

import java.util.List;

import mvp.BaseView;

public final class UserListHelper {

    public static void bindUsers(BaseView view, List users) {
    }
}
