/*
 * Drives the main screen's me tab against a local test backend, signed in as user 91, and checks
 * what the page shows and which screen each row opens. Setup starts the server, signs in, builds
 * the activity, taps the me tab and waits for the info block to be shown. Every test then reads
 * views through page(), which looks the fragment up by its tag on each call instead of holding a
 * reference. Teardown stops the server, so each test starts with a fresh one.
 */
package k.i.w.i.m.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.activity.WebActivity;
import com.app.model.form.UserForm;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class PersonKiwiFragmentKiwiTest {
    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Signing in comes before the activity is built, so the tab's first load already has the
        // session.
        Backend.signIn(server, 91);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(k.i.w.i.m.assemble.R.id.ll_tabs)).getChildAt(MainActivity.TAB_ME).performClick();
        // Both checks are needed: the null check covers the time before the fragment has inflated
        // its layout, and the visibility check waits for the block to be shown.
        Backend.await(() -> page().findViewById(R.id.rl_info) != null && page().findViewById(R.id.rl_info).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View page() {
        // The tag is "tab" followed by the tab index. getView() is null until the fragment has a
        // view, and setUp's wait covers that.
        return activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_ME).getView();
    }

    private String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    private int count(int id) {
        return ((RecyclerView) page().findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void meTabShowsTheSignedInUsersProfileCountsWalletMenusAndBanner() throws Exception {
        assertEquals("林夏", text(R.id.tv_nickname));
        assertEquals("6\n粉丝", text(R.id.tv_fans));
        assertEquals("4\n关注", text(R.id.tv_follow));
        assertEquals("4\n好友", text(R.id.tv_friends));
        assertEquals("余额 120", text(R.id.tv_coins));
        assertEquals(View.GONE, page().findViewById(R.id.tv_coins_warning).getVisibility());
        assertEquals(View.VISIBLE, page().findViewById(R.id.tv_diamond_warning).getVisibility());
        assertEquals(View.VISIBLE, page().findViewById(R.id.tv_fans_tip).getVisibility());
        // The menu list has five rows; rows 3 and 4 are the ones the second test taps.
        assertEquals(5, count(R.id.rv_menus));
        assertEquals(4, count(R.id.rv_top_menus));
        View tasks = ((RecyclerView) page().findViewById(R.id.rv_menus)).findViewHolderForAdapterPosition(3).itemView;
        // Compares x positions: the sub-title's left edge must be at or past the title's right
        // edge, so overlapping text fails even when both views are visible.
        assertTrue("the sub-title is not drawn over the title", tasks.findViewById(R.id.tv_sub_title).getLeft() >= tasks.findViewById(R.id.tv_title).getRight());
        // The banner is awaited rather than asserted, so it may become visible after the other
        // checks have passed.
        Backend.await(() -> page().findViewById(R.id.banner).getVisibility() == View.VISIBLE);
    }

    /** A second tap within 500 ms of the last is dropped as a double tap. */
    private static void tap(View view) throws InterruptedException {
        // Sleeping 550 ms puts every tap 50 ms past the 500 ms window, including the first tap
        // after setup's click on the tab.
        Thread.sleep(550);
        view.performClick();
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        tap(page().findViewById(R.id.tv_profile));
        // getNextStartedActivity takes the oldest recorded start off the queue, so reading it
        // right after each tap keeps every intent paired with the row that started it.
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("k.i.w.i.m.assemble.activity.KiwiUserDetailActivity", profile.getComponent().getClassName());
        assertEquals(91, ((UserForm) profile.getSerializableExtra(CoreActivity.PARAM)).getUserid());

        tap(page().findViewById(R.id.rl_account));
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        // The expected URL is the API base from the app.api.base system property plus a fixed
        // path.
        assertEquals(System.getProperty("app.api.base") + "/m/products/diamond", recharge.getStringExtra(WebActivity.URL));

        RecyclerView menus = page().findViewById(R.id.rv_menus);
        tap(menus.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(System.getProperty("app.api.base") + "/m/tasks", shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.URL));
        // Settings is an app route, which the router opens.
        tap(menus.findViewHolderForAdapterPosition(4).itemView);
        assertEquals("k.i.w.i.m.assemble.activity.KiwiMySettingActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
