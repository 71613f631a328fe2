/*
 * Opens the live ranking screen through the app router and checks the day and week lists against
 * contributions seeded into two live rooms. setUp writes started_at and per-user contributions
 * into existing room entries, under the store lock. The test builds the activity from the intent
 * the router started and reads the podium text views and the list rows. It then clicks a row to
 * open a profile and switches to the week tab.
 */
package app.live.ranking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.KiwiLiveRankingActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        synchronized (server.store) {
            room(1, System.currentTimeMillis(), new int[][]{{103, 50}, {104, 40}, {105, 30}, {106, 20}, {107, 10}});
            // Room 2 started 3 × 86,400,000 ms ago, three days back. Its single contributor, 108
            // with 100, therefore falls outside the day ranking but inside the week one. That is
            // why the day list holds five entries and the week list six.
            room(2, System.currentTimeMillis() - 3 * 86400000L, new int[][]{{108, 100}});
        }
    }

    /**
     * The room must already be present in liveRooms, since this only adds properties to the entry
     * found there. Each pair is a user id then an amount, stored in contributions keyed by the id
     * as a string.
     */
    private void room(int id, long startedAt, int[][] given) {
        JsonObject room = server.store.liveRooms.get(id);
        room.addProperty("started_at", startedAt);
        JsonObject contributions = new JsonObject();
        for (int[] gift : given) {
            contributions.addProperty(String.valueOf(gift[0]), gift[1]);
        }
        room.add("contributions", contributions);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(KiwiLiveRankingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dayAndWeekRankingsWithThePodiumAboveTheList() throws Exception {
        BaseApi.init();
        // The router only fires an intent here. The activity is then built from that intent so the
        // test holds the instance and its rankingList field.
        BaseApi.getInstance().getRouter().toLiveRanking("");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KiwiLiveRankingActivity activity = Robolectric.buildActivity(KiwiLiveRankingActivity.class, intent).setup().get();

        RecyclerView list = activity.rankingList;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // condition requires position 3 to be bound as well as the count of five.
        Backend.await(() -> list.getAdapter().getItemCount() == 5 && list.findViewHolderForAdapterPosition(3) != null);
        // The podium text views show the leaders: 103 with 50 first, and 105 with 30 third.
        assertEquals("晴天\n贡献 50", text(activity, R.id.tv_first));
        assertEquals("周舟\n贡献 30", text(activity, R.id.tv_third));
        View fourth = list.findViewHolderForAdapterPosition(3).itemView;
        // Position 0's row is hidden. Position 3 still carries rank 4 and user 106 with 20, so the
        // list keeps all five entries while the podium shows the top of it.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.getVisibility());
        assertEquals("4", ((TextView) fourth.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("安琪", ((TextView) fourth.findViewById(R.id.tv_nickname)).getText().toString());

        fourth.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(106, ((UserForm) profile.getSerializableExtra(CoreActivity.PARAM)).getUserid());

        activity.findViewById(R.id.tv_week).performClick();
        // On the week tab, 108 with 100 leads, so the first podium text changes and the count
        // grows to six.
        Backend.await(() -> list.getAdapter().getItemCount() == 6 && text(activity, R.id.tv_first).startsWith("米粒"));
    }
}
