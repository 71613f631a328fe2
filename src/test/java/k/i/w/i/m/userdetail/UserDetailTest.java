/*
 * Tests another user's profile page and the actions it offers, against a local backend where user
 * 101 is signed in. Each test opens a profile through the router as the lists do, waits for the
 * nickname to load, then taps views, menu rows or dialog buttons through the helpers below. Every
 * check reads either the page's views or the collections in the server store: follows, remarks,
 * blacklists, rings, gifts, messages and events. Taps go through tap, which waits 510 ms first so
 * that the page's tap guard, described below, does not drop them.
 */
package k.i.w.i.m.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;
import com.bravatro.kiwi.dialog.AccostGuideDialog;
import com.bravatro.kiwi.dialog.SayVoiceHelloDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiUserDetailActivity;
import k.i.w.i.m.show.FortuneOrCharmShowDialog;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {
    private BackendServer server;
    private Application app;
    /**
     * Set by open, and read by text, shown, tap, menu and sendGift, so open has to be called first
     * in each test.
     */
    private KiwiUserDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens userId's profile through the router, as the lists do, and waits for it to load. */
    private void open(int userId) throws Exception {
        BaseApi.getInstance().getRouter().toUserDetail(userId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(KiwiUserDetailActivity.class, intent).setup().get();
        // The nickname is filled only after the backend answers, so a non-empty nickname marks the
        // profile as loaded.
        Backend.await(() -> text(R.id.tv_nickname).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a view of the page; the page drops a tap that comes within 500 ms of its last one. */
    private void tap(int id) throws InterruptedException {
        Thread.sleep(510);
        activity.findViewById(id).performClick();
    }

    /** Taps the row of the more menu that reads title. */
    private void menu(String title) throws InterruptedException {
        tap(R.id.iv_more);
        // The more menu is the latest dialog, and its rows are matched by their exact text, so a
        // changed label fails with the AssertionError below.
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.contentEquals(((TextView) rows.getChildAt(i)).getText())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    @Test
    public void anotherUsersProfileComesFromTheBackend() throws Exception {
        open(102);
        assertEquals("阿杰", text(R.id.tv_nickname));
        assertEquals("上海", text(R.id.tv_location));
        assertEquals("周末一起打球", text(R.id.tv_monologue));
        assertTrue(shown(R.id.ll_bottom));
        assertTrue(shown(R.id.rl_follow));
        assertTrue(shown(R.id.rl_hobbies));
    }

    @Test
    public void followAndUnfollowThroughTheMoreMenu() throws Exception {
        open(102);
        tap(R.id.tv_follow);
        // Following hides the follow button and records 102 in 101's follows; unfollowing from the
        // menu brings the button back.
        Backend.await(() -> !shown(R.id.rl_follow));
        assertTrue(server.store.follows.get(101).contains(102));

        menu("取消关注");
        Backend.await(() -> shown(R.id.rl_follow));
        assertFalse(server.store.follows.get(101).contains(102));
    }

    @Test
    public void remarkIsSavedAndShownAsTheName() throws Exception {
        open(102);
        menu("设置备注");
        Dialog remark = ShadowDialog.getLatestDialog();
        ((TextView) remark.findViewById(R.id.et_remark)).setText("球友");
        remark.findViewById(R.id.tv_confirm).performClick();
        // The remark takes the place of the name, while the real nickname moves to the sub-name
        // line with a prefix.
        Backend.await(() -> "球友".equals(text(R.id.tv_nickname)));
        assertEquals("昵称：阿杰", text(R.id.tv_sub_nickname));
        assertEquals("球友", server.store.remarks.get(101).get(102));
    }

    @Test
    public void blockedUserCannotBeFollowedUntilUnblocked() throws Exception {
        open(102);
        menu("拉黑");
        Backend.await(() -> "已拉黑".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.blacklists.get(101).contains(102));
        tap(R.id.tv_follow);
        // While 102 is blocked, the follow tap is answered with a toast at once, with no backend
        // wait.
        assertEquals("你已经拉黑了TA", ShadowToast.getTextOfLatestToast());

        menu("取消拉黑");
        Backend.await(() -> "已取消拉黑".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.store.blacklists.get(101).contains(102));
    }

    @Test
    public void reportOpensTheReportScreenForTheUser() throws Exception {
        open(102);
        menu("举报");
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals("k.i.w.i.m.assemble.activity.KiwiReportActivity", report.getComponent().getClassName());
        assertEquals(102, ((UserForm) report.getSerializableExtra(CoreActivity.PARAM)).userid);
    }

    @Test
    public void privateMessageOpensTheChat() throws Exception {
        open(102);
        tap(R.id.ll_private_message);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("k.i.w.i.m.assemble.activity.KiwiChatActivity", chat.getComponent().getClassName());
        assertEquals(102, ((UserForm) chat.getSerializableExtra(CoreActivity.PARAM)).userid);
    }

    @Test
    public void accostIsRecordedOnce() throws Exception {
        open(102);
        tap(R.id.rl_accost);
        Backend.await(() -> "搭讪成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first accost is stored in 101's rings; a second one is refused by the backend's
        // answer.
        assertTrue(server.store.rings.get(101).contains(102));
        tap(R.id.rl_accost);
        Backend.await(() -> "你已经搭讪过TA了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks gift number position in the open gift panel and sends it. */
    private void sendGift(int position) throws Exception {
        GridView grid = activity.findViewById(R.id.gv_gift);
        // Waits for the gift panel to list its three gifts before picking one by position.
        Backend.await(() -> grid.getChildCount() == 3);
        grid.getChildAt(position).findViewById(R.id.rootview).performClick();
        activity.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void giftIsPaidFromDiamondsAndShownOnTheGiftWall() throws Exception {
        open(102);
        tap(R.id.ll_bottom_gift);
        sendGift(0);
        Backend.await(() -> shown(R.id.rl_gift));
        assertFalse(shown(R.id.giftview));
        // Gift 0 costs one diamond: 101 goes from 20 to 19, 102's count for gift id 1 becomes 1,
        // the panel closes and a message named after the gift is sent.
        assertEquals(19, server.store.intOf(101, "diamond"));
        assertEquals(Integer.valueOf(1), server.store.giftsReceived.get(102).get(1));
        Backend.await(() -> server.store.messages.size() == 1);
        assertEquals("玫瑰", server.store.messages.get(0).get("content").getAsString());
    }

    @Test
    public void giftTheDiamondsDoNotPayGoesToBillingAndStaysUnsent() throws Exception {
        open(102);
        tap(R.id.ll_bottom_gift);
        sendGift(2);
        Backend.await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Gift 2 costs more than the 20 diamonds, so it goes to billing, which does not complete
        // here; the diamonds, the gift records and the open panel are left as they were.
        assertEquals(20, server.store.intOf(101, "diamond"));
        assertTrue(server.store.giftsReceived.isEmpty());
        assertTrue(shown(R.id.giftview));
    }

    @Test
    public void freeChatCardSaysHelloWithAQuickReply() throws Exception {
        open(102);
        // User 101 starts with 2 chat cards. Saying hello uses one, leaving 1, hides the card
        // entry, and sends the dialog's quick reply as the message.
        assertEquals("聊天卡X2", text(R.id.tv_free_chat_num));
        tap(R.id.rl_free_chat_num);
        Dialog hello = ShadowDialog.getLatestDialog();
        assertTrue(hello instanceof SayVoiceHelloDialog);
        TextView reply = hello.findViewById(R.id.tv_voice_msg);
        Backend.await(() -> reply.getText().length() > 0);
        hello.findViewById(R.id.tv_confirm).performClick();
        Backend.await(() -> !shown(R.id.rl_free_chat_num));
        assertEquals(1, server.store.intOf(101, "free_chat_num"));
        assertEquals(reply.getText().toString(), server.store.messages.get(0).get("content").getAsString());
    }

    @Test
    public void accostGuideShowsAfterItsDelayAndAccosts() throws Exception {
        open(103);
        // The guide dialog for user 103 appears only after a delay, so 3 seconds of looper time
        // are run before looking for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof AccostGuideDialog && guide.isShowing());
        assertEquals("晴天在等你", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
        // Showing the guide also sends one "guide_ring" event to the backend, and its accost
        // button records the ring and closes the dialog.
        Backend.await(() -> server.store.events.size() == 1);
        assertEquals("guide_ring", server.store.events.get(0).get("type").getAsString());

        guide.findViewById(R.id.tv_accost).performClick();
        Backend.await(() -> !guide.isShowing());
        assertTrue(server.store.rings.get(101).contains(103));
    }

    @Test
    public void charmLevelOpensTheLevelDialog() throws Exception {
        open(102);
        tap(R.id.iv_charm_level);
        Dialog level = ShadowDialog.getLatestDialog();
        assertTrue(level instanceof FortuneOrCharmShowDialog && level.isShowing());
        assertEquals("魅力等级", ((TextView) level.findViewById(R.id.tv_level_title)).getText().toString());
        // User 102 has charm level 5 and a charm value that starts with 1200.
        assertEquals("LV.5", ((TextView) level.findViewById(R.id.tv_level)).getText().toString());
        assertTrue(((TextView) level.findViewById(R.id.tv_value)).getText().toString().startsWith("1200"));
    }

    @Test
    public void ownProfileHasNoActionBar() throws Exception {
        // On one's own profile the bottom action bar and the chat-card entry are hidden.
        open(101);
        assertFalse(shown(R.id.ll_bottom));
        assertFalse(shown(R.id.rl_free_chat_num));
    }

    @Test
    public void sealedAccountIsToldAndTheConfirmClosesThePage() throws Exception {
        // User 99 is banned: opening the profile shows a notice dialog whose confirm button
        // finishes the page.
        open(99);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("该账号已被封禁", ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());
        notice.findViewById(R.id.tv_confirm).performClick();
        assertTrue(activity.isFinishing());
    }
}
