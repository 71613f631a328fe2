/*
 * Robolectric tests for the family members screen, viewed by patriarch user 91 of family 1 and
 * opened through the router with a Family parsed from JSON. The first test taps member rows to
 * open a MenuDialog and picks entries by title through menu(). It checks making an elder, muting,
 * unmuting and a confirmed kick, each against the server store, and then switches to the visitor
 * tab. The second test opens the screen with a transfer action, which shows a single page. There,
 * tapping a member and confirming passes the patriarch id to that member and finishes the
 * activity.
 */
package com.draviria.family.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.ConfirmDialog;
import com.app.dialog.MenuDialog;
import com.app.model.protocol.bean.Family;
import com.draviria.family.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiFamilyMembersActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 91);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The family JSON sets the screen's mode, and the intent comes from the application's shadow.
     */
    private static KiwiFamilyMembersActivity open(String family) {
        BaseApi.getInstance().getRouter().toFamilyMembers(new Gson().fromJson(family, Family.class));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(KiwiFamilyMembersActivity.class, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        TextView view = row(list, position).findViewById(id);
        // A hidden label reads as empty, so a cleared mute label compares equal to "" even if its
        // text remains.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** Taps the shown menu's row of that title. */
    private static void menu(String title) {
        // The menu container comes from the com.app.base resources of the latest dialog, and each
        // child is read as a TextView.
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.ll_menu);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(title)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // A missing title fails the test instead of letting it go on without a tap.
        throw new AssertionError("no menu row " + title);
    }

    @Test
    public void thePatriarchMakesAnElderMutesAndKicksAndSeesTheVisitors() throws Exception {
        KiwiFamilyMembersActivity activity = open("{\"id\":1,\"user_num\":4,\"patriarch\":true}");
        RecyclerView members = activity.widget.familyMembersFragment.recyclerView;
        // Waiting for the fourth row's holder makes rows 0 to 3 readable.
        Backend.await(() -> members.getAdapter().getItemCount() == 4 && members.findViewHolderForAdapterPosition(3) != null);
        assertEquals("家族成员(4人)", activity.widget.pagerAdapter.getPageTitle(0).toString());
        assertEquals("家族成员", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());
        assertEquals("林夏", text(members, 0, R.id.tv_nickname));
        assertEquals("族长", text(members, 0, R.id.tv_role));
        assertEquals("老陈", text(members, 1, R.id.tv_nickname));

        row(members, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MenuDialog);
        menu("设为长老");
        Backend.await(() -> "长老".equals(text(members, 1, R.id.tv_role)));
        // The tapped row 1 is user 94, now the only elder in the store.
        assertEquals("[94]", server.store.families.get(1).get("elders").toString());

        row(members, 1).performClick();
        menu("禁言");
        Backend.await(() -> "已禁言".equals(text(members, 1, R.id.tv_forbidden)));
        row(members, 1).performClick();
        menu("解除禁言");
        Backend.await(() -> "".equals(text(members, 1, R.id.tv_forbidden)));
        // After the unmute, the store's muted list is empty again.
        assertEquals("[]", server.store.families.get(1).get("muted").toString());

        // Kicking asks first.
        assertEquals("米粒", text(members, 2, R.id.tv_nickname));
        row(members, 2).performClick();
        menu("踢出家族");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        assertEquals("您确定将米粒踢出家族吗？", ((TextView) confirm.findViewById(com.app.base.R.id.tv_content)).getText().toString());
        confirm.findViewById(com.app.base.R.id.tv_confirm).performClick();
        // The confirmed kick drops the list to three rows and sets user 95's family_id to 0.
        Backend.await(() -> members.getAdapter().getItemCount() == 3);
        assertEquals(0, server.store.intOf(95, "family_id"));

        activity.widget.viewPager.setCurrentItem(1);
        RecyclerView visitors = activity.widget.guestMembersFragment.recyclerView;
        // The visitor fragment's list can be null until its page is shown, so it is checked before
        // use.
        Backend.await(() -> visitors != null && visitors.getAdapter().getItemCount() == 1 && visitors.findViewHolderForAdapterPosition(0) != null);
        assertEquals("苏苏", text(visitors, 0, R.id.tv_nickname));
    }

    @Test
    public void theTransferHandsThePatriarchRoleOverAndCloses() throws Exception {
        KiwiFamilyMembersActivity activity = open("{\"id\":1,\"user_num\":4,\"patriarch\":true,\"action\":\"transfer\"}");
        // The transfer mode shows only the members page.
        assertEquals(1, activity.widget.pagerAdapter.getCount());
        RecyclerView members = activity.widget.familyMembersFragment.recyclerView;
        Backend.await(() -> members.getAdapter().getItemCount() == 4 && members.findViewHolderForAdapterPosition(1) != null);
        row(members, 1).performClick();
        // In transfer mode a row tap opens a confirm dialog directly, with no menu in between.
        ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_confirm).performClick();
        Backend.await(activity::isFinishing);
        assertEquals(94, server.store.families.get(1).get("patriarch_id").getAsInt());
    }
}
