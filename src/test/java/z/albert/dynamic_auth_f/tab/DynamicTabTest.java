/*
 * Opens the dynamics tab of MainActivity in the auth flavour with user 101 signed in, and checks
 * the feed it builds from the backend. openFeed selects the tab and waits until the first tab's
 * fragment has a list with a header and at least one dynamic. The tests check the tab count,
 * including when the backend drops the second tab. They also check paging after a refresh and that
 * a like reaches the backend and shows in the row.
 */
package z.albert.dynamic_auth_f.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import testing.Backend;
import z.albert.dynamic_auth_f.R;
import z.albert.dynamic_auth_f.fragment.DynamicFragmentAuth;

@RunWith(RobolectricTestRunner.class)
public class DynamicTabTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        System.setProperty("app.flavour", "auth");
        // Signing in is done by hand: session "s101" goes to user 101, its sid goes into
        // SPManager, and the current user is set.
        server.store.sessions.put("s101", 101);
        SPManager.getInstance().putString("sid", "s101");
        RuntimeData.getInstance().setUser(new Gson().fromJson("{\"id\":101,\"nickname\":\"小雨\"}", User.class));
    }

    @After
    public void tearDown() {
        System.clearProperty("app.flavour");
        server.stop();
    }

    /**
     * The dynamics tab fragment is found by the tag "tab1". The wait needs tabMenus filled, the
     * first menu's fragment created as DynamicFragmentAuth with its recyclerView, and more than
     * one adapter item, meaning the header plus at least one dynamic.
     */
    private RecyclerView openFeed(MainActivity activity) throws Exception {
        activity.selectTab(MainActivity.TAB_DYNAMIC);
        DynamicTabFragmentAuth tab = (DynamicTabFragmentAuth) activity.getSupportFragmentManager().findFragmentByTag("tab1");
        Backend.await(() -> tab.tabMenus != null && tab.tabMenus.get(0).getFragment() instanceof DynamicFragmentAuth
                && ((DynamicFragmentAuth) tab.tabMenus.get(0).getFragment()).recyclerView != null
                && ((DynamicFragmentAuth) tab.tabMenus.get(0).getFragment()).recyclerView.getAdapter().getItemCount() > 1);
        return ((DynamicFragmentAuth) tab.tabMenus.get(0).getFragment()).recyclerView;
    }

    @Test
    public void dynamicsTabShowsItsTabsAndTheFeed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = openFeed(activity);
        DynamicTabFragmentAuth tab = (DynamicTabFragmentAuth) activity.getSupportFragmentManager().findFragmentByTag("tab1");
        assertEquals(2, tab.tabLayout.getTabCount());
        // the header row, then the seeded dynamics, newest first
        assertEquals(1 + server.store.dynamics.size(), feed.getAdapter().getItemCount());
        // A RecyclerView makes no item views until it is measured and laid out; without this,
        // findViewByPosition(1) returns null.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 4000);
        TextView nickname = feed.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_nickname);
        // Position 1 is the newest seeded dynamic, since position 0 is the header.
        assertEquals("晴天", nickname.getText().toString());
    }

    @Test
    public void aFollowNoticeWithoutAFollowTabLeavesTheTabsAsTheyAre() throws Exception {
        // The route's own handler is kept so the wrapper can build the real page and then remove
        // the second entry from "tabs", leaving one tab.
        BackendServer.Route dynamics = server.routeOf("UserApi/getDynamicList");
        server.route("UserApi/getDynamicList", (params, call) -> {
            JsonObject page = dynamics.answer(params, call).getAsJsonObject();
            page.getAsJsonArray("tabs").remove(1);
            return page;
        });
        // The notice flag is set before the activity starts, and the finally block runs even when
        // an assertion fails.
        app.api.BaseApi.getInstance().put("show_follow_dynamic_notice", true);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            openFeed(activity);
            DynamicTabFragmentAuth tab = (DynamicTabFragmentAuth) activity.getSupportFragmentManager().findFragmentByTag("tab1");
            // With the follow notice on but only one tab sent, the tab layout still shows just
            // that one tab.
            assertEquals(1, tab.tabLayout.getTabCount());
        } finally {
            app.api.BaseApi.getInstance().getTempData("show_follow_dynamic_notice", true);
        }
    }

    @Test
    public void afterARefreshTheEndOfTheFeedLoadsTheNextPages() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = openFeed(activity);
        int seeded = server.store.dynamics.size();
        // Fourteen copies of the oldest seeded dynamic, with ids 500 to 513, go in at the front,
        // so they count as newest.
        for (int i = 0; i < 14; i++) {
            JsonObject dynamic = server.store.dynamics.get(seeded - 1).deepCopy();
            dynamic.addProperty("id", 500 + i);
            server.store.dynamics.add(0, dynamic);
        }
        DynamicTabFragmentAuth tab = (DynamicTabFragmentAuth) activity.getSupportFragmentManager().findFragmentByTag("tab1");
        tab.smartRefreshLayout.autoRefresh();
        // The refresh loads only the first page, so the feed holds the header plus 10 dynamics,
        // however many the store has.
        Backend.await(() -> feed.getAdapter().getItemCount() == 1 + 10);
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 2000);
        // Each poll scrolls far past the end to ask for the next page. With, say, 4 seeded
        // dynamics, 18 are stored: after the 10 from the refresh, one more page of up to 10 brings
        // the count to 1 + 18.
        Backend.await(() -> {
            feed.scrollBy(0, 100000);
            return feed.getAdapter().getItemCount() == 1 + server.store.dynamics.size();
        });
    }

    @Test
    public void likeIsCountedByTheBackendAndShownInTheRow() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = openFeed(activity);
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 4000);
        View row = feed.getLayoutManager().findViewByPosition(1);
        // Row 1 is dynamic 3. The wait needs both the backend to record the like under "3" and the
        // row's counter to read "1".
        row.findViewById(R.id.rl_like).performClick();
        Backend.await(() -> server.store.likes.containsKey("3") && "1".equals(((TextView) row.findViewById(R.id.tv_like)).getText().toString()));
        assertTrue(server.store.likes.get("3").contains(101));
    }
}
