/*
 * Robolectric tests of the detail screen for user 102's dynamic 2, signed in as 101. They cover
 * the dynamic with its paged comments and likes, sending comments and replies, deleting and
 * reporting comments from their menus, and copying the text on a long press. comment seeds the
 * store. open lets the router start the screen and waits until the widget holds the dynamic and a
 * comment adapter. The tests then work through the widget's fields and presenter, checking both
 * its counts and the backend's store.
 */
package k.i.w.i.m.dynamicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiDynamicDetailActivity;
import k.i.w.i.m.dynamiclist.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class DynamicDetailTest {
    private BackendServer server;
    private DynamicDetailWidget widget;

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
     * Adds a comment on dynamic 2 at the front of the store's list, so the comment seeded last
     * comes first there.
     */
    private void comment(int id, int userId, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", id);
        comment.addProperty("feed_id", 2);
        comment.addProperty("user_id", userId);
        comment.addProperty("content", content);
        server.store.comments.add(0, comment);
    }

    /** Opens 102's dynamic 2 as the router does and waits for its comments. */
    private void open() throws Exception {
        BaseApi.getInstance().getRouter().openDynamicDetail("2");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        widget = Robolectric.buildActivity(KiwiDynamicDetailActivity.class, intent).setup().get().dynamicDetailWidget;
        // widget.adapter holds the dynamic itself as its one row; the comment list's adapter
        // exists only after the comments' first load.
        Backend.await(() -> widget.commentList.adapter != null && widget.adapter.getItemCount() == 1);
    }

    /**
     * Counts the comments loaded so far, which can be fewer than the total shown on the tab.
     */
    private int comments() {
        return widget.commentList.adapter.getItemCount();
    }

    /**
     * Clicks each row of the latest dialog's menu whose text equals item.
     */
    private void menu(String item) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = dialog.findViewById(R.id.ll_menu);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(item)) {
                rows.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void theDynamicItsCommentsPageByPageAndItsLikesAreShown() throws Exception {
        for (int i = 1; i <= 12; i++) {
            comment(100 + i, 103, "评论" + i);
        }
        // Likes are keyed by the dynamic's id as a string.
        server.store.likes.put("2", new HashSet<>(Set.of(103, 104)));
        open();
        View row = widget.recyclerView.getChildAt(0);
        assertEquals("今天打球赢了", ((TextView) row.findViewById(R.id.tv_content)).getText().toString().trim());
        // Only 10 of the 12 load at first, while the tab shows the total, 评论(12).
        assertEquals(10, comments());
        assertEquals("评论(12)", widget.tabLayout.getTitleView(0).getText().toString());
        widget.commentList.loadMore();
        // loadMore brings the other 2; index 11, the last loaded, holds 评论12, which the store
        // lists first.
        Backend.await(() -> comments() == 12);
        assertEquals("评论12", widget.commentList.presenter.getComment(11).getMessage());

        // Page 1 of the pager loads the likes, here those of 103 and 104.
        widget.viewPager.setCurrentItem(1);
        Backend.await(() -> widget.likeList.adapter != null && widget.likeList.adapter.getItemCount() == 2);
        assertEquals("点赞(2)", widget.tabLayout.getTitleView(1).getText().toString());
    }

    @Test
    public void aCommentAndAReplyAreSent() throws Exception {
        comment(201, 103, "你好");
        open();
        Thread.sleep(810); // sends closer than the fast-click spans are dropped
        widget.chatInput.getEtContent().setText("打得好");
        widget.chatInput.sendButton.performClick();
        Backend.await(() -> comments() == 2);
        assertEquals("评论(2)", widget.tabLayout.getTitleView(0).getText().toString());
        // The new comment is found at the front of the store, where the backend puts it.
        assertEquals("打得好", server.store.comments.get(0).get("content").getAsString());
        assertEquals(101, server.store.comments.get(0).get("user_id").getAsInt());

        Thread.sleep(810);
        // Position 0 is comment 201 by 103, whose nickname fills the reply hint; the reply is
        // stored with that comment's id and author.
        widget.commentList.presenter.startComment(0);
        assertEquals("回复@晴天", widget.chatInput.getEtContent().getHint().toString());
        widget.chatInput.getEtContent().setText("谢谢");
        widget.chatInput.sendButton.performClick();
        Backend.await(() -> comments() == 3);
        assertEquals("评论(3)", widget.tabLayout.getTitleView(0).getText().toString());
        // reply_id and reply_user_id are read back as strings.
        assertEquals("201", server.store.comments.get(0).get("reply_id").getAsString());
        assertEquals("103", server.store.comments.get(0).get("reply_user_id").getAsString());
    }

    @Test
    public void oneDeletesOwnCommentAndReportsAnothers() throws Exception {
        comment(301, 103, "广告");
        comment(302, 101, "写错了");
        open();
        Backend.await(() -> comments() == 2);
        // Position 1 is comment 302, written by 101, so its menu offers delete.
        widget.commentList.presenter.showCommentMenu(1);
        menu("删除");
        Backend.await(() -> comments() == 1);
        assertEquals("评论(1)", widget.tabLayout.getTitleView(0).getText().toString());
        assertEquals(1, server.store.comments.size());

        // The remaining comment, 301, is 103's, so its menu offers report; the report carries the
        // comment's id as content and its author as user_id.
        widget.commentList.presenter.showCommentMenu(0);
        menu("举报");
        Backend.await(() -> server.store.reports.size() == 1);
        assertEquals("301", server.store.reports.get(0).get("content").getAsString());
        assertEquals("103", server.store.reports.get(0).get("user_id").getAsString());
        assertTrue(widget.findViewById(R.id.view_top_right).isShown());
    }

    @Test
    public void aLongPressOnTheDynamicsTextCopiesIt() throws Exception {
        open();
        // The long press on the dynamic row's tv_content copies the text to the clipboard and
        // shows a confirming toast.
        widget.recyclerView.getChildAt(0).findViewById(R.id.tv_content).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今天打球赢了", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
