/*
 * Drives the family voice room end to end against a local backend, signed in before each test.
 * Each test opens a room through the app router with a Family parsed from JSON. It takes the
 * intent the router started from the application shadow, builds the activity from it, and waits on
 * Backend.await for the asynchronous loads. Tests write elders, muted users or new families
 * straight into server.store before acting. They then check both the views and the store. setUp
 * grants camera and microphone before starting the server, and tearDown stops it.
 */
package com.module.voiceroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Family;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.module.voiceroom.dialog.manage.VoiceRoomManageActivityDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import app.api.ApiFactory;
import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.KiwiLantaRenActivity;
import k.i.w.i.m.assemble.activity.KiwiLantaRenFinishActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class LantaRenTest {
    /**
     * Backend started in setUp and stopped in tearDown; tests seed its store before acting and
     * read it afterwards to see what the app changed.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The voice room asks for the camera and microphone; the user allows them.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        server = Backend.start();
        // Every test begins as user 91; tests that need someone else sign in again before opening
        // any screen.
        Backend.signIn(server, 91);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a row's text by view id; findViewHolderForAdapterPosition returns null for a row not
     * yet laid out, so callers await a non-null holder first.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void thePatriarchEntersRemovesAnElderUnmutesAUserAndLeaves() throws Exception {
        // The router starts the room from a Family that holds only id 1; the test picks that
        // intent off the application shadow instead of a launched activity.
        BaseApi.getInstance().getRouter().toLantaRen(new Gson().fromJson("{\"id\":1}", Family.class));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KiwiLantaRenActivity room = Robolectric.buildActivity(KiwiLantaRenActivity.class, intent).setup().get();
        LantaRenWidget widget = room.lantaRenWidget;
        // The name text stays empty until the room's data arrives, so a non-empty name marks the
        // load as done.
        Backend.await(() -> widget.nameText.getText().length() > 0);
        assertEquals("星河家族的语音房", widget.nameText.getText().toString());
        assertEquals("1人在房间", widget.onlineText.getText().toString());
        // The RTC stand-in carries no voice.
        assertEquals("语音房暂时无法连通语音", ShadowToast.getTextOfLatestToast());

        // Elder 94 and muted user 97 are added after entry but before the management screen opens,
        // so that screen is what first loads them.
        server.store.families.get(1).getAsJsonArray("elders").add(94);
        JsonArray muted = server.store.voiceRooms.get(101).getAsJsonArray("forbidden");
        muted.add(97);
        // Wraps the existing elder-list route to count calls before delegating, so the test can
        // prove the list is not fetched again after a removal.
        AtomicInteger elderFetches = new AtomicInteger();
        BackendServer.Route elders = server.routeOf("LantaRenApi/getElderList");
        server.route("LantaRenApi/getElderList", (params, call) -> {
            elderFetches.incrementAndGet();
            return elders.answer(params, call);
        });
        // The manage button starts the management dialog as an activity; the test builds it from
        // the room's next started intent.
        widget.findViewById(R.id.tv_manage).performClick();
        VoiceRoomManageActivityDialog manage = Robolectric.buildActivity(VoiceRoomManageActivityDialog.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        RecyclerView list = manage.recyclerView;
        // Waits until the one elder row is both in the adapter and bound to a view holder, since
        // text() needs the bound view.
        Backend.await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("老陈", text(list, 0, R.id.tv_name));
        // The row's operation removes the elder; afterwards the adapter is empty, the store's
        // elders array is empty and the empty view shows.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_operation).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("the unpaged elder list is fetched once", 1, elderFetches.get());
        assertEquals(0, server.store.families.get(1).getAsJsonArray("elders").size());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_empty).getVisibility());

        // The muted tab reuses the same list, so the same readiness wait applies before reading
        // the muted user's row.
        manage.findViewById(R.id.tv_banned).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("小鹿", text(list, 0, R.id.tv_name));
        assertEquals("小鹿 已被禁言", text(list, 0, R.id.tv_desc));
        // Unmuting through the row's operation empties both the list and the room's forbidden
        // array in the store.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_operation).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, server.store.voiceRooms.get(101).getAsJsonArray("forbidden").size());

        // Leaving finishes the room and starts the finish screen, which the test expects to report
        // zero minutes spent.
        widget.findViewById(R.id.tv_leave).performClick();
        Backend.await(room::isFinishing);
        Intent finish = shadowOf(room).getNextStartedActivity();
        KiwiLantaRenFinishActivity finished = Robolectric.buildActivity(KiwiLantaRenFinishActivity.class, finish).setup().get();
        assertEquals("本次在房间0分钟", ((TextView) finished.findViewById(R.id.tv_duration)).getText().toString());
        // Leaving also clears the room's users in the store.
        assertTrue(server.store.voiceRooms.get(101).getAsJsonObject("users").keySet().isEmpty());
    }

    /** An elder may open the management but not remove another elder: the row stays. */
    @Test
    public void anElderRefusedRemovingAnotherElderKeepsTheRow() throws Exception {
        // Both 94 and 97 are elders before 94 signs in, so the management list starts with two
        // rows.
        server.store.families.get(1).getAsJsonArray("elders").add(94);
        server.store.families.get(1).getAsJsonArray("elders").add(97);
        Backend.signIn(server, 94);
        BaseApi.getInstance().getRouter().toLantaRen(new Gson().fromJson("{\"id\":1}", Family.class));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KiwiLantaRenActivity room = Robolectric.buildActivity(KiwiLantaRenActivity.class, intent).setup().get();
        // The manage button is awaited as visible rather than clicked at once, since it appears
        // only after the room has loaded for this user.
        Backend.await(() -> room.lantaRenWidget.findViewById(R.id.tv_manage).getVisibility() == View.VISIBLE);
        room.lantaRenWidget.findViewById(R.id.tv_manage).performClick();
        VoiceRoomManageActivityDialog manage = Robolectric.buildActivity(VoiceRoomManageActivityDialog.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        RecyclerView list = manage.recyclerView;
        Backend.await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        // Tries to remove the second elder; the backend answers with the no-permission toast, and
        // both the adapter and the store keep two entries.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_operation).performClick();
        Backend.await(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, server.store.families.get(1).getAsJsonArray("elders").size());
    }

    /** A new family's room picture is loaded and handed to WeChat, which, not installed, refuses. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewFamilysRoomPictureGoesToWeChat() throws Exception {
        Backend.signIn(server, 92);
        // Founds a family with an empty callback and then waits on the store, where the new family
        // is expected under id 4.
        ApiFactory.getFamilyApi().foundFamily("月光家族", "", new RequestDataCallback<Family>() {
        });
        Backend.await(() -> server.store.families.containsKey(4));
        BaseApi.getInstance().getRouter().toLantaRen(new Gson().fromJson("{\"id\":4}", Family.class));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LantaRenWidget widget = Robolectric.buildActivity(KiwiLantaRenActivity.class, intent).setup().get().lantaRenWidget;
        Backend.await(() -> widget.nameText.getText().length() > 0);

        // Each share target is tried in turn; resetting toasts first ensures the awaited
        // not-installed toast comes from this click and not from the previous one.
        for (int share : new int[]{R.id.tv_share_wechat, R.id.tv_share_timeline}) {
            ShadowToast.reset();
            widget.findViewById(share).performClick();
            Backend.await(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** The room of a family that is gone can't be entered; its share buttons then do nothing. */
    @Test
    public void sharingARoomThatWasNotEnteredDoesNothing() throws Exception {
        // Id 99 names a family the store does not hold, so entry fails with the family-not-found
        // toast.
        BaseApi.getInstance().getRouter().toLantaRen(new Gson().fromJson("{\"id\":99}", Family.class));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LantaRenWidget widget = Robolectric.buildActivity(KiwiLantaRenActivity.class, intent).setup().get().lantaRenWidget;
        Backend.await(() -> "家族不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The click is asserted without any wait; the latest toast being unchanged shows the share
        // produced no new toast.
        widget.findViewById(R.id.tv_share_wechat).performClick();
        assertEquals("家族不存在", ShadowToast.getTextOfLatestToast());
    }
}
