/*
 * Opens the live tab of the main activity as user 101 and checks its two sub-tabs and its search.
 * openLiveTab selects the tab, looks its fragment up by tag and waits until both tab menus exist.
 * The recommend list shows six items and then eight after scrolling to the end. The follow list
 * shows the empty text and no rooms, with four recommendations instead. The search icon starts its
 * own activity, and searching a title word returns one room along with its anchor's nickname.
 */
package k.i.w.i.m.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiLiveRoomSearchActivity;
import k.i.w.i.m.live.livelist.LiveListFragmentKiwi;
import k.i.w.i.m.live.tab.LiveTabsFragmentKiwi;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {
    private BackendServer server;
    /**
     * Built in setUp for each test and used by openLiveTab.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LiveTabsFragmentKiwi openLiveTab() throws Exception {
        activity.selectTab(MainActivity.TAB_LIVE);
        // The fragment is found under the tag "tab" + TAB_LIVE; the cast assumes this tab holds a
        // LiveTabsFragmentKiwi.
        LiveTabsFragmentKiwi tabs = (LiveTabsFragmentKiwi) activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_LIVE);
        // The method waits until the menus exist and both tabs are added, so the callers'
        // tabMenus.get(0) and get(1) have entries to read.
        Backend.await(() -> tabs.tabMenus != null && tabs.tabLayout.getTabCount() == 2);
        return tabs;
    }

    /** The title of the room in the list's row (the header is row 0), or null while not shown. */
    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void roomsPageByPageAndTheFollowTabRecommends() throws Exception {
        LiveTabsFragmentKiwi tabs = openLiveTab();
        assertEquals("推荐", tabs.tabLayout.getTitleView(0).getText().toString());
        Backend.await(() -> tabs.topMenusLayout.getChildCount() == 2);

        LiveListFragmentKiwi recommend = (LiveListFragmentKiwi) tabs.tabMenus.get(0).getFragment();
        // The method waits on the first room's title, so the list is bound before its item count
        // is asserted.
        Backend.await(() -> recommend.roomListView != null && "唱首歌给你听".equals(title(recommend.roomListView, 1)));
        assertEquals(6, recommend.roomAdapter.getItemCount());
        recommend.roomListView.scrollBy(0, 100000);
        // Scrolling by 100000 px reaches the bottom, which loads the next page and brings the
        // count to eight.
        Backend.await(() -> recommend.roomAdapter.getItemCount() == 8);

        tabs.selectTab(1);
        LiveListFragmentKiwi follow = (LiveListFragmentKiwi) tabs.tabMenus.get(1).getFragment();
        // The follow fragment fills in later, so the await checks that emptyText exists before
        // reading its visibility, along with the recommend count.
        Backend.await(() -> follow.emptyText != null && follow.emptyText.getVisibility() == View.VISIBLE
                && follow.recommendAdapter.getItemCount() == 4);
        assertEquals("你关注的主播还未开播，看看推荐吧！", follow.emptyText.getText().toString());
        // With no followed rooms, the main room adapter stays empty and only the recommendations
        // fill the tab.
        assertEquals(0, follow.roomAdapter.getItemCount());
    }

    @Test
    public void searchFindsRoomsByTitle() throws Exception {
        LiveTabsFragmentKiwi tabs = openLiveTab();
        tabs.getView().findViewById(R.id.iv_search_live).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The click only records the intent, so the search activity is built from it by hand.
        assertEquals(KiwiLiveRoomSearchActivity.class.getName(), next.getComponent().getClassName());

        KiwiLiveRoomSearchActivity search = Robolectric.buildActivity(KiwiLiveRoomSearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("猫咪");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerview);
        // This list has no header row, so the matching room sits at position 0.
        Backend.await(() -> list.getAdapter().getItemCount() == 1 && "猫咪日常".equals(title(list, 0)));
        assertEquals("米粒", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
