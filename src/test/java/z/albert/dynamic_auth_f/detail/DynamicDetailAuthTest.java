/*
 * Opens a dynamic's detail screen in the auth flavour as its owner, user 102, through the app
 * router. It seeds one comment from user 103 on dynamic 2 and waits for it to load. It then sends
 * a comment and deletes the older one from the row menu, checking the comment tab title and the
 * backend store after each step.
 */
package z.albert.dynamic_auth_f.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity_auth.DynamicDetailActivityAuth;
import testing.Backend;
import z.albert.dynamic_auth_f.R;

@RunWith(RobolectricTestRunner.class)
public class DynamicDetailAuthTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The flavour property is set before anything starts, and tearDown clears it so later
        // tests run without it.
        System.setProperty("app.flavour", "auth");
        server = Backend.start();
        Backend.signIn(server, 102);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.flavour");
    }

    @Test
    public void theOwnerSeesCommentsCommentsAndDeletesAComment() throws Exception {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", 401);
        comment.addProperty("feed_id", 2);
        comment.addProperty("user_id", 103);
        comment.addProperty("content", "恭喜");
        server.store.comments.add(comment);
        // The screen is opened through the router and built from the Intent it started, so the
        // extras are the ones the router sets, not ones the test makes up.
        BaseApi.getInstance().getRouter().openDynamicDetail("2");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DynamicDetailWidgetAuth widget = Robolectric.buildActivity(DynamicDetailActivityAuth.class, intent).setup().get().dynamicDetailWidget;
        // Comments load in the background, so the test polls until the adapter exists and holds
        // the one seeded comment.
        Backend.await(() -> widget.commentFragment.adapter != null && widget.commentFragment.adapter.getItemCount() == 1);
        assertEquals("评论(1)", widget.tabLayout.getTitleView(0).getText().toString());

        Thread.sleep(810); // sends closer than the fast-click spans are dropped
        widget.chatInput.getEtContent().setText("谢谢");
        widget.chatInput.sendButton.performClick();
        Backend.await(() -> widget.commentFragment.adapter.getItemCount() == 2);
        assertEquals("评论(2)", widget.tabLayout.getTitleView(0).getText().toString());
        // The store holds the new comment at index 0, ahead of the seeded one.
        assertEquals("谢谢", server.store.comments.get(0).get("content").getAsString());

        // Adapter row 0 is the seeded comment from 103: once the menu's second entry deletes it,
        // only "谢谢" is left in the store.
        widget.commentFragment.presenter.showCommentMenu(0);
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu);
        assertEquals("回复", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(1).performClick();
        Backend.await(() -> widget.commentFragment.adapter.getItemCount() == 1);
        assertEquals("评论(1)", widget.tabLayout.getTitleView(0).getText().toString());
        assertEquals("谢谢", server.store.comments.get(0).get("content").getAsString());
        assertEquals(1, server.store.comments.size());
    }
}
