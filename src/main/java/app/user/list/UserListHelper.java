package app.user.list;

import java.util.List;

/**
 * Final holder of static helpers for the user list.
 */
public final class UserListHelper {

    public static void bindUsers(UserListView view, List users) {
    }
}
