/*
 * End-to-end Robolectric tests of the family chat screen against a local test backend that is
 * started fresh for each test. A chat is opened through the app's router, and the activity is
 * built from the intent that the router started. Each test then drives the UI and checks both the
 * list and the backend's store. Several tests hold the store's lock to delay the backend's answers
 * while UI actions happen. Each test tears its activity down through pause, stop and destroy, and
 * the backend is stopped after every test.
 */
package app.family.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.ChatInput2;
import com.draviria.groupchat.chat.GroupChatTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.KiwiFamilyChatActivity;
import testing.Backend;

/**
 * The fixed screen size lets the rows that the tests wait on be laid out and found by their
 * adapter position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class FamilyChatTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A new backend for each test means the store always starts from the same seeded chats;
        // every test expects three of them.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Family 1's chat opened the way the router does, signed in as userId. */
    private ActivityController<KiwiFamilyChatActivity> open(int userId) throws Exception {
        // The user signs in before routing, so the router's request and the activity both act as
        // this user.
        Backend.signIn(server, userId);
        BaseApi.getInstance().getRouter().toFamilyChat(1, "");
        Intent[] intent = new Intent[1];
        // The router starts the activity asynchronously, so this polls until Robolectric records
        // the started intent; the one-element array lets the lambda hand that intent out.
        Backend.await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // setup() takes the activity through create, start and resume, so the screen is live when
        // it is returned.
        ActivityController<KiwiFamilyChatActivity> controller = Robolectric.buildActivity(KiwiFamilyChatActivity.class, intent[0]).setup();
        return controller;
    }

    private static String text(RecyclerView list, int position) {
        // Throws if the row is not laid out, which is why callers first wait for a view holder at
        // that position.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_content)).getText().toString();
    }

    /** Opens the menu the view shows and taps its item. */
    private static void pick(Runnable open, int item) throws Exception {
        // Remembers the previous dialog so the wait passes only for a new dialog that is showing,
        // not for a menu left over from an earlier step.
        Dialog before = ShadowDialog.getLatestDialog();
        open.run();
        Backend.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
    }

    @Test
    public void historyMentionRecallRedPacketNewChatsAndMute() throws Exception {
        ActivityController<KiwiFamilyChatActivity> controller = open(91);
        KiwiFamilyChatActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_family_chat);
        // The three seeded chats must be both in the adapter and laid out before any row is read
        // by its position.
        Backend.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("星河家族", ((TextView) activity.findViewById(R.id.tv_family_chat_title)).getText().toString());
        assertEquals("晚上好，家族的朋友们", text(list, 0));
        // the read report went out on entering
        Backend.await(() -> server.store.users.get(91).has("family_read_at"));

        // 小鹿 mentioned from her avatar's menu, and the text sent
        pick(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_avatar).performClick(), 0);
        // Item 0 of another member's avatar menu starts a mention; the input then holds the
        // mention prefix with a trailing space.
        ChatInput2 input = activity.findViewById(R.id.chat_input);
        Backend.await(() -> input.getEtContent().getText().toString().equals("@小鹿 "));
        input.getEtContent().append("你好");
        input.sendButton.performClick();
        // The sent chat becomes row 3, the fourth item; the store is checked on its own because
        // the send reaches the backend asynchronously.
        Backend.await(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(3) != null);
        assertEquals("@小鹿 你好", text(list, 3));
        Backend.await(() -> server.store.familyChats.size() == 4);
        // The stored chat carries the mentioned sender's id, 97, and the text/mention type.
        assertEquals("97", server.store.familyChats.get(3).get("mention_ids").getAsString());
        assertEquals("text/mention", server.store.familyChats.get(3).get("content_type").getAsString());

        // recalled from its own menu
        pick(() -> list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_content).performLongClick(), 0);
        // Item 0 of the menu on one's own chat recalls it: the row text becomes the recall notice
        // and the stored chat gets the recall action.
        Backend.await(() -> text(list, 3).equals("林夏撤回了一条消息"));
        assertEquals("recall", server.store.familyChats.get(3).get("action").getAsString());

        // the red packet opened
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_content).performClick();
        // The packet dialog is taken as the latest dialog right after the click, so that dialog
        // must already be showing.
        Dialog packet = ShadowDialog.getLatestDialog();
        packet.findViewById(R.id.tv_red_packet_open).performClick();
        // After the grab toast, the row shows the packet as claimed, and the stored packet lists
        // user 91 in grabbed_ids.
        Backend.await(() -> "抢到50钻石".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[红包] 已领取", text(list, 2));
        assertTrue(JsonParser.parseString(server.store.familyChats.get(2).get("content").getAsString())
                .getAsJsonObject().getAsJsonArray("grabbed_ids").toString().contains("91"));

        // another member's chat comes with the next poll
        JsonObject chat = new JsonObject();
        // Takes an id from the store's counter and advances it, so the added chat gets an id that
        // no other chat uses.
        chat.addProperty("id", String.valueOf(server.store.nextFamilyChatId++));
        chat.addProperty("family_id", 1);
        chat.addProperty("sender_id", 94);
        chat.addProperty("content_type", "text/normal");
        chat.addProperty("content", "{\"content\":\"我到了\"}");
        chat.addProperty("created_at", System.currentTimeMillis());
        server.store.familyChats.add(chat);
        // No UI action adds this chat; it can reach the list only through the screen's polling.
        Backend.await(() -> list.getAdapter().getItemCount() == 5 && list.findViewHolderForAdapterPosition(4) != null);
        assertEquals("我到了", text(list, 4));

        // the patriarch mutes 老陈 from his avatar's menu
        pick(() -> list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv_avatar).performClick(), 1);
        Backend.await(() -> "已禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.families.get(1).getAsJsonArray("muted").toString().contains("94"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aChatSentBeforeTheFirstPageCameStaysAfterIt() throws Exception {
        // The routing is done by hand here, not through open(), because the activity has to be
        // built inside the lock below.
        Backend.signIn(server, 91);
        BaseApi.getInstance().getRouter().toFamilyChat(1, "");
        Intent[] intent = new Intent[1];
        Backend.await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ActivityController<KiwiFamilyChatActivity> controller;
        KiwiFamilyChatActivity activity;
        // a slow network: the backend answers nothing until the chat is on its way
        synchronized (server.store) {
            // Building and sending while holding the lock queues the send before the first page of
            // history can arrive.
            controller = Robolectric.buildActivity(KiwiFamilyChatActivity.class, intent[0]).setup();
            activity = controller.get();
            ChatInput2 input = activity.findViewById(R.id.chat_input);
            input.getEtContent().setText("早上好");
            input.sendButton.performClick();
        }
        RecyclerView list = activity.findViewById(R.id.rv_family_chat);
        // Both sides must end with four chats: the page's three older ones first, and the local
        // chat kept at the end instead of being lost when the page fills the list.
        Backend.await(() -> server.store.familyChats.size() == 4 && list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(3) != null);
        assertEquals("晚上好，家族的朋友们", text(list, 0));
        assertEquals("早上好", text(list, 3));
        controller.pause().stop().destroy();
    }

    @Test
    public void aChatDeletedBeforeItIsSentGoesFromTheList() throws Exception {
        ActivityController<KiwiFamilyChatActivity> controller = open(91);
        KiwiFamilyChatActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_family_chat);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        // a slow network: the chat has no id from the backend yet when it is deleted
        synchronized (server.store) {
            ChatInput2 input = activity.findViewById(R.id.chat_input);
            input.getEtContent().setText("发错了");
            // The chat appears locally at once, while the backend, held by the lock, has not yet
            // given it an id.
            input.sendButton.performClick();
            Backend.await(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(3) != null);
            // Item 1 of the menu on one's own chat deletes it.
            pick(() -> list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_content).performLongClick(), 1);
            // This wait runs while the lock is still held, so the row disappears without any
            // answer from the backend.
            Backend.await(() -> list.getAdapter().getItemCount() == 3);
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void aCommonWordPickedFromTheInputIsSent() throws Exception {
        ActivityController<KiwiFamilyChatActivity> controller = open(91);
        // Runs the group chat test's common-word flow against this screen as user 91.
        GroupChatTest.pickCommonWord(server, controller.get(), 91, "今晚见");
        Backend.await(() -> server.store.familyChats.size() == 4);
        // The picked word is stored as a JSON object with a content field.
        assertEquals("{\"content\":\"今晚见\"}", server.store.familyChats.get(3).get("content").getAsString());
        controller.pause().stop().destroy();
    }

    /** Only a new chat that mentions the signed-in user raises the mention tip. */
    @Test
    public void mentionTipOnlyForOwnMention() throws Exception {
        // Signed in as 95, so only a chat whose mention_ids include 95 should raise the tip.
        ActivityController<KiwiFamilyChatActivity> controller = open(95);
        RecyclerView list = controller.get().findViewById(R.id.rv_family_chat);
        View tip = controller.get().findViewById(R.id.tv_family_chat_mention);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        // This chat mentions only 94, so the tip must stay gone.
        addMention(97, "94");
        Backend.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, tip.getVisibility());
        // A comma-separated list that includes 95 must make the tip visible.
        addMention(97, "94,95");
        Backend.await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(View.VISIBLE, tip.getVisibility());
        controller.pause().stop().destroy();
    }

    /**
     * Puts a mention chat from sender 97 straight into the store; the screen can pick it up only
     * by polling.
     */
    private void addMention(int senderId, String mentionIds) {
        JsonObject chat = new JsonObject();
        chat.addProperty("id", String.valueOf(server.store.nextFamilyChatId++));
        chat.addProperty("family_id", 1);
        chat.addProperty("sender_id", senderId);
        chat.addProperty("content_type", "text/mention");
        chat.addProperty("content", "{\"content\":\"@老陈 来了\"}");
        chat.addProperty("mention_ids", mentionIds);
        chat.addProperty("created_at", System.currentTimeMillis());
        server.store.familyChats.add(chat);
    }
}
