/*
 * Checks the blacklist screen against a local backend where user 101 is signed in with users 102
 * and 103 blocked. Each test builds the activity, waits for the backend's rows to reach the
 * RecyclerView, then taps or scrolls it. Results are checked in two places: the rows on screen and
 * the blacklist the server store keeps for 101. The server started in setUp is the one that both
 * the screen and the assertions read, and tearDown stops it after every test.
 */
package k.i.w.i.m.setting.auth.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;
import backend.Store;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity_auth.KiwiBlackListAuthActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class BlackListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        // Seeds the two blocked users before any activity is built, so every test opens on a list
        // that starts with the rows of 102 and then 103.
        Store.of(server.store.blacklists, 101).addAll(Arrays.asList(102, 103));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unblockingDropsTheRowUntilTheListIsEmpty() throws Exception {
        // setup() takes the activity through create, start and resume, which is what makes the
        // screen ask the backend for its first page.
        KiwiBlackListAuthActivity activity = Robolectric.buildActivity(KiwiBlackListAuthActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        Backend.await(() -> list.getChildCount() == 2);
        assertEquals("阿杰", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_age).isSelected());

        // Unblocking row 0 (user 102) should leave [103] on the server and one row on screen, with
        // the empty view still hidden because a row remains.
        list.getChildAt(0).findViewById(R.id.tv_relieve).performClick();
        Backend.await(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList(103), server.store.blacklist(101));
        assertEquals("晴天", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());

        // Leaves 510 ms before the next tap on the page, as the other tests in this suite do
        // between taps.
        Thread.sleep(510);
        list.getChildAt(0).findViewById(R.id.tv_relieve).performClick();
        // Unblocking the last user must switch the empty view on, leave the adapter with 0 items
        // and clear the server list.
        Backend.await(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(server.store.blacklist(101).isEmpty());
    }

    @Test
    public void blockedUsersComePageByPage() throws Exception {
        // Adds ten more blocked users to the 2 from setUp, 12 in all, so the first load of 10 rows
        // can't hold every entry.
        for (int i = 0; i < 10; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("nickname", "用户" + i);
            Store.of(server.store.blacklists, 101).add(server.store.add(user).get("id").getAsInt());
        }
        KiwiBlackListAuthActivity activity = Robolectric.buildActivity(KiwiBlackListAuthActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        Backend.await(() -> list.getAdapter().getItemCount() == 10);

        // Scrolling far past the last row asks for the next page; 12 items means the remaining 2
        // were appended.
        list.scrollBy(0, 10000);
        Backend.await(() -> list.getAdapter().getItemCount() == 12);
        BlackListWidgetAuth widget = activity.findViewById(R.id.widget);
        // A pull-to-refresh must reload from page 1 and drop the appended rows, bringing the count
        // back from 12 to 10.
        widget.smartRefreshLayout.autoRefresh();
        Backend.await(() -> widget.presenter.getUserListPage().getCurrent_page() == 1);
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void twoQuickUnblocksDropTheirOwnRows() throws Exception {
        // A third blocked user (104) lets a row survive two unblocks, so the test can check which
        // row is left.
        Store.of(server.store.blacklists, 101).add(104);
        KiwiBlackListAuthActivity activity = Robolectric.buildActivity(KiwiBlackListAuthActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        Backend.await(() -> list.getChildCount() == 3);

        // The second tap comes while the first answer, already queued, waits for the main thread.
        list.getChildAt(0).findViewById(R.id.tv_relieve).performClick();
        // Polls every 20 ms, for up to 500 rounds (about 10 s), until the server has removed 102.
        for (int i = 0; i < 500 && server.store.blacklist(101).contains(102); i++) {
            Thread.sleep(20);
        }
        // The extra 200 ms lets the first answer arrive and wait for the main thread, which the
        // test has not yet let run.
        Thread.sleep(200);
        // Row index 1 still shows 103 because the first answer has not been applied yet. The end
        // state of [104] holds only if each answer removes the row of its own user, not whatever
        // sits at a stored position.
        list.getChildAt(1).findViewById(R.id.tv_relieve).performClick();
        Backend.await(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList(104), server.store.blacklist(101));
        assertEquals("林夏", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
    }
}
