/*
 * Opens a user's card from the video recommend grid and follows that user, as user 91. Before
 * launching, every stored user gets a cover URL and a price text, so the grid and the card have
 * fields to show. The intent from the grid tap is used to build the card activity. Its item at
 * position 1 must show the same nickname as grid item 1, plus the prefixed price text. Tapping
 * follow hides the button; the user's id is then found by nickname in the store and checked
 * against 91's follows.
 */
package k.i.w.i.m.garvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;
import k.i.w.i.m.assemble.activity.KiwiGarvaVexActivity;
import k.i.w.i.m.assemble.activity.KiwiP2pVideoActivity;
import k.i.w.i.m.p2pvideo.P2pVideoWidgetKiwi;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class GarvaVexTest {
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

    @Test
    public void aTappedUserOpensOnHisCardAndItsFollowButtonFollowsHim() throws Exception {
        for (com.google.gson.JsonObject user : server.store.users.values()) {
            // The cover path is built from each user's id; for example, user 104 gets
            // cover/104.jpg.
            user.addProperty("cover_url", "cover/" + user.get("id").getAsInt() + ".jpg");
            user.addProperty("video_price_text", "30钻石/分钟");
        }
        KiwiP2pVideoActivity list = Robolectric.buildActivity(KiwiP2pVideoActivity.class).setup().get();
        P2pVideoWidgetKiwi widget = list.widget;
        // The fragment and its list are created later, so both are null-checked before the
        // adapter's item count is read.
        Backend.await(() -> widget.recommendFragment != null && widget.recommendFragment.recyclerView != null
                && widget.recommendFragment.recyclerView.getAdapter().getItemCount() > 0);
        RecyclerView grid = widget.recommendFragment.recyclerView;
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent card = shadowOf(list).getNextStartedActivity();
        assertEquals(KiwiGarvaVexActivity.class.getName(), card.getComponent().getClassName());

        // Built from the grid's own intent so the card opens on the entry that was tapped;
        // position 1 is then compared with grid item 1.
        KiwiGarvaVexActivity activity = Robolectric.buildActivity(KiwiGarvaVexActivity.class, card).setup().get();
        RecyclerView cards = activity.findViewById(R.id.recyclerview);
        Backend.await(() -> cards.findViewHolderForAdapterPosition(1) != null);
        View shown = cards.findViewHolderForAdapterPosition(1).itemView;
        String nickname = ((TextView) shown.findViewById(R.id.tv_nickname)).getText().toString();
        assertEquals(((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_nickname)).getText().toString(), nickname);
        assertEquals("接通后 30钻石/分钟", ((TextView) shown.findViewById(R.id.tv_after_connection_diamonds_minute)).getText().toString());

        shown.findViewById(R.id.iv_follow).performClick();
        // The holder is looked up again on each poll, because rebinding after the follow may
        // replace the item view.
        Backend.await(() -> cards.findViewHolderForAdapterPosition(1) != null
                && cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_follow).getVisibility() == View.GONE);
        int followed = -1;
        // Scans every stored user and keeps the id of the last nickname match. If nothing matches,
        // followed stays -1 and the follows check fails.
        for (com.google.gson.JsonObject user : server.store.users.values()) {
            if (nickname.equals(user.get("nickname").getAsString())) {
                followed = user.get("id").getAsInt();
            }
        }
        assertTrue(Store.of(server.store.follows, 91).contains(followed));
        // The list handed to the cards is not left for the next test's grid.
        app.api.BaseApi.getInstance().getRouter().removeUserList("P2pRecommendFragmentKiwi");
    }
}
