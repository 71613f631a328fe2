/*
 * Robolectric tests of group chat 7: the message list, the member menu opened from an avatar
 * (mention, mute, kick), the common-words picker, the caps on shown and pending messages, and what
 * a plain member may do. Every test starts its own backend, signs in a user and opens the chat
 * through the router. Messages are added by writing straight into the backend store and the open
 * screen picks them up on its own, so the tests wait on the adapter count instead of asserting at
 * once. Dialogs and toasts are read through Robolectric shadows.
 */
package com.draviria.groupchat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.WebActivity;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.GroupChat;
import com.braletia.chatinput.ChatInput2;
import com.draviria.groupchat.R;
import com.google.gson.Gson;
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

import java.time.Duration;
import java.util.List;

import app.api.BaseApi;
import backend.BackendServer;
import backend.Store;
import k.i.w.i.m.assemble.activity.KiwiCommondWordsActivity;
import k.i.w.i.m.assemble.activity.KiwiGroupChatActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens group 7 the way the router does, signed in as userId. */
    private KiwiGroupChatActivity open(int userId) {
        // Sign-in comes before routing because the chat opens as this user, and which menu items
        // and sends are allowed follows the user id.
        Backend.signIn(server, userId);
        BaseApi.getInstance().getRouter().toGroupChat(new Gson().fromJson(server.store.groups.get(7), GroupChat.class));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(KiwiGroupChatActivity.class, intent).setup().get();
    }

    private void addMessage(int senderId, String text) {
        JsonObject chat = new JsonObject();
        // Ids come from the store's running counter, so each added message gets a new string id.
        // The content is itself a JSON object serialised to a string.
        chat.addProperty("id", String.valueOf(server.store.nextGroupChatId++));
        chat.addProperty("group_id", 7);
        chat.addProperty("sender_id", senderId);
        chat.addProperty("content_type", "text/normal");
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        chat.addProperty("content", content.toString());
        server.store.groupChats.add(chat);
    }

    /**
     * Only rows that are laid out can be found, because a RecyclerView keeps children only for the
     * items on screen. A nickname with no row on screen ends in an AssertionError.
     */
    private static void tapAvatarOf(RecyclerView list, String nickname) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_nickname);
            if (name != null && nickname.contentEquals(name.getText())) {
                row.findViewById(R.id.iv_avatar).performClick();
                return;
            }
        }
        throw new AssertionError("no row of " + nickname);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text, or
     * null. The member tests rely on the null to prove a menu item is absent.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the member's menu from the member's avatar and taps the item. */
    private static void menu(RecyclerView list, String nickname, String item) throws Exception {
        // The earlier dialog is kept so that the wait passes only once a new dialog is up, not on
        // one still showing from an earlier tap.
        Dialog before = ShadowDialog.getLatestDialog();
        tapAvatarOf(list, nickname);
        Backend.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // find returns null when the item is missing, so this line then throws a
        // NullPointerException.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
    }

    @Test
    public void messagesMentionMuteKickAndTheNewMessagePill() throws Exception {
        // Thirty-one messages are added on top of those already in group 7, yet the wait below
        // expects twenty, so the first load shows at most twenty.
        for (int i = 0; i < 30; i++) {
            addMessage(104, "消息" + i);
        }
        addMessage(102, "我是阿杰");
        KiwiGroupChatActivity activity = open(101);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        Backend.await(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        assertEquals("交友广场", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());

        // the owner mentions 阿杰 from his menu and sends
        menu(list, "阿杰", activity.getString(R.string.at));
        ChatInput2 input = activity.findViewById(R.id.chat_input);
        // Mentioning fills the input with an at sign, the nickname and a trailing space; the
        // appended text comes after that space.
        Backend.await(() -> input.getEtContent().getText().toString().equals("@阿杰 "));
        input.getEtContent().append("你好");
        input.sendButton.performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 21);
        JsonObject sent = server.store.groupChats.get(server.store.groupChats.size() - 1);
        // The member is sent by id in mention_ids as well as by name inside the text.
        assertEquals("102", sent.get("mention_ids").getAsString());
        assertTrue(sent.get("content").getAsString().contains("@阿杰 你好"));

        // mute, then kick with its confirm
        menu(list, "阿杰", activity.getString(R.string.forbidden));
        Backend.await(() -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.groupMuted.get(7).contains(102));
        menu(list, "阿杰", activity.getString(R.string.family_kickout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定将阿杰踢出广场吗？", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        Backend.await(() -> server.store.groupKicked.containsKey(7) && server.store.groupKicked.get(7).containsKey(102));
        // the two notices of mute and kick
        Backend.await(() -> list.getAdapter().getItemCount() == 23);

        // scrolled up (once the list has followed the notices down), a new message waits behind
        // the pill until it is tapped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollToPosition(0);
        // The list is at its top once it can no longer scroll up, and in that state new messages
        // are held back.
        Backend.await(() -> !list.canScrollVertically(-1));
        int shown = list.getAdapter().getItemCount();
        addMessage(104, "新来的");
        View pill = activity.findViewById(R.id.atv_new_message);
        Backend.await(() -> pill.getVisibility() == View.VISIBLE);
        // The count has not changed, so the new message is held behind the pill instead of being
        // added to the list.
        assertEquals(shown, list.getAdapter().getItemCount());
        pill.performClick();
        // Tapping the pill adds the held message and hides the pill again.
        Backend.await(() -> list.getAdapter().getItemCount() == shown + 1);
        assertEquals(View.GONE, pill.getVisibility());
    }

    @Test
    public void aCommonWordPickedFromTheInputIsSent() throws Exception {
        KiwiGroupChatActivity activity = open(101);
        pickCommonWord(server, activity, 101, "大家晚上好");
        // The wait reads the last stored chat, so it checks that the word reached the backend and
        // not only the screen.
        Backend.await(() -> server.store.groupChats.get(server.store.groupChats.size() - 1).get("content").getAsString().contains("大家晚上好"));
    }

    /** Taps the chat input's common words, picks the user's word there and returns to the chat. */
    public static void pickCommonWord(BackendServer server, Activity chat, int userId, String word) throws Exception {
        // The word is stored for this user with id "1". The wait below expects exactly one row on
        // the words screen, so a second stored word for the user would make it wait forever.
        JsonObject stored = new JsonObject();
        stored.addProperty("id", "1");
        stored.addProperty("user_id", userId);
        stored.addProperty("content", word);
        server.store.commonWords.add(stored);
        chat.findViewById(R.id.chat_input).findViewById(R.id.atv_common_words).performClick();
        // The input starts the words screen for a result. Its intent is used to build that screen,
        // and after the row tap the screen's result code and intent are passed back to the chat
        // with receiveResult.
        Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
        KiwiCommondWordsActivity words = Robolectric.buildActivity(KiwiCommondWordsActivity.class, open).setup().get();
        RecyclerView list = words.findViewById(R.id.recyclerview);
        Backend.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        shadowOf(chat).receiveResult(open, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
    }

    @Test
    public void atMostAThousandMessagesShowAndFiveHundredWaitBeforeABatch() throws Exception {
        KiwiGroupChatActivity activity = open(101);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Group 7 opens with three messages before any are added.
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 1100; i++) {
            addMessage(104, "消息" + i);
        }
        // 3 + 1100 = 1103: a single batch can take the list past a thousand.
        Backend.await(() -> list.getAdapter().getItemCount() == 1103);
        // the next batch first drops the oldest over a thousand
        addMessage(104, "再一条");
        // 1103 is trimmed to the newest 1000, then the new message is added, giving 1001.
        Backend.await(() -> list.getAdapter().getItemCount() == 1001);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollToPosition(0);
        Backend.await(() -> !list.canScrollVertically(-1));
        // The presenter's list is read once and checked again later, so the test relies on it
        // being the same list that held-back messages are added to.
        List<Chat> pending = activity.groupChatWidget.presenter.getMessages();
        for (int i = 0; i < 600; i++) {
            addMessage(104, "等待" + i);
        }
        Backend.await(() -> pending.size() == 600);
        // the next batch first drops the oldest pending over five hundred
        addMessage(104, "又一条");
        // The 600 held messages are trimmed to 500, then the new one is added, giving 501.
        Backend.await(() -> pending.size() == 501);
        // Held messages leave the shown list as it was.
        assertEquals(1001, list.getAdapter().getItemCount());
        activity.findViewById(R.id.atv_new_message).performClick();
        // 1501, not 1001 + 501 = 1502: the shown list is cut to 1000 before the 501 held messages
        // join it.
        Backend.await(() -> list.getAdapter().getItemCount() == 1000 + 501);
    }

    @Test
    public void aMemberHasNoManagerActionsNeedsTheAbilityToMentionAndIsRefusedWhenMuted() throws Exception {
        // User 102 is a plain member, without the owner's menu items.
        KiwiGroupChatActivity activity = open(102);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The wait for three children makes sure every row is laid out before an avatar is looked
        // up.
        Backend.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);

        // 102 has no noble level: @ opens the recharge page instead of mentioning
        menu(list, "林夏", activity.getString(R.string.at));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Null from find proves that the mute and kick items are missing from a member's menu.
        assertNull(find(menu, activity.getString(R.string.forbidden)));
        assertNull(find(menu, activity.getString(R.string.family_kickout)));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(WebActivity.URL).endsWith("/m/noble"));
        ChatInput2 input = activity.findViewById(R.id.chat_input);
        // The input stays empty because no mention was inserted.
        assertEquals("", input.getEtContent().getText().toString());

        // muted, the message is refused
        Store.of(server.store.groupMuted, 7).add(102);
        int count = server.store.groupChats.size();
        input.getEtContent().setText("在吗");
        input.sendButton.performClick();
        Backend.await(() -> "你已被禁言".equals(ShadowToast.getTextOfLatestToast()));
        // The store size is the same as before, so the refused message was not saved.
        assertEquals(count, server.store.groupChats.size());
    }
}
