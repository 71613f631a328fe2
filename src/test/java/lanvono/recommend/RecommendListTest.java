/*
 * Checks the home tab's recommend list in the two app flavours chosen through the app.flavour
 * system property. openList() sets the flavour, builds MainActivity and waits for the first tab
 * page. That page may be either recommend fragment class, and openList() returns its list. row()
 * and nickname() return null for unbound positions, so they can be polled. accostedByMe() reads
 * user 101's rings under the store lock. The tests cover loading page by page, an accost that
 * succeeds and marks the card, an accost refused for a removed user, and a card tap that opens a
 * profile.
 */
package lanvono.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import backend.BackendServer;
import lanvono.yuanfen.auth.YuanFenTabFragmentAuth;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class RecommendListTest {
    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        // Clearing the property keeps one test's flavour from carrying into the next.
        System.clearProperty("app.flavour");
        server.stop();
    }

    /** The home tab's recommend list in the flavour given. */
    private RecyclerView openList(String flavour) throws Exception {
        // The flavour is set before MainActivity is built, and openList() runs once per test.
        System.setProperty("app.flavour", flavour);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        YuanFenTabFragmentAuth tabs = (YuanFenTabFragmentAuth) activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HOME);
        // Waits for the menu list and for the first page's view, because its recyclerView is read
        // straight afterwards.
        Backend.await(() -> tabs.tabMenus != null && tabs.tabMenus.get(0).getFragment().getView() != null);
        Object page = tabs.tabMenus.get(0).getFragment();
        // The first tab page may be either recommend fragment class; the list is taken from
        // whichever it is.
        return page instanceof RecommendFragmentKiwi ? ((RecommendFragmentKiwi) page).recyclerView : ((RecommendFragmentAuth) page).recyclerView;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null instead of throwing, so callers can poll a position that is not bound yet.
        return holder == null ? null : holder.itemView;
    }

    private static String nickname(RecyclerView list, int position) {
        View row = row(list, position);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString();
    }

    private Set<Integer> accostedByMe() {
        synchronized (server.store) {
            // Returns null when 101 has accosted nobody yet, which the refused-accost test
            // asserts.
            return server.store.rings.get(101);
        }
    }

    @Test
    public void kiwiHomeListsUsersPageByPage() throws Exception {
        RecyclerView list = openList("kiwi");
        Backend.await(() -> "青禾".equals(nickname(list, 0)));
        assertEquals("杭州 | 19岁", ((TextView) row(list, 1).findViewById(R.id.tv_tags)).getText().toString());
        // The first load shows a single page of 10.
        assertEquals(10, list.getAdapter().getItemCount());

        // All users except the signed-in one are listed; for example, 25 users in the store give
        // others = 24, reached after 10, then 20, then 24.
        int others = server.store.users.size() - 1;
        while (list.getAdapter().getItemCount() < others) {
            int shown = list.getAdapter().getItemCount();
            list.scrollBy(0, 100000);
            // Each pass must grow the count, so a page that never loads makes the await fail
            // instead of looping forever.
            Backend.await(() -> list.getAdapter().getItemCount() > shown);
        }
        assertEquals(others, list.getAdapter().getItemCount());
    }

    @Test
    public void accostIsRecordedAndShownOnTheCard() throws Exception {
        RecyclerView list = openList("auth");
        Backend.await(() -> "青禾".equals(nickname(list, 0)));
        View accost = row(list, 0).findViewById(R.id.iv_svga_container);
        // The selected state of this view marks the card as accosted; it starts unselected.
        assertFalse(accost.isSelected());

        row(list, 0).findViewById(R.id.rl_accost).performClick();
        // Row 0 is user 115, so the backend must record 115 in 101's rings before the card turns
        // selected.
        Backend.await(() -> accostedByMe() != null && accostedByMe().contains(115));
        Backend.await(() -> row(list, 0).findViewById(R.id.iv_svga_container).isSelected());
    }

    @Test
    public void refusedAccostShowsWhyAndLeavesTheCard() throws Exception {
        RecyclerView list = openList("kiwi");
        Backend.await(() -> "青禾".equals(nickname(list, 0)));
        synchronized (server.store) {
            // Removing user 115 from the store makes the accost on row 0 fail on the server.
            server.store.users.remove(115);
        }
        row(list, 0).findViewById(R.id.rl_accost).performClick();
        Backend.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(accostedByMe());
        assertFalse(row(list, 0).findViewById(R.id.iv_svga_container).isSelected());
    }

    @Test
    public void cardOpensTheUsersProfile() throws Exception {
        RecyclerView list = openList("kiwi");
        Backend.await(() -> "小鹿".equals(nickname(list, 1)));
        row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("k.i.w.i.m.assemble.activity.KiwiUserDetailActivity", next.getComponent().getClassName());
        // The intent carries a UserForm under CoreActivity.PARAM, and row 1's user is 114.
        assertEquals(114, ((UserForm) next.getSerializableExtra(CoreActivity.PARAM)).getUserid());
    }
}
