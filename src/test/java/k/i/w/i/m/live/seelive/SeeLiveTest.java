/*
 * Covers the viewer side of a live room: joining, reading and sending chat, following, switching
 * rooms, leaving, and reaching the ended page. watch puts the room under "live_rooms" in DataCache
 * before building KiwiSeeLiveActivity from a bare intent, so the room reaches the activity only
 * through that cache. Room membership is checked through the room's "audience" array in the
 * backend store. The array is read under the store lock and copied, so the checks never see it
 * while the backend is changing it.
 */
package k.i.w.i.m.live.seelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.model.protocol.LiveRoomP;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import api.DataCache;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiFinishSeeLiveActivity;
import k.i.w.i.m.assemble.activity.KiwiSeeLiveActivity;
import k.i.w.i.m.live.R;
import surface.SurfaceManager;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class SeeLiveTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The room as the live lists hand it to the router's toSeeLive. */
    private LiveRoomP rooms(int id) {
        synchronized (server.store) {
            // Wraps the stored room JSON as {"rooms":[...]} and parses it into LiveRoomP. A
            // missing id yields the text null inside the array.
            return new Gson().fromJson("{\"rooms\":[" + server.store.liveRooms.get(id) + "]}", LiveRoomP.class);
        }
    }

    /** The viewer's room as toSeeLive opens it: the room in the value store under "live_rooms". */
    private KiwiSeeLiveActivity watch(int id) {
        // The room must be in DataCache before the activity is built, since the intent carries no
        // room.
        DataCache.getInstance().put("live_rooms", rooms(id));
        return Robolectric.buildActivity(KiwiSeeLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KiwiSeeLiveActivity.class)).setup().get();
    }

    private JsonArray audience(int room) {
        synchronized (server.store) {
            JsonObject shown = server.store.liveRooms.get(room);
            // deepCopy gives a snapshot that later backend edits cannot change. A room with no
            // audience key yet gives an empty array.
            return shown.has("audience") ? shown.getAsJsonArray("audience").deepCopy() : new JsonArray();
        }
    }

    private static String text(KiwiSeeLiveActivity live, int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    @Test
    public void viewerJoinsSeesChatSendsFollowsAndSwitchesRoom() throws Exception {
        // 阿杰 (102) has opened room 1 and said hello.
        synchronized (server.store) {
            List<JsonObject> chats = server.store.liveChats.computeIfAbsent(1, k -> new ArrayList<>());
            JsonObject chat = new JsonObject();
            chat.addProperty("id", 1);
            chat.addProperty("user_id", 102);
            chat.addProperty("nickname", "阿杰");
            chat.addProperty("content", "欢迎来到直播间");
            chats.add(chat);
        }
        KiwiSeeLiveActivity live = watch(1);
        SeeLiveWidgetKiwi widget = live.widget;
        // The test waits for both the anchor's nickname and the one seeded chat row before
        // checking anything else.
        Backend.await(() -> "阿杰".equals(text(live, R.id.tv_nickname)) && widget.chatList.messageAdapter.getItemCount() == 1);
        assertEquals("周末夜聊", text(live, R.id.tv_live_title));
        assertEquals(live.getString(R.string.live_video_unavailable), ShadowToast.getTextOfLatestToast());
        // Joining adds the viewer's id 101 to room 1's audience.
        assertTrue(audience(1).contains(new JsonPrimitive(101)));
        assertTrue(SurfaceManager.getInstance().isWatchingLive());

        ((EditText) live.findViewById(R.id.et_room_chat)).setText("主播好");
        live.findViewById(R.id.tv_send_room_chat).performClick();
        // The sent message shows as the second row, after the seeded one.
        Backend.await(() -> widget.chatList.messageAdapter.getItemCount() == 2);
        assertEquals("主播好", widget.chatList.messageAdapter.getItem(1).getContent());
        assertEquals("", text(live, R.id.et_room_chat));
        synchronized (server.store) {
            // Index 1 of room 1's chat is the message just sent, stored under the sender's id.
            JsonObject sent = server.store.liveChats.get(1).get(1);
            assertEquals(101, sent.get("user_id").getAsInt());
            assertEquals("主播好", sent.get("content").getAsString());
        }

        live.findViewById(R.id.tv_follow).performClick();
        Backend.await(() -> live.findViewById(R.id.tv_follow).isSelected());
        synchronized (server.store) {
            // The follows map goes from follower id to the set of ids followed, so 101 now follows
            // the anchor 102.
            assertTrue(server.store.follows.get(101).contains(102));
        }

        // Asked for another room while watching, the router hands it over with event 50.
        DataCache.getInstance().put("audience_goto_live", rooms(2));
        EventBus.getDefault().post(50);
        Backend.await(() -> "晴天".equals(text(live, R.id.tv_nickname)));
        // Switching clears the chat and moves the viewer from room 1's audience to room 2's.
        assertEquals(0, widget.chatList.messageAdapter.getItemCount());
        assertFalse(audience(1).contains(new JsonPrimitive(101)));
        assertTrue(audience(2).contains(new JsonPrimitive(101)));

        live.findViewById(R.id.iv_close_live).performClick();
        assertTrue(live.isFinishing());
        // isFinishing turns true at once, while the leave request lands later, so the audience
        // change is awaited.
        Backend.await(() -> !audience(2).contains(new JsonPrimitive(101)));
    }

    @Test
    public void aViewerWhoLeavesBeforeTheRoomLetsHimInIsNotLeftInItsAudience() throws Exception {
        // Holding the store lock blocks the backend, so the join is still pending when the close
        // button is clicked.
        synchronized (server.store) {
            // While the store is held the backend answers nothing: the join is still on its way.
            KiwiSeeLiveActivity live = watch(1);
            live.findViewById(R.id.iv_close_live).performClick();
            assertTrue(live.isFinishing());
        }
        // Once the lock is released, the audience key shows the join landed, and 101's absence
        // shows the leave landed after it.
        Backend.await(() -> {
            synchronized (server.store) {
                return server.store.liveRooms.get(1).has("audience") && !audience(1).contains(new JsonPrimitive(101));
            }
        });
        synchronized (server.store) {
            assertEquals(36, server.store.liveRooms.get(1).get("user_num").getAsInt());
        }
    }

    @Test
    public void anEndedRoomOpensTheViewersLiveEndedPage() throws Exception {
        KiwiSeeLiveActivity live = watch(1);
        Backend.await(() -> "阿杰".equals(text(live, R.id.tv_nickname)));
        synchronized (server.store) {
            server.store.liveRooms.get(1).addProperty("ended_at", System.currentTimeMillis());
        }
        // Stamping ended_at makes the watching activity finish on its own and start the viewer's
        // ended page.
        Backend.await(live::isFinishing);
        Intent finish = shadowOf(live).getNextStartedActivity();
        assertEquals(KiwiFinishSeeLiveActivity.class.getName(), finish.getComponent().getClassName());
        // The ended page gets the room id as the string "1".
        assertEquals("1", finish.getStringExtra(CoreActivity.PARAM));
        Backend.await(() -> !audience(1).contains(new JsonPrimitive(101)));

        // An ended room can't be entered: the page comes at once.
        KiwiSeeLiveActivity again = watch(1);
        // Re-entering a room that has ended finishes at once, with an ended toast and the same
        // ended page.
        Backend.await(again::isFinishing);
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        assertEquals(KiwiFinishSeeLiveActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
