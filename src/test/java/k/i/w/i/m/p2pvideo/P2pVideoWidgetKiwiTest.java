/*
 * Robolectric tests of the one-to-one video screen's recommend and nearby grids for signed-in user
 * 91. open builds KiwiP2pVideoActivity through a kept controller and waits until the recommend
 * grid has items. Tests then drive clicks, page changes, paging calls and pause/resume through
 * that controller. The recommend grid hands its user list to the router under the key
 * "P2pRecommendFragmentKiwi" when a card opens. It takes the list back when the screen resumes.
 */
package k.i.w.i.m.p2pvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.ConfirmDialog;
import com.app.model.protocol.UserListP;
import com.app.util.SPManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.BaseApi;
import app.handler.BaseEventHandler;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiP2pVideoActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class P2pVideoWidgetKiwiTest {
    private BackendServer server;
    /**
     * Kept so a test can pause and resume the same activity instance.
     */
    private ActivityController<KiwiP2pVideoActivity> controller;
    private KiwiP2pVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 91);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() throws Exception {
        controller = Robolectric.buildActivity(KiwiP2pVideoActivity.class).setup();
        activity = controller.get();
        // The fragment, its list and the first page all appear asynchronously, so open waits until
        // the adapter holds at least one item.
        Backend.await(() -> activity.widget.recommendFragment != null && activity.widget.recommendFragment.recyclerView != null
                && activity.widget.recommendFragment.recyclerView.getAdapter().getItemCount() > 0);
    }

    private static String nickname(RecyclerView grid, int position) {
        // Expects the row at that position to be laid out already, because a null view holder is
        // not handled here.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_nickname)).getText().toString();
    }

    /**
     * Returns the first ConfirmDialog still showing among all dialogs shown so far, or null when
     * none is, so the test can poll for it.
     */
    private static Dialog locationDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ConfirmDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void recommendGridShowsTheVideoUsersAndHandsItsListToTheUsersCard() throws Exception {
        open();
        RecyclerView grid = activity.widget.recommendFragment.recyclerView;
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("周扬", nickname(grid, 0));
        Backend.await(() -> activity.findViewById(R.id.slider).getVisibility() == View.VISIBLE);
        // The first load shows the guide once; a tap on it closes it.
        View guide = activity.getWindow().getDecorView().findViewById(R.id.rl_video_goddess_guide);
        guide.performClick();
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.rl_video_goddess_guide));

        // Opening the second card hands the router the grid's four users, with select index 1 and
        // the list's API path, and records the key in SPManager.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        BaseEventHandler router = BaseApi.getInstance().getRouter();
        UserListP handed = router.getUserList("P2pRecommendFragmentKiwi");
        assertEquals(1, handed.getSelectIndex());
        assertEquals("/api/user_search/video_category/1", handed.getApiUrl());
        assertEquals(4, handed.getUsers().size());
        assertEquals("P2pRecommendFragmentKiwi", SPManager.getInstance().getString("user_list_key"));

        // Back from the card, the grid takes the list back once.
        controller.pause().resume();
        assertFalse(router.containsUserList("P2pRecommendFragmentKiwi"));
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    @Test
    public void nearbyGridAsksForTheLocationAndItsCallGoesToTheCallHost() throws Exception {
        open();
        // Moving to page 1 opens the nearby grid, which asks for location with a ConfirmDialog.
        // Cancelling it still lets the grid load two users.
        activity.widget.viewPager.setCurrentItem(1);
        Backend.await(() -> locationDialog() != null);
        Dialog dialog = locationDialog();
        assertEquals("取消", ((TextView) dialog.findViewById(com.app.base.R.id.tv_cancel)).getText().toString());
        dialog.findViewById(com.app.base.R.id.tv_cancel).performClick();

        RecyclerView grid = activity.widget.nearbyFragment.recyclerView;
        Backend.await(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("周扬", nickname(grid, 0));
        assertEquals("米粒", nickname(grid, 1));

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_call).performClick();
        // A call tap on the first nearby card shows this toast.
        assertEquals("视频通话暂时无法接通", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsOver() throws Exception {
        // Twelve extra video users plus the four already stored make 16. The first page shows 10
        // and one load-more appends the remaining 6.
        for (int i = 0; i < 12; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("nickname", "视频用户" + i);
            user.addProperty("video_goddess_status", 1);
            server.store.add(user);
        }
        open();
        RecyclerView grid = activity.widget.recommendFragment.recyclerView;
        assertEquals(10, grid.getAdapter().getItemCount());

        activity.widget.recommendFragment.onLoadMore(null);
        Backend.await(() -> grid.getAdapter().getItemCount() == 16);
        // Index 15 is the last of the 16 users now held by the presenter.
        assertNotNull(activity.widget.recommendFragment.presenter.getUser(15));

        // A fresh request starts over from the first page, so the count falls back to 10.
        activity.widget.recommendFragment.requestData();
        Backend.await(() -> grid.getAdapter().getItemCount() == 10);
    }
}
