/*
 * Checks two voice-room dialogs, the contribution rank and the background picker, against a local
 * backend. setUp stores room 101 as a fixed JSON object with contributions from users 94 and 97.
 * It keeps a reference to that object so tests can read what the backend writes into it. open
 * builds a dialog activity straight from an intent carrying the form under CoreActivity.PARAM,
 * without going through the router.
 */
package com.module.voiceroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.module.voiceroom.dialog.rank.VoiceRoomRankActivityDialog;
import com.module.voiceroom.dialog.setting.setbackground.VoiceRoomSetBackGroundActivityDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomDialogsTest {
    private BackendServer server;
    /**
     * The same JsonObject that is put in the store, so any change the backend makes to room 101 is
     * visible here.
     */
    private JsonObject room;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Contributions are 94 → 300 and 97 → 520, so the rank must put 97 first even though it
        // comes second in the JSON.
        room = JsonParser.parseString("{\"id\":101,\"family_id\":1,\"users\":{},\"forbidden\":[],"
                + "\"contributions\":{\"94\":300,\"97\":520}}").getAsJsonObject();
        server.store.voiceRooms.put(101, room);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The form travels as a Serializable intent extra; setup() takes the activity through create,
     * start and resume before it is returned.
     */
    private static <T extends Activity> T open(Class<T> page, Serializable form) {
        return Robolectric.buildActivity(page, new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra(CoreActivity.PARAM, form)).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRankListsTheLargestContributorFirst() throws Exception {
        // User 93 has no contribution in this room, so the rank shows only the two contributors.
        Backend.signIn(server, 93);
        VoiceRoomRankActivityDialog rank = open(VoiceRoomRankActivityDialog.class, new Gson().fromJson("{\"id\":101}", VoiceRoomBaseP.class));
        // Awaiting the second holder ensures both rows are bound before either is read.
        Backend.await(() -> rank.recyclerView.findViewHolderForAdapterPosition(1) != null);
        View first = rank.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小鹿", text(first, R.id.tv_name));
        // 520 beats 300, so the first row is ranked 1 with a contribution of 520.
        assertEquals("第1名 · 贡献520", text(first, R.id.tv_desc));
        assertEquals("老陈", text(rank.recyclerView.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name));
    }

    /** A member may not change the background; the patriarch's choice is kept for the room. */
    @Test
    public void thePatriarchChoosesTheBackground() throws Exception {
        // One form serves both sign-ins; each user opens a fresh dialog with it.
        FamilyVoiceRoomP form = new Gson().fromJson("{\"id\":101}", FamilyVoiceRoomP.class);
        Backend.signIn(server, 97);
        // Signed in as 97, the dialog loads its choices, but picking one is refused with the
        // no-permission toast and the dialog stays open.
        VoiceRoomSetBackGroundActivityDialog refused = open(VoiceRoomSetBackGroundActivityDialog.class, form);
        Backend.await(() -> refused.recyclerView.findViewHolderForAdapterPosition(1) != null);
        refused.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Backend.await(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());

        // Signing in as 91 and opening a new dialog; the refused one from before is left alone.
        Backend.signIn(server, 91);
        VoiceRoomSetBackGroundActivityDialog dialog = open(VoiceRoomSetBackGroundActivityDialog.class, form);
        Backend.await(() -> dialog.recyclerView.findViewHolderForAdapterPosition(2) != null);
        // Three backgrounds are offered, and the first row carries the in-use label.
        assertEquals(3, dialog.adapter.getItemCount());
        assertEquals("使用中", text(dialog.recyclerView.findViewHolderForAdapterPosition(0).itemView, R.id.tv_desc));
        View second = dialog.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("海边", text(second, R.id.tv_name));
        // Picking the second background closes the dialog with RESULT_OK and writes id 2 into the
        // room object shared with the store.
        second.performClick();
        Backend.await(dialog::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals(2, room.get("background_id").getAsInt());
    }
}
