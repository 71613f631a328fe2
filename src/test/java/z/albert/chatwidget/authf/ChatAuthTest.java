/*
 * Drives the auth flavour's chat screen, ChatActivityAuth, against a BackendServer with user 101
 * signed in. The tests cover history paging, sending and receiving text, sending a picture, the
 * follow and block menu, and a system conversation. The flavour property is set before the server
 * starts and cleared in tearDown. Chats are opened through KiwiChatTest helpers, which also read
 * row text and menu items. Tests seed or inspect server.store directly and wait with
 * Backend.await; the screen configuration is fixed at 360 by 780 dp.
 */
package z.albert.chatwidget.authf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;
import com.braletia.chatinput.ChatInput2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;
import k.i.w.i.m.assemble.activity_auth.ChatActivityAuth;
import k.i.w.i.m.chat.KiwiChatTest;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ChatAuthTest {
    private BackendServer server;
    /**
     * Kept so tearDown can destroy the activity; it stays null when a test opened nothing, hence
     * the check there.
     */
    private ActivityController<ChatActivityAuth> controller;
    private ChatActivityAuth activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Set before the server starts and before any activity is built, so the auth flavour is in
        // force throughout.
        System.setProperty("app.flavour", "auth");
        server = Backend.start();
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
        System.clearProperty("app.flavour");
    }

    /**
     * Opens a chat with the given user id and looks up its message list; activity and list are
     * valid only after this runs.
     */
    private void open(int user) {
        controller = KiwiChatTest.openChat(ChatActivityAuth.class, user);
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerview);
    }

    private CharSequence rowText(int position) throws InterruptedException {
        return KiwiChatTest.rowText(list, position);
    }

    @Test
    public void historyPagesBackATextIsSentAndTheReplyArrives() throws Exception {
        // Seeds 22 messages from 103 to 101. The first page shows 20, and a refresh loads the
        // other 2, putting the oldest at row 0.
        for (int i = 1; i <= 22; i++) {
            server.store.addMessage(103, 101, "text/normal", KiwiChatTest.text("消息" + i));
        }
        open(103);
        Backend.await(() -> list.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        Backend.await(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("消息1", rowText(0).toString());

        ChatInput2 input = activity.findViewById(R.id.chat_input);
        input.getEtContent().setText("晚上好");
        Thread.sleep(810);
        input.sendButton.performClick();
        // The sent text becomes the 23rd stored message, at index 22, in the same form text()
        // builds for seeded messages.
        Backend.await(() -> server.store.messages.size() == 23);
        assertEquals(KiwiChatTest.text("晚上好"), server.store.messages.get(22).get("content").getAsString());
        assertEquals("晚上好", rowText(22).toString());

        // A reply stored on the server must reach the open screen with no further action, ending
        // as row 23 of 24.
        server.store.addMessage(103, 101, "text/normal", KiwiChatTest.text("好呀"));
        Backend.await(() -> list.getAdapter().getItemCount() == 24);
        assertEquals("好呀", rowText(23).toString());
    }

    @Test
    public void aPickedPictureIsSent() throws Exception {
        open(103);
        KiwiChatTest.pickPicture(activity);
        // Waits for both the stored message and the single row; that row must then show its image
        // view.
        Backend.await(() -> server.store.messages.size() == 1 && list.getChildCount() == 1);
        assertEquals("image/normal", server.store.messages.get(0).get("content_type").getAsString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_image).getVisibility());
    }

    @Test
    public void theMoreMenuFollowsAndBlocks() throws Exception {
        open(103);
        // The menu button is clicked only after it is shown and the centre title has text.
        Backend.await(() -> activity.findViewById(R.id.view_top_right).isShown() && ((TextView) activity.findViewById(R.id.txt_top_center)).getText().length() > 0);
        activity.findViewById(R.id.view_top_right).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // A follow is confirmed both by its toast and by 103 in the server's follow set for 101;
        // the reopened menu must then offer the unfollow entry.
        menuItem("关注").performClick();
        Backend.await(() -> ShadowToast.showedToast("关注成功"));
        assertTrue(server.store.follows.get(101).contains(103));

        activity.findViewById(R.id.view_top_right).performClick();
        assertTrue(menuItem("取消关注").isShown());
        menuItem("拉黑").performClick();
        // The entry for 101 may be missing until the block request lands, hence the null check.
        Backend.await(() -> server.store.blacklists.get(101) != null && server.store.blacklists.get(101).contains(103));
    }

    @Test
    public void aSystemConversationHasNoCallButtonAndNoMenu() {
        // Opened by hand with userid 2 instead of through openChat; for this conversation the
        // menu, the top-right icon and the call button must all be gone.
        UserForm form = new UserForm();
        form.userid = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivityAuth.class).putExtra(CoreActivity.PARAM, form);
        controller = Robolectric.buildActivity(ChatActivityAuth.class, intent).setup();
        activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.view_top_right).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_top_right).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.chat_input).findViewById(R.id.fl_call).getVisibility());
    }

    /**
     * Searches only the most recent dialog, so it must be called while the menu just opened is
     * still the latest one.
     */
    private static TextView menuItem(String label) {
        return KiwiChatTest.menuItem(ShadowDialog.getLatestDialog(), label);
    }
}
