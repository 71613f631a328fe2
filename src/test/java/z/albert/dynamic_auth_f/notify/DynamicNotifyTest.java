/*
 * Opens the dynamic notice list as user 101 through the router, after seeding a comment by 102 and
 * a like by 103 on dynamic 1. Both show up as rows, comment first. Tapping the comment row opens a
 * reply input, and the reply is stored with 102 as the user replied to. Tapping the like row
 * starts the dynamic detail activity.
 */
package z.albert.dynamic_auth_f.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.DynamicNotifyActivity;
import testing.Backend;
import z.albert.dynamic_auth_f.R;

@RunWith(RobolectricTestRunner.class)
public class DynamicNotifyTest {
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

    @Test
    public void aCommentAndALikeOnMyDynamicAreListedTheCommentIsRepliedToAndTheLikeOpensTheDynamic() throws Exception {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", 70);
        comment.addProperty("feed_id", 1);
        comment.addProperty("user_id", 102);
        comment.addProperty("content", "日落真美");
        server.store.comments.add(comment);
        // likes maps a dynamic id, as a string, to the set of user ids that liked it; here only
        // 103 likes dynamic 1.
        server.store.likes.put("1", new HashSet<>(Set.of(103)));

        BaseApi.getInstance().getRouter().openDynamicNotice();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DynamicNotifyActivity activity = Robolectric.buildActivity(DynamicNotifyActivity.class, intent).setup().get();
        assertEquals("动态通知", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Rows arrive from the backend after start, so the test waits for both: the comment at 0
        // and the like at 1.
        Backend.await(() -> list.getChildCount() == 2);
        View commentRow = list.getChildAt(0);
        // The row shows the commenter's nickname for user 102, not the id stored with the comment.
        assertEquals("阿杰", ((TextView) commentRow.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("日落真美", ((TextView) commentRow.findViewById(R.id.tv_content)).getText().toString().trim());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_like).getVisibility());

        commentRow.performClick();
        // Tapping a comment row opens the chat input, with a hint naming the person being replied
        // to.
        assertTrue(activity.widget.chatInput.isShown());
        assertEquals("回复@阿杰", activity.widget.chatInput.getEtContent().getHint().toString());
        Thread.sleep(810); // sends closer than the fast-click spans are dropped
        activity.widget.chatInput.getEtContent().setText("谢谢");
        activity.widget.chatInput.sendButton.performClick();
        // The input hides once the reply is sent, which marks the send as done.
        Backend.await(() -> !activity.widget.chatInput.isShown());
        JsonObject reply = server.store.comments.get(0);
        assertEquals("谢谢", reply.get("content").getAsString());
        assertEquals(101, reply.get("user_id").getAsInt());
        // reply_user_id is stored as the string "102", so it is read with getAsString.
        assertEquals("102", reply.get("reply_user_id").getAsString());

        list.getChildAt(1).performClick();
        // The start may come later, so the test peeks until an intent is queued and only then
        // takes it.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("k.i.w.i.m.assemble.activity.KiwiDynamicDetailActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
