/*
 * Follows an anchor from the live tab through going live, closing the room and reading the ended
 * page. Robolectric only records the intents that activities start, so each next screen is built
 * from the intent captured from the one before. Viewers and a contribution are written straight
 * into the backend room record, and the ended page is checked to show figures derived from them.
 */
package k.i.w.i.m.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiFinishLiveActivity;
import k.i.w.i.m.assemble.activity.KiwiStartLiveActivity;
import k.i.w.i.m.live.tab.LiveTabsFragmentKiwi;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartLiveTest {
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

    /**
     * Returns the first stored room whose user_id matches, or null. It returns the store's own
     * object, so edits to it change the store.
     */
    private JsonObject roomOf(int anchor) {
        synchronized (server.store) {
            return server.store.liveRooms.values().stream()
                    .filter(room -> room.get("user_id").getAsInt() == anchor).findFirst().orElse(null);
        }
    }

    @Test
    public void anchorGoesLiveAndTheEndedPageShowsTheFigures() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_LIVE);
        // The live tab's fragment is found by its tag, "tab" followed by the tab index.
        LiveTabsFragmentKiwi tabs = (LiveTabsFragmentKiwi) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_LIVE);
        tabs.getView().findViewById(R.id.iv_start_live).performClick();
        // The latest dialog is the one opened by the start-live button just clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start_live).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(KiwiStartLiveActivity.class.getName(), start.getComponent().getClassName());

        KiwiStartLiveActivity live = Robolectric.buildActivity(KiwiStartLiveActivity.class, start).setup().get();
        ((EditText) live.findViewById(R.id.et_live_title)).setText("今晚听歌");
        live.findViewById(R.id.tv_start_live).performClick();
        Backend.await(() -> "今晚听歌".equals(((TextView) live.findViewById(R.id.tv_live_title)).getText().toString()));
        // The video connection fails in tests; the toast shows this, and the room still goes on
        // air.
        assertEquals("直播画面暂时无法连接", ShadowToast.getTextOfLatestToast());
        JsonObject room = roomOf(101);
        assertEquals("今晚听歌", room.get("name").getAsString());

        // Two viewers came in while the room was on; one of them gave 30 diamonds.
        synchronized (server.store) {
            // Two viewer ids added here are what makes the look count read "2".
            JsonArray viewers = room.getAsJsonArray("viewers");
            viewers.add(102);
            viewers.add(103);
            // Contributions map user id to diamonds; user 103's 30 becomes the "30" diamond
            // earnings below.
            room.getAsJsonObject("contributions").addProperty("103", 30);
        }
        live.findViewById(R.id.iv_close_live).performClick();
        Backend.await(live::isFinishing);
        // Closing the room stamps ended_at on it in the store.
        assertTrue(roomOf(101).has("ended_at"));
        Intent ended = shadowOf(live).getNextStartedActivity();
        assertEquals(KiwiFinishLiveActivity.class.getName(), ended.getComponent().getClassName());

        KiwiFinishLiveActivity finish = Robolectric.buildActivity(KiwiFinishLiveActivity.class, ended).setup().get();
        RecyclerView contributors = finish.findViewById(R.id.recyclerview);
        // One contributor row is expected, and the top slot shows the nickname the backend holds
        // for user 103.
        Backend.await(() -> contributors.getAdapter().getItemCount() == 1
                && "小雨".equals(((TextView) finish.findViewById(R.id.tv_nickname)).getText().toString()));
        assertEquals("2", ((TextView) finish.findViewById(R.id.tv_live_look_num)).getText().toString());
        assertEquals("30", ((TextView) finish.findViewById(R.id.tv_diamond_earnings)).getText().toString());
        // The live time is formatted as hours:minutes:seconds, and a room open for under a minute
        // begins with 0:00:.
        assertTrue(((TextView) finish.findViewById(R.id.tv_live_time)).getText().toString().startsWith("0:00:"));
        finish.findViewById(R.id.tv_backhome).performClick();
        assertTrue(finish.isFinishing());
    }
}
