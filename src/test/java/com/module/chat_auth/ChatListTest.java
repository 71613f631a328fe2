/*
 * Robolectric tests of the message tab's conversation list inside the main screen, signed in as
 * user 101 on a fresh backend. Setup saves one conversation in the local ChatListDM table and puts
 * 150 unread messages from user 103 on the backend. It then opens the message tab and waits until
 * the header rows and both conversations are laid out; the h1000dp qualifier gives a tall screen
 * so that these rows fit on screen together. Helpers find rows by their title text, so every
 * lookup sees only laid-out children. The tests tap, long-press and pull to refresh, then check
 * started intents, the local table and the backend store.
 */
package com.module.chat_auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.activity.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiFamilyChatActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ChatListTest {
    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        // One conversation stored on the phone, one only on the backend: 150 unread from 晴天.
        store(102, "阿杰", "晚上好", 3);
        for (int i = 0; i < 150; i++) {
            message(103, "在吗");
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(k.i.w.i.m.assemble.R.id.ll_tabs)).getChildAt(MainActivity.TAB_MESSAGE).performClick();
        Backend.await(() -> titles().contains("新的关注") && titles().contains("阿杰") && titles().contains("晴天"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A message from userId to the signed-in user, a minute later than now. */
    private void message(int userId, String text) {
        // created_at is in Unix seconds and one minute ahead, which puts these messages above the
        // stored conversation.
        server.store.addMessage(userId, 101, "text/normal", "{\"content\":\"" + text + "\"}")
                .addProperty("created_at", System.currentTimeMillis() / 1000 + 60);
    }

    private static void store(int userId, String name, String content, int unread) {
        ChatListDM chat = new ChatListDM();
        chat.setUserId(userId);
        chat.setNickName(name);
        chat.setContent(content);
        chat.setUnReadCount(unread);
        // Saved with update(), which writes the row that findByUserId reads back in the tests.
        chat.update();
    }

    private RecyclerView list() {
        // The message tab's fragment is found by the tag "tab" followed by its index, and the list
        // is looked up again on every call.
        return activity.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_MESSAGE).getView().findViewById(R.id.recyclerview);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            // Rows without a title view add an empty string, so each index in the list matches a
            // child position.
            titles.add(title == null ? "" : title.getText().toString());
        }
        return titles;
    }

    private View row(String title) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_title) != null && title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                return row;
            }
        }
        // Null means the title has no row on screen; callers then fail on that null.
        return null;
    }

    private void chooseFromMenu(String title, int item) {
        // A long press opens the row's menu. item is an index into ll_menu's children: the tests
        // below use 0 to pin and 1 to delete.
        row(title).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.ll_menu)).getChildAt(item).performClick();
    }

    @Test
    public void theFamilyRowOpensTheUsersFamilyChat() throws Exception {
        row("晚风家族").performClick();
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(KiwiFamilyChatActivity.class.getName(), chat.getComponent().getClassName());
        // Id 2 has to be the family the store holds for user 101.
        assertEquals(2, ((Family) chat.getSerializableExtra(CoreActivity.PARAM)).getId());
    }

    @Test
    public void loadsTwentyMoreWhenTwentyOrFewerAreLeftBelow() throws Exception {
        // Forty-three new conversations plus the two from setup make 45.
        for (int i = 0; i < 43; i++) {
            store(200 + i, "用户" + i, "", 0);
        }
        // Pulled down, the list reloads from its first page.
        ((SmartRefreshLayout) list().getParent()).autoRefresh();
        ConversationAdapter conversations = (ConversationAdapter) ((ConcatAdapter) list().getAdapter()).getAdapters().get(1);
        // After the refresh only 40 of the 45 are loaded. Scrolling to the last row leaves twenty
        // or fewer below it, and that loads the remaining 5.
        Backend.await(() -> conversations.getItemCount() == 40);
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        Backend.await(() -> conversations.getItemCount() == 45);
    }

    @Test
    public void aSystemConversationIsListedAndOpensItsScreen() throws Exception {
        // A message from user id 1 is what brings up the system conversation.
        server.store.addMessage(1, 101, "text/normal", "{\"content\":\"头像审核通过\"}");
        ((SmartRefreshLayout) list().getParent()).autoRefresh();
        Backend.await(() -> titles().contains("系统消息"));
        assertEquals("头像审核通过", ((TextView) row("系统消息").findViewById(R.id.tv_content)).getText().toString());
        assertEquals("1", ((TextView) row("系统消息").findViewById(R.id.tv_unread_count)).getText().toString());
        row("系统消息").performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("KiwiSystemChatActivity"));
    }

    @Test
    public void listsConversationsAndPinsOpensAndDeletesThem() throws Exception {
        // Menu rows from the backend, then the conversations (stored and fetched), newest first,
        // with their unread.
        List<String> titles = titles();
        assertTrue(titles.indexOf("聊天广场") < titles.indexOf("晴天"));
        assertTrue(titles.indexOf("晴天") < titles.indexOf("阿杰"));
        assertEquals("3", ((TextView) row("阿杰").findViewById(R.id.tv_unread_count)).getText().toString());
        // 150 unread messages are shown as 99+, so counts above 99 are capped in the badge.
        assertEquals("99+", ((TextView) row("晴天").findViewById(R.id.tv_unread_count)).getText().toString());
        Backend.await(() -> list().getChildAt(0).findViewById(R.id.banner).getVisibility() == View.VISIBLE);

        chooseFromMenu("阿杰", 0);
        Backend.await(() -> titles().indexOf("阿杰") < titles().indexOf("晴天"));
        // Pinning sets status 1 on the stored row and moves the older conversation above the newer
        // one.
        assertEquals(1, ChatListDM.findByUserId(102).getStatus());

        row("晴天").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getComponent().getClassName().endsWith("ChatActivity") || started.getComponent().getClassName().endsWith("ChatActivityAuth"));
        assertEquals(103, ((UserForm) started.getSerializableExtra(CoreActivity.PARAM)).userid);
        // Opening the conversation clears the local unread count, and the backend's read mark for
        // 103 reaches 150, the number of messages added in setup.
        assertEquals(0, ChatListDM.findByUserId(103).getUnReadCount());
        Backend.await(() -> server.store.readMarks.getOrDefault(101, new java.util.HashMap<>()).getOrDefault(103, 0L) == 150L);

        // Deleted here and on the backend; a later message starts it again, with that message only.
        chooseFromMenu("晴天", 1);
        Backend.await(() -> !titles().contains("晴天") && server.store.deletedChats.containsKey(101));
        // Deleting removes the local row entirely, not just its content.
        assertNull(ChatListDM.findByUserId(103));
        message(103, "还在吗");
        ((SmartRefreshLayout) list().getParent()).autoRefresh();
        Backend.await(() -> titles().contains("晴天"));
        assertEquals("还在吗", ((TextView) row("晴天").findViewById(R.id.tv_content)).getText().toString());
        // An unread count of 1 shows that only the new message counts; the earlier 150 do not come
        // back.
        assertEquals("1", ((TextView) row("晴天").findViewById(R.id.tv_unread_count)).getText().toString());
    }
}
