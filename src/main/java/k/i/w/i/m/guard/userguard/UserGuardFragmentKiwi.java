package k.i.w.i.m.guard.userguard;

import app.guard.GuardListPresenter;
import k.i.w.i.m.guard.guards.GuardFragmentKiwi;

/**
 * The guard list of one given user (whom they guard), page by page, on a user's guard page.
 */
public class UserGuardFragmentKiwi extends GuardFragmentKiwi {
    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected GuardListPresenter newPresenter() {
        return new UserGuardPresenter(this, userId);
    }
}
