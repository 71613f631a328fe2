/*
 * Drives the home tab's age filter dialog against a BackendServer started for each test. Each test
 * signs in user 101, opens MainActivity, waits for the home tab's first page and opens the dialog
 * from the filter icon. It then picks an age option and confirms, and checks three things: the
 * filter saved for user 101 in server.store, the dialog closing and the list reloading. Loading is
 * asynchronous, so every wait goes through Backend.await polling a condition. server.store is read
 * and written under its own lock, because the server's threads change it while the app runs.
 */
package app.userfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import k.i.w.i.m.nearby.NearbyFragment;
import lanvono.recommend.RecommendFragmentAuth;
import lanvono.recommend.RecommendFragmentKiwi;
import lanvono.yuanfen.auth.YuanFenTabFragmentAuth;
import lanvono.yuanfen.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class FilterConditionDialogTest {
    /**
     * Started in setUp and stopped in tearDown, so no test shares stored users or saved filters
     * with another.
     */
    private BackendServer server;
    /**
     * Set by openHome; open() needs it, so openHome must run first.
     */
    private YuanFenTabFragmentAuth home;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // User 101 is the signed-in user, and filterOnServer and usersAged are keyed on that id.
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        // Clears the flavour set by dialogStartsFromTheSavedChoice, so later tests in the same JVM
        // get the default pages.
        System.clearProperty("app.flavour");
        server.stop();
    }

    /** The home tab, its first page shown. */
    private void openHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is looked up by the tag "tab" plus TAB_HOME; the cast holds in both
        // flavours used here.
        home = (YuanFenTabFragmentAuth) activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HOME);
        // Waits until the tab menus exist and the first page has a view, so that tests can reach
        // the page and the filter icon.
        Backend.await(() -> home.tabMenus != null && home.tabMenus.get(0).getFragment().getView() != null);
    }

    /** The dialog the home tab's filter icon opens, its options arrived. */
    private FilterConditionDialog open() throws Exception {
        home.findViewById(R.id.iv_filtrate).performClick();
        FilterConditionDialog dialog = (FilterConditionDialog) ShadowDialog.getLatestDialog();
        // Waits until the fourth option (position 3) is laid out, which means the options have
        // come from the server.
        Backend.await(() -> option(dialog, 3) != null);
        return dialog;
    }

    private static View option(FilterConditionDialog dialog, int position) {
        // Options sit in a nested RecyclerView inside the first row of the dialog's outer list;
        // either may not be laid out yet, so this returns null instead of throwing while open()
        // polls.
        RecyclerView group = dialog.recyclerView.getChildAt(0) == null ? null : dialog.recyclerView.getChildAt(0).findViewById(R.id.recyclerView);
        return group == null ? null : group.getChildAt(position);
    }

    private static boolean selected(View option) {
        // An option counts as selected when its background image was created from
        // icon_select_btn_bg.
        return shadowOf(((ImageView) option.findViewById(R.id.iv_bg)).getDrawable()).getCreatedFromResId() == R.mipmap.icon_select_btn_bg;
    }

    private String filterOnServer() {
        // Returns null while user 101 has no saved age filter.
        synchronized (server.store) {
            return server.store.users.get(101).has("user_filter_age") ? server.store.users.get(101).get("user_filter_age").getAsString() : null;
        }
    }

    @Test
    public void chosenAgeIsSavedAndTheListReloadsWithIt() throws Exception {
        openHome();
        RecommendFragmentKiwi page = (RecommendFragmentKiwi) home.tabMenus.get(0).getFragment();
        Backend.await(() -> page.adapter.getItemCount() == 10);
        FilterConditionDialog dialog = open();
        assertEquals("18-25岁", ((TextView) option(dialog, 1).findViewById(R.id.tv_content)).getText().toString());
        // With no saved filter, the first option starts selected.
        assertEquals(true, selected(option(dialog, 0)));

        option(dialog, 1).performClick();
        // Waits for the new choice to show, then checks that it replaced the old one rather than
        // adding to it.
        Backend.await(() -> selected(option(dialog, 1)));
        assertFalse(selected(option(dialog, 0)));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Waits for the reload by watching the first user's nickname change to one the backend
        // returns for the new range.
        Backend.await(() -> "小鹿".equals(page.presenter.getUser(0).getNickname()));
        assertEquals("18-25", filterOnServer());
        assertFalse(dialog.isShowing());
        // A page holds at most 10 users, so for 18-25 the expected count is min(10, matching
        // users).
        assertEquals(Math.min(10, usersAged(18, 25)), page.adapter.getItemCount());
    }

    @Test
    public void dialogStartsFromTheSavedChoice() throws Exception {
        synchronized (server.store) {
            // Saved before the activity starts, so the dialog opens with this range already
            // chosen.
            server.store.users.get(101).addProperty("user_filter_age", "26-35");
        }
        // Selects the auth flavour, whose first home page is RecommendFragmentAuth instead of
        // RecommendFragmentKiwi.
        System.setProperty("app.flavour", "auth");
        openHome();
        RecommendFragmentAuth page = (RecommendFragmentAuth) home.tabMenus.get(0).getFragment();
        FilterConditionDialog dialog = open();
        assertEquals(true, selected(option(dialog, 2)));
        assertFalse(selected(option(dialog, 0)));
        Backend.await(() -> "明远".equals(page.presenter.getUser(0).getNickname()));
        com.google.gson.JsonObject user = new com.google.gson.JsonObject();
        user.addProperty("id", 116);
        user.addProperty("nickname", "新来的");
        user.addProperty("age", 30);
        synchronized (server.store) {
            // A new 30-year-old user is added after the first load, so seeing it first after
            // confirm proves the list was fetched again.
            server.store.users.put(116, user);
        }
        dialog.findViewById(R.id.tv_confirm).performClick();
        Backend.await(() -> "新来的".equals(page.presenter.getUser(0).getNickname()));
        assertEquals(Math.min(10, usersAged(26, 35)), page.presenter.getUsers().size());
    }

    @Test
    public void kiwiNearbyPageListsOnlyTheChosenAges() throws Exception {
        String[] location = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        // Grants location permission and gives the GPS provider a last known fix, so the nearby
        // page has a position to load from.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        openHome();
        // Switches to the nearby tab; its list of 8 users is the baseline.
        home.tabLayout.setCurrentTab(1);
        NearbyFragment nearby = (NearbyFragment) home.tabMenus.get(1).getFragment();
        Backend.await(() -> nearby.nearbyAdapter != null && nearby.nearbyAdapter.getItemCount() == 8);

        home.findViewById(R.id.iv_filtrate).performClick();
        FilterConditionDialog dialog = (FilterConditionDialog) ShadowDialog.getLatestDialog();
        // Before its options arrive the dialog has no choice to send.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("出错啦！重新选一下试试吧", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Once the options have arrived, the same confirm goes through with option 2.
        Backend.await(() -> option(dialog, 3) != null);
        option(dialog, 2).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Three users remain in the nearby list after the reload; the following assertions fix
        // their order.
        Backend.await(() -> nearby.nearbyAdapter.getItemCount() == 3);
        assertEquals("26-35", filterOnServer());
        assertEquals("林夏", nearby.nearbyPresenter.getUser(0).getNickname());
        assertEquals("周舟", nearby.nearbyPresenter.getUser(1).getNickname());
        assertEquals("若水", nearby.nearbyPresenter.getUser(2).getNickname());
    }

    /** The other users of the backend whose age is in the range (a page shows 10 at most). */
    private int usersAged(int from, int to) {
        synchronized (server.store) {
            int count = 0;
            for (com.google.gson.JsonObject user : server.store.users.values()) {
                // Users with no age get -1, which falls outside any range these tests pass.
                int age = user.has("age") ? user.get("age").getAsInt() : -1;
                // Excludes the signed-in user and counts ages inclusively: for 26-35, both 26 and
                // 35 match.
                if (user.get("id").getAsInt() != 101 && age >= from && age <= to) {
                    count++;
                }
            }
            return count;
        }
    }
}
