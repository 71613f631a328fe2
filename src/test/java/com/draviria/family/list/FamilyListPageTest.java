/*
 * Robolectric tests for the family list page, with user 92 signed in. The first test follows one
 * path through the page. The tabs and the create button load while the user's family card stays
 * hidden. The recommend and newest tabs each list three families in different orders. Search opens
 * the detail screen of the matching family. A newly created family fills the card after a pause
 * and resume. The other two tests hold backend routes on a latch so that answers arrive late: once
 * after the screens are destroyed, and once after a pull-to-refresh has started before any tab
 * exists.
 */
package com.draviria.family.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.dialog.FamilySearchDialog;
import com.draviria.family.R;
import com.draviria.family.recommend.FamilyRecommendFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiCreateFamilyActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyDetailActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyListPageActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class FamilyListPageTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 92);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void listsFamiliesByTabSearchesAndCreatesTheUsersFamily() throws Exception {
        // The router is given an empty string, and the started intent is taken from the
        // application's shadow.
        BaseApi.getInstance().getRouter().toFamilyListPage("");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The controller is kept so the activity can be paused and resumed later to reload the
        // card.
        ActivityController<KiwiFamilyListPageActivity> controller = Robolectric.buildActivity(KiwiFamilyListPageActivity.class, intent).setup();
        KiwiFamilyListPageActivity activity = controller.get();
        FamilyListPageWidget widget = activity.widget;
        // The tab adapter, the create button and the slider are all awaited together before any
        // check runs.
        Backend.await(() -> widget.tabPagerAdapter != null && widget.findViewById(R.id.tv_create_family).getVisibility() == View.VISIBLE
                && widget.findViewById(R.id.slider_activity).getVisibility() == View.VISIBLE);
        // The card layout stays gone while the create button is shown.
        assertEquals(View.GONE, widget.rootLayout.getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.slider_activity).getVisibility());

        FamilyRecommendFragment recommend = (FamilyRecommendFragment) widget.tabPagerAdapter.getFragment(0);
        Backend.await(() -> recommend.recyclerView != null && recommend.recyclerView.getAdapter().getItemCount() == 3);
        assertEquals("晚风家族", name(recommend.recyclerView, 0));
        assertEquals("山海家族", name(recommend.recyclerView, 2));

        widget.viewPager.setCurrentItem(1);
        FamilyRecommendFragment newest = (FamilyRecommendFragment) widget.tabPagerAdapter.getFragment(1);
        Backend.await(() -> newest.recyclerView != null && newest.recyclerView.getAdapter().getItemCount() == 3
                && newest.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // The newest tab puts first the family that comes third on the recommend tab.
        assertEquals("山海家族", name(newest.recyclerView, 0));

        // Search opens the first family whose name holds the keyword.
        widget.findViewById(R.id.iv_search).performClick();
        FamilySearchDialog dialog = widget.searchDialog;
        dialog.keywordEdit.setText("山海");
        dialog.findViewById(R.id.tv_search).performClick();
        // peek leaves the intent in place, so getNextStartedActivity can take it on the next line.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("k.i.w.i.m.assemble.activity.KiwiFamilyDetailActivity", detail.getComponent().getClassName());
        // The detail screen receives the family id as a string, "3" here.
        assertEquals("3", detail.getStringExtra(CoreActivity.PARAM));

        // The create button opens the create form; the family founded from what the user typed
        // becomes the user's: the card shows it.
        widget.findViewById(R.id.tv_create_family).performClick();
        KiwiCreateFamilyActivity create = Robolectric.buildActivity(KiwiCreateFamilyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        create.nameEdit.setText("月光家族");
        create.findViewById(R.id.tv_commit).performClick();
        Backend.await(create::isFinishing);
        // After the pause and resume the card shows the new family, with id 4 and one member, and
        // hides the create button.
        controller.pause().resume();
        Backend.await(() -> widget.rootLayout.getVisibility() == View.VISIBLE);
        assertEquals("月光家族", widget.nameText.getText().toString());
        assertEquals("1", widget.memberCountText.getText().toString());
        assertEquals(View.GONE, widget.findViewById(R.id.tv_create_family).getVisibility());
        assertEquals(4, server.store.intOf(92, "family_id"));
        assertTrue(server.store.families.containsKey(4));
    }

    /** Pages closed before the backend answers take their late answers without a crash. */
    @Test
    public void pagesClosedBeforeTheirAnswersTakeTheLateAnswersWithoutACrash() throws Exception {
        // Signs in as 101 instead of the 92 set up in setUp.
        Backend.signIn(server, 101);
        CountDownLatch closed = new CountDownLatch(1);
        // Each route's answer is saved through routeOf and then wrapped, so the request blocks on
        // the latch before returning the saved answer.
        for (String path : new String[]{"FamilyApi/getMyFamily", "FamilyApi/getFamilyDetail"}) {
            BackendServer.Route route = server.routeOf(path);
            server.route(path, (params, call) -> {
                try {
                    closed.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return route.answer(params, call);
            });
        }
        ActivityController<KiwiFamilyListPageActivity> home = Robolectric.buildActivity(KiwiFamilyListPageActivity.class).setup();
        // Both screens are destroyed while their requests are still blocked.
        home.pause().stop().destroy();
        ActivityController<KiwiFamilyDetailActivity> detail = Robolectric.buildActivity(KiwiFamilyDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KiwiFamilyDetailActivity.class).putExtra(CoreActivity.PARAM, "2")).setup();
        detail.pause().stop().destroy();
        // Releasing the latch lets both late answers land on destroyed screens; the test passes if
        // they fill the name fields without throwing.
        closed.countDown();
        Backend.await(() -> "晚风家族".equals(home.get().widget.nameText.getText().toString())
                && "晚风家族".equals(detail.get().nameText.getText().toString()));
    }

    /** A pull before the tabs have come ends at once instead of spinning on. */
    @Test
    public void aPullBeforeTheTabsArriveEnds() throws Exception {
        // The tab-list route is held back so the widget has no tabs when the pull starts.
        CountDownLatch tabs = new CountDownLatch(1);
        BackendServer.Route route = server.routeOf("FamilyApi/getFamilyList");
        server.route("FamilyApi/getFamilyList", (params, call) -> {
            try {
                tabs.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return route.answer(params, call);
        });
        FamilyListPageWidget widget = Robolectric.buildActivity(KiwiFamilyListPageActivity.class).setup().get().widget;
        try {
            widget.smartRefreshLayout.autoRefresh();
            // The refresh must already have ended instead of spinning until the tabs arrive.
            assertFalse(widget.smartRefreshLayout.isRefreshing());
        } finally {
            // The latch is released in finally, so the held request is let go even when the
            // assertion fails.
            tabs.countDown();
        }
        // Waits for the held tab answer to be handled before the test ends and the server stops.
        Backend.await(() -> widget.tabPagerAdapter != null);
    }
}
