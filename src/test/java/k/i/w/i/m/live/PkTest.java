/*
 * Drives an anchor's PK battle under Robolectric against an in-process backend, steering every
 * phase by editing one fight record in the backend store. The test goes live, then puts a fight
 * for its own room and room 1 into the store and waits for the PK view to follow each edit.
 * Contributions are added to that shared JSON object. started_at is then moved back past
 * total_seconds to reach the result phase, and past total plus punish seconds to end the fight.
 * Every store edit runs inside synchronized(server.store), the lock the backend also holds while
 * it answers.
 */
package k.i.w.i.m.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiStartLiveActivity;
import k.i.w.i.m.live.views.SeeLivePKViewKiwi;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class PkTest {
    /**
     * A fresh backend is started for each test and stopped in tearDown, so no store state carries
     * from one test to the next.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // User 101 is the signed-in user, so the room this test opens belongs to 101.
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void pkStartsScoresEndsWithItsResultAndClears() throws Exception {
        KiwiStartLiveActivity live = Robolectric.buildActivity(KiwiStartLiveActivity.class).setup().get();
        ((EditText) live.findViewById(R.id.et_live_title)).setText("来PK");
        live.findViewById(R.id.tv_start_live).performClick();
        // The PK view is taken before any fight exists; the test later waits for it to become
        // visible.
        SeeLivePKViewKiwi pk = live.widget.pkView;
        // The on-air layout shows only once the room exists, so nextLiveRoomId can be read safely
        // after this wait.
        Backend.await(() -> live.findViewById(R.id.ll_on_air).getVisibility() == View.VISIBLE);

        // Room 1 (阿杰) takes the new room on.
        JsonObject fight = new JsonObject();
        synchronized (server.store) {
            // nextLiveRoomId is the id the store hands out next, so one less is the room just
            // opened: if it reads 5, this room is 4.
            int mine = server.store.nextLiveRoomId - 1;
            JsonArray rooms = new JsonArray();
            rooms.add(mine);
            rooms.add(1);
            fight.add("rooms", rooms);
            fight.addProperty("started_at", System.currentTimeMillis());
            fight.addProperty("total_seconds", 300);
            fight.addProperty("punish_seconds", 60);
            JsonObject given = new JsonObject();
            // Contributions are keyed by room id as a string, each holding user id to amount; both
            // empty maps must exist for the later edits to find them.
            given.add(String.valueOf(mine), new JsonObject());
            given.add("1", new JsonObject());
            fight.add("contributions", given);
            // The same object is stored under both room ids, so both sides share one fight and
            // every later edit to fight reaches both.
            server.store.liveFights.put(mine, fight);
            server.store.liveFights.put(1, fight);
        }
        Backend.await(() -> pk.getVisibility() == View.VISIBLE && pk.otherInfoLayout.getVisibility() == View.VISIBLE);
        assertEquals("阿杰", text(pk.otherNicknameText));
        assertEquals("我方 0", text(pk.ourContributionText));
        // With 300 seconds left, a countdown such as 05:00 or 04:59 begins with 0.
        assertTrue(text(pk.timeText).startsWith("0"));

        synchronized (server.store) {
            int mine = server.store.nextLiveRoomId - 1;
            // User 103 gives 50 to this room and user 104 gives 20 to room 1, so this side leads
            // 50 to 20.
            fight.getAsJsonObject("contributions").getAsJsonObject(String.valueOf(mine)).addProperty("103", 50);
            fight.getAsJsonObject("contributions").getAsJsonObject("1").addProperty("104", 20);
        }
        // The test waits on both the label and the opponent list because the checks that follow
        // read each of them.
        Backend.await(() -> "我方 50".equals(text(pk.ourContributionText)) && pk.otherContributionList.getAdapter().getItemCount() == 1);
        assertEquals("20 对方", text(pk.otherContributionText));
        assertEquals(1, pk.myContributionList.getAdapter().getItemCount());

        // The mute icon mutes the other side.
        assertFalse(pk.otherMuteImage.isSelected());
        pk.otherMuteImage.performClick();
        assertTrue(pk.otherMuteImage.isSelected());
        // A contributor opens his page and leaves the mute icon as it is.
        Backend.await(() -> pk.otherContributionList.findViewHolderForAdapterPosition(0) != null);
        // Clicking the opponent's only contributor row starts the user page, whose UserForm extra
        // must carry user 104.
        pk.otherContributionList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(104, ((UserForm) shadowOf(live).getNextStartedActivity().getSerializableExtra(CoreActivity.PARAM)).getUserid());
        assertTrue(pk.otherMuteImage.isSelected());

        synchronized (server.store) {
            // Elapsed time is now 301 s, past the 300 s fight but inside the 60 s punish window
            // (300 to 360 s). The results are shown there, and 50 against 20 makes this side the
            // winner.
            fight.addProperty("started_at", System.currentTimeMillis() - 301000);
        }
        Backend.await(() -> pk.myResultImage.getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.icon_pk_win, shadowOf(pk.myResultImage.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_pk_lose, shadowOf(pk.otherResultImage.getDrawable()).getCreatedFromResId());

        synchronized (server.store) {
            // At 400 s the elapsed time is past 360 s, so the fight is over: the view hides and
            // the result image goes with it.
            fight.addProperty("started_at", System.currentTimeMillis() - 400000);
        }
        Backend.await(() -> pk.getVisibility() == View.GONE);
        assertEquals(View.GONE, pk.myResultImage.getVisibility());
    }
}
