/*
 * Loads one given user's guard list in pages instead of the signed-in user's, using the inherited
 * page index, list holder and callback.
 */
package k.i.w.i.m.guard.userguard;

import app.guard.GuardListPresenter;
import app.guard.GuardListView;

/**
 * A guard-list presenter that asks for one given user's guards instead of the signed-in user's.
 */
public class UserGuardPresenter extends GuardListPresenter {
    private final String userId;

    public UserGuardPresenter(GuardListView view, int userId) {
        super(view);
        // Converted to a string once, because the API takes the id as a string.
        this.userId = String.valueOf(userId);
    }

    @Override
    public void reload() {
        // Clearing the users first makes the reloaded first page replace the list instead of
        // extending it.
        guardListP.setUsers(null);
        view.showProgress();
        api.loadUserGuardList(pageIndex, userId, guardListP, listCallback);
    }

    @Override
    public void loadMore() {
        // After the last page no request is sent; the load only ends.
        if (guardListP.isLastPaged()) {
            delayFinish();
        } else {
            api.loadUserGuardList(pageIndex, userId, guardListP, listCallback);
        }
    }
}
