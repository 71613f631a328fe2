/*
 * Drives ShareSelectActivity directly, signed in as user 91, in both family-invite and
 * live-room-share modes. open() puts a ShareParam parsed from JSON under CoreActivity.PARAM and
 * waits for the four friends to load, and row() fetches a bound row by adapter position. The
 * family test checks that an existing member is refused without closing the screen and that a
 * valid tap records exactly one invite. The live test switches to multi-select and picks two rows.
 * Sharing must then reach both users, and every share must carry the room owner's id.
 */
package k.i.w.i.share.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.ShareParam;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShareSelectActivityTest {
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
     * Every test relies on this wait for four items: row() only works once positions have holders.
     */
    private ShareSelectActivity open(String param) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareSelectActivity.class)
                .putExtra(CoreActivity.PARAM, new Gson().fromJson(param, ShareParam.class));
        ShareSelectActivity activity = Robolectric.buildActivity(ShareSelectActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        Backend.await(() -> list.getAdapter().getItemCount() == 4);
        return activity;
    }

    private static View row(ShareSelectActivity activity, int position) {
        // Throws when the position has no bound holder; the callers only ask for positions 0 to 3
        // after open() has waited.
        return ((RecyclerView) activity.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aTapInvitesThatFriendToTheFamily() throws Exception {
        ShareSelectActivity activity = open("{\"type\":\"family\"}");
        assertEquals("周扬", ((TextView) row(activity, 0).findViewById(R.id.tv_nickname)).getText().toString());
        // A friend with both levels shows the fortune level.
        assertEquals("Lv.5", ((TextView) ((ViewGroup) row(activity, 0).findViewById(R.id.lv_level)).getChildAt(1)).getText().toString());

        row(activity, 2).performClick();
        // Row 2 is already a family member, so the tap only shows a toast and the screen must stay
        // open.
        Backend.await(() -> "TA已经是家族成员了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // Row 0 (user 92) is a valid invite; success closes the screen.
        row(activity, 0).performClick();
        Backend.await(activity::isFinishing);
        assertEquals("已邀请TA加入星河家族", ShadowToast.getTextOfLatestToast());
        JsonObject invite = server.store.familyInvites.get(0);
        assertEquals(92, invite.get("to").getAsInt());
        // A size of exactly 1 shows that the refused tap on row 2 sent no invite.
        assertEquals(1, server.store.familyInvites.size());
    }

    @Test
    public void severalFriendsPickedGetTheRoomTogether() throws Exception {
        ShareSelectActivity activity = open("{\"type\":\"live\",\"room_user_id\":91}");
        // tv_multi switches the list into multi-select; idling the main looper lets that change
        // take effect before rows are tapped.
        activity.findViewById(R.id.tv_multi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, 1).performClick();
        row(activity, 3).performClick();
        TextView share = activity.findViewById(R.id.tv_share);
        // The button label carries the pick count, here 2 for rows 1 and 3.
        assertEquals("分享(2)", share.getText().toString());

        share.performClick();
        Backend.await(activity::isFinishing);
        // Targets are collected into a set so that the order of the shares does not matter, while
        // every share is still checked for room_user_id 91.
        Set<Integer> to = new HashSet<>();
        for (JsonObject shared : server.store.shares) {
            to.add(shared.get("to").getAsInt());
            assertEquals(91, shared.get("room_user_id").getAsInt());
        }
        assertEquals(new HashSet<>(Arrays.asList(93, 98)), to);
        // Only the start of the toast is fixed, so startsWith is used.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已分享给2位好友"));
    }
}
