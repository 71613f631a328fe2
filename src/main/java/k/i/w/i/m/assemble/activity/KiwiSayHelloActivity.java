package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.relationship.RelationUsersActivity;

/**
 * The greetings the signed-in user received: the users who accosted him. A tap opens the chat
 * with that user.
 */
public class KiwiSayHelloActivity extends RelationUsersActivity {

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.router_users_say_hello);
        usersWidget.setOpenChat(true);
        usersWidget.show("/api/users/accosts");
    }
}
