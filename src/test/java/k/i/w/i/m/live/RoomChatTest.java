/*
 * Checks the anchor's room chat list: how it trims old rows, its height limit, and how it holds
 * new messages while a finger is on it. say appends messages to the backend chat for the current
 * room, and the list picks them up by polling. goLive must run first, because it sets the room
 * that say writes to. touch sends one synthetic touch event at (10,10), so a DOWN and an UP can
 * bracket other steps.
 */
package k.i.w.i.m.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torviren.livemessage.views.ChatRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiStartLiveActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {
    private BackendServer server;
    /**
     * Set by goLive and read by say; it stays 0 until goLive runs.
     */
    private int room;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void say(int count) {
        synchronized (server.store) {
            // The room's chat list is created on the first say and reused after that.
            List<JsonObject> chats = server.store.liveChats.computeIfAbsent(room, k -> new ArrayList<>());
            for (int i = 0; i < count; i++) {
                JsonObject chat = new JsonObject();
                // Ids and content numbers come from the list size, so numbering carries on across
                // calls: after say(510), say(1) adds message 511.
                chat.addProperty("id", chats.size() + 1);
                chat.addProperty("user_id", 102);
                chat.addProperty("nickname", "阿杰");
                chat.addProperty("content", "消息" + (chats.size() + 1) + "[微笑]");
                chats.add(chat);
            }
        }
    }

    /** Starts a live room as the signed-in anchor and keeps its id for say. */
    private KiwiStartLiveActivity goLive() throws Exception {
        KiwiStartLiveActivity live = Robolectric.buildActivity(KiwiStartLiveActivity.class).setup().get();
        ((EditText) live.findViewById(R.id.et_live_title)).setText("聊聊天");
        live.findViewById(R.id.tv_start_live).performClick();
        Backend.await(() -> live.findViewById(R.id.ll_on_air).getVisibility() == View.VISIBLE);
        synchronized (server.store) {
            // Same derivation as in the other live tests: nextLiveRoomId minus one is the room
            // just created.
            room = server.store.nextLiveRoomId - 1;
        }
        return live;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with metaState 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void roomChatIsCappedAndHeldWhileTouched() throws Exception {
        KiwiStartLiveActivity live = goLive();
        ChatRecyclerView list = live.widget.chatList;

        // All 510 rows show at first; trimming only shows up on the next arrival.
        say(510);
        Backend.await(() -> list.adapter.getItemCount() == 510);
        Backend.await(() -> list.getChildCount() > 0);
        // A row reads as nickname, a full-width colon, then the content.
        String row = ((TextView) list.getChildAt(0).findViewById(R.id.tv_message)).getText().toString();
        assertTrue(row, row.matches("阿杰：消息\\d+\\[微笑\\]"));
        say(1);
        // With 511 messages the list holds 501 rows, and the oldest is message 11, so the first
        // ten were dropped.
        Backend.await(() -> list.adapter.getItemCount() == 501);
        assertEquals("消息11[微笑]", list.adapter.getItem(0).getContent());
        // The height limit is 195 dp in pixels; at density 2.0 that is 390 px.
        assertTrue(list.getHeight() <= Math.round(195 * live.getResources().getDisplayMetrics().density));

        // While a finger is on the list, new messages wait; lifting it shows them.
        touch(list, MotionEvent.ACTION_DOWN);
        say(1);
        // While the finger is down, message 512 goes to the cache list, not the adapter.
        Backend.await(() -> list.getCacheList().size() == 1);
        assertEquals(500, list.adapter.getItemCount());
        // With message 512 held, the adapter holds 500 rows ending on message 511.
        assertEquals("消息511[微笑]", list.adapter.getItem(499).getContent());
        touch(list, MotionEvent.ACTION_UP);
        // Lifting the finger releases the held message 512 to the end of the list.
        Backend.await(() -> "消息512[微笑]".equals(list.adapter.getItem(list.adapter.getItemCount() - 1).getContent()));
    }

    @Test
    public void messagesHeldWhileTouchedShowWhenTheFingerLeavesAboveTheEnd() throws Exception {
        KiwiStartLiveActivity live = goLive();
        ChatRecyclerView list = live.widget.chatList;
        say(30);
        // The list must be at the bottom and idle first, so the scroll below is the only movement.
        Backend.await(() -> list.adapter.getItemCount() == 30 && list.getChildCount() > 0 && list.isAtBottom()
                && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);

        // A finger scrolls back up while a message comes, and lifts away from the end.
        touch(list, MotionEvent.ACTION_DOWN);
        // Scrolling to the top with the finger down leaves the list away from its end.
        list.scrollToPosition(0);
        say(1);
        Backend.await(() -> list.getCacheList().size() == 1 && !list.isAtBottom());
        // The finger lifts while the list is not at the bottom, so the held message stays cached
        // and the count stays 30.
        touch(list, MotionEvent.ACTION_UP);
        assertEquals(30, list.adapter.getItemCount());

        // The next message brings the held one with it.
        say(1);
        // Message 32 arrives and the held message 31 comes with it, ahead of it, giving 32 rows
        // with message 31 at index 30.
        Backend.await(() -> "消息32[微笑]".equals(list.adapter.getItem(list.adapter.getItemCount() - 1).getContent()));
        assertEquals(32, list.adapter.getItemCount());
        assertEquals("消息31[微笑]", list.adapter.getItem(30).getContent());
    }
}
