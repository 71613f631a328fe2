/*
 * Checks the gift wall screen for user 102 against a fresh backend, signed in as 101. One gift
 * count is seeded in the backend store, and the router opens the wall for a User parsed from JSON.
 * The test builds GiftWallActivity from the started intent and waits until all four cells are
 * bound. It then reads each cell's name, count and image colour filter, so that a gift received
 * three times shows normally and a gift never received is greyed.
 */
package k.i.w.i.m.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.GiftWallActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class GiftWallTest {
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
     * Returns the bound row view, but throws if that position has no view holder yet, which is why
     * the test first waits for position 3 to be bound.
     */
    private static View cell(RecyclerView wall, int position) {
        return wall.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void wallShowsEachGiftWithItsCountAndGreysThoseNeverGiven() throws Exception {
        // The write is done under the store's monitor, the same lock the other tests take when
        // they touch the store.
        synchronized (server.store) {
            // User 102 has received gift 1 three times; no other gift count is seeded, so the rest
            // should read x0.
            server.store.giftsReceived.computeIfAbsent(102, k -> new HashMap<>()).put(1, 3);
        }
        BaseApi.init();
        // A User holding only id 102 is enough for the router to open that user's wall.
        User user = new com.google.gson.Gson().fromJson("{\"id\":102}", User.class);
        BaseApi.getInstance().getRouter().openGiftWall(user);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GiftWallActivity activity = Robolectric.buildActivity(GiftWallActivity.class, intent).setup().get();
        assertEquals("礼物墙", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());

        RecyclerView wall = activity.widget.wall;
        // Waits for both the item count of 4 and a bound holder at the last position, so cell()
        // can be called for positions 0 to 3 without a null.
        Backend.await(() -> wall.getAdapter().getItemCount() == 4 && wall.findViewHolderForAdapterPosition(3) != null);
        assertEquals("玫瑰", ((TextView) cell(wall, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("x3", ((TextView) cell(wall, 0).findViewById(R.id.tv_number)).getText().toString());
        // A gift that was received has no colour filter on its image; the never-given gift in cell
        // 1 must have one.
        assertNull(((ImageView) cell(wall, 0).findViewById(R.id.iv_image)).getColorFilter());
        assertEquals("x0", ((TextView) cell(wall, 1).findViewById(R.id.tv_number)).getText().toString());
        assertNotNull(((ImageView) cell(wall, 1).findViewById(R.id.iv_image)).getColorFilter());
    }
}
