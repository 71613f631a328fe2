/*
 * Opens the home tab under the auth flavour as user 101, switches its tab strip to the third tab
 * and checks the positive energy list against a local test backend. Rows are read through their
 * view holders, so a row counts only once it has been laid out. Tapping a row must open the auth
 * user detail screen with that row's user.
 */
package k.i.w.i.m.positiveenergy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import lanvono.yuanfen.auth.YuanFenTabFragmentAuth;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class PositiveEnergyListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        // The flavour is set after sign-in but still before the test builds any activity, which is
        // what has to see it.
        System.setProperty("app.flavour", "auth");
    }

    @After
    public void tearDown() {
        System.clearProperty("app.flavour");
        server.stop();
    }

    private static String nickname(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null while the row at that position has no view holder yet, so the await can
        // poll until it is bound instead of throwing.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_nickname)).getText().toString();
    }

    @Test
    public void tabListsThePositiveEnergyUsersAndOpensTheirProfiles() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        YuanFenTabFragmentAuth home = (YuanFenTabFragmentAuth) activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HOME);
        // The strip must have three tabs before setCurrentTab(2), or index 2 would not exist.
        Backend.await(() -> home.tabLayout.getTabCount() == 3);
        home.tabLayout.setCurrentTab(2);
        // Waiting for position 2's holder, not just for the list, means the last of the three
        // expected rows is laid out before the asserts read them.
        Backend.await(() -> home.positiveEnergyFragment.recyclerView != null && nickname(home.positiveEnergyFragment.recyclerView, 2) != null);
        RecyclerView list = home.positiveEnergyFragment.recyclerView;
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("若水", nickname(list, 0));
        assertEquals("米粒", nickname(list, 1));
        assertEquals("林夏", nickname(list, 2));
        // The tags line joins three values with " | ".
        assertEquals("杭州 | 26岁 | 教师", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_tags)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("k.i.w.i.m.assemble.activity_auth.KiwiUserDetailActivityAuth", next.getComponent().getClassName());
        // Row 1 is user 108, so the started intent must carry a UserForm with that id.
        assertEquals(108, ((UserForm) next.getSerializableExtra(CoreActivity.PARAM)).getUserid());
    }
}
