package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.widget.TextView;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.relationship.RelationUsersActivity;

/**
 * The signed-in user's follows, fans and friends, one tab each; the router's param names the tab
 * that opens ("follow_fragment", "fans_fragment", "friends_fragment"; follows by default). A tap
 * on a user opens the profile.
 */
public class KiwiRelationshipActivity extends RelationUsersActivity {
    private static final int[] TABS = {R.id.tv_tab_follow, R.id.tv_tab_fans, R.id.tv_tab_friends};
    private static final String[] URLS = {"/api/users/follows", "/api/users/fans", "/api/users/friends"};
    private static final String[] PARAMS = {"follow_fragment", "fans_fragment", "friends_fragment"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kiwi_relationship;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        for (int i = 0; i < TABS.length; i++) {
            int tab = i;
            findViewById(TABS[i]).setOnClickListener(v -> select(tab));
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        int tab = 0;
        for (int i = 0; i < PARAMS.length; i++) {
            if (PARAMS[i].equals(getParamStr())) {
                tab = i;
            }
        }
        select(tab);
    }

    private void select(int tab) {
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i == tab);
        }
        setTitle(((TextView) findViewById(TABS[tab])).getText());
        usersWidget.show(URLS[tab]);
    }
}
