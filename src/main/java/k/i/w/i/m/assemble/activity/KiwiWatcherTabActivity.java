package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.relationship.RelationUsersActivity;

/**
 * Who saw me: the users who opened the signed-in user's profile, the latest first. A tap opens
 * the visitor's profile.
 */
public class KiwiWatcherTabActivity extends RelationUsersActivity {

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.router_users_watchers);
        usersWidget.show("/api/users/visitors");
    }
}
