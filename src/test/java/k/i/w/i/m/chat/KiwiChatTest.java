/*
 * Robolectric tests of the one-to-one chat screen against the in-process test backend, signed in
 * as user 101 and mostly chatting with 103. Each test seeds the backend's store, opens the chat
 * through the app's router and drives the views or the input widget. It then awaits both the
 * list's rows and the store's messages, follows, remarks or blacklists. The public static helpers
 * are also used by the guide and voice tests in this package. open sets controller, activity and
 * list for the test, and tearDown destroys the chat afterwards.
 */
package k.i.w.i.m.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.form.UserForm;
import com.braletia.chatinput.ChatInput2;
import com.chat.topicgroup.ChatTopicGroupActivityDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiChatActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class KiwiChatTest {
    private BackendServer server;
    /**
     * Null until a test opens a chat; tearDown destroys it only if set, since the self and system
     * routing test never opens one.
     */
    private ActivityController<KiwiChatActivity> controller;
    private KiwiChatActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    /**
     * The chat with user as the router opens it; destroy it at the end, so its page stops hearing
     * the app's events.
     */
    public static <T extends Activity> ActivityController<T> openChat(Class<T> host, int user) {
        UserForm form = new UserForm();
        form.userid = user;
        // The router decides which activity to start; the shadow application records that start so
        // its intent can be handed to Robolectric, and setup() brings the activity up to resumed
        // and visible.
        BaseApi.getInstance().getRouter().openChat(form);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(host, intent).setup();
    }

    /** A quick voice reply of user 101's: 路上小心, 4 s. */
    public static void addVoiceReply(BackendServer server) {
        // user_id 101 makes this a reply of the signed-in user, which is what the quick-reply row
        // lists.
        JsonObject reply = new JsonObject();
        reply.addProperty("id", "1");
        reply.addProperty("user_id", 101);
        reply.addProperty("remark", "路上小心");
        reply.addProperty("audio_url", "/files/1.aac");
        reply.addProperty("duration", 4);
        server.store.voiceReplies.add(reply);
    }

    /**
     * Wraps content as a text message's JSON body, e.g. text("在吗") gives {"content":"在吗"}; sent
     * messages are compared against the same form.
     */
    public static String text(String content) {
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        return body.toString();
    }

    private CharSequence rowText(int position) throws InterruptedException {
        return rowText(list, position);
    }

    /** The text of the list's row at position, once it is laid out. */
    public static CharSequence rowText(RecyclerView list, int position) throws InterruptedException {
        // scrolled to again until it shows: the page's own scroll to the newest may come between
        Backend.await(() -> {
            if (list.findViewHolderForAdapterPosition(position) == null) {
                list.scrollToPosition(position);
                return false;
            }
            return true;
        });
        // The text is returned as displayed, spans included, so a caller can look for emoticon
        // images in it.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_content)).getText();
    }

    private void open() throws InterruptedException {
        controller = openChat(KiwiChatActivity.class, 103);
        activity = controller.get();
        // list is the message list that the one-argument rowText reads.
        list = activity.findViewById(R.id.recyclerview);
    }

    @Test
    public void historyPagesBackTextAndEmoticonAreSentAndTheReplyArrives() throws Exception {
        // Odd i go from 103 to 101 and even i from 101 to 103, so both sides appear; the store
        // holds 消息1 to 消息25 in order.
        for (int i = 1; i <= 25; i++) {
            server.store.addMessage(i % 2 == 0 ? 101 : 103, i % 2 == 0 ? 103 : 101, "text/normal", text("消息" + i));
        }
        open();
        // The first page holds the newest 20 of the 25, 消息6 to 消息25, so row 0 is 消息6.
        Backend.await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("消息6", rowText(0).toString());
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        // The pull-down refresh asks for the older page, which brings the remaining 5 and puts 消息1
        // at row 0.
        Backend.await(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("消息1", rowText(0).toString());

        ChatInput2 input = activity.findViewById(R.id.chat_input);
        input.getEtContent().setText("你好");
        // The cursor is placed at 2, after 你好, where the emoticon will be inserted.
        input.getEtContent().setSelection(2);
        input.findViewById(R.id.iv_emoticon).performClick();
        GridView emoticons = input.findViewById(R.id.el_emoticon_panel).findViewById(R.id.gv_emoticon);
        // Item 0 of the emoticon grid inserts [微笑] at the cursor, giving 你好[微笑].
        emoticons.performItemClick(null, 0, 0);
        // Keeps the send click more than 800 ms after the emoticon click, outside the window in
        // which a click too close to the last one is dropped.
        Thread.sleep(810);
        input.sendButton.performClick();
        Backend.await(() -> server.store.messages.size() == 26);
        // Index 25 is the 26th message: the one just sent, after the 25 seeded.
        JsonObject sent = server.store.messages.get(25);
        assertEquals(101, sent.get("sender_id").getAsInt());
        assertEquals(103, sent.get("receiver_id").getAsInt());
        // The emoticon goes to the backend as its bracketed code inside the text body.
        assertEquals(text("你好[微笑]"), sent.get("content").getAsString());
        Backend.await(() -> list.getAdapter().getItemCount() == 26);
        Spanned shown = (Spanned) rowText(25);
        assertEquals("你好[微笑]", shown.toString());
        // On screen the code is drawn as exactly one ImageSpan, while the string itself keeps the
        // code.
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);

        // A message added to the store while the chat is open must reach the list with no action
        // from the test.
        server.store.addMessage(103, 101, "text/normal", text("收到啦"));
        Backend.await(() -> list.getAdapter().getItemCount() == 27);
        assertEquals("收到啦", rowText(26).toString());
    }

    @Test
    public void aPickedPictureIsSentAndShown() throws Exception {
        open();
        // Nothing is seeded, so the picture becomes the store's first message and its only file.
        pickPicture(activity);
        Backend.await(() -> server.store.messages.size() == 1);
        assertEquals("image/normal", server.store.messages.get(0).get("content_type").getAsString());
        assertEquals(1, server.store.files.size());
        // Both the adapter count and the laid-out child count are awaited, so the row's views
        // exist before they are read.
        Backend.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_image).getVisibility());
        // progress_status is hidden once the upload and the send have finished.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.progress_status).getVisibility());
        // one's own message on the right, its avatar at the right edge; the conversation row sums it up
        View own = list.getChildAt(0);
        assertTrue(own.findViewById(R.id.iv_avatar).getLeft() > own.getWidth() / 2);
        // The conversation record for 103 is written asynchronously, so it is awaited; a picture
        // is summed up there as [图片].
        Backend.await(() -> ChatListDM.findByUserId(103) != null && "[图片]".equals(ChatListDM.findByUserId(103).getContent()));
    }

    @Test
    public void theQuickReplyRowShowsMyVoiceRepliesAndATapSendsOneAsVoice() throws Exception {
        addVoiceReply(server);
        open();
        RecyclerView replies = activity.findViewById(R.id.quick_replies_recyclerview);
        // Two cells, the reply at 0 and the row's other cell after it; the row must also be shown.
        Backend.await(() -> replies.isShown() && replies.getChildCount() == 2);
        assertEquals("路上小心", ((TextView) replies.getChildAt(0)).getText().toString());
        replies.getChildAt(0).performClick();
        Backend.await(() -> server.store.messages.size() == 1);
        assertEquals("audio/normal", server.store.messages.get(0).get("content_type").getAsString());
        // An audio message's content is itself a JSON string; parsing it checks that the reply's
        // url and its 4 s duration were copied in.
        JsonObject voice = JsonParser.parseString(server.store.messages.get(0).get("content").getAsString()).getAsJsonObject();
        assertEquals("/files/1.aac", voice.get("audio_url").getAsString());
        assertEquals(4, voice.get("duration").getAsInt());
    }

    @Test
    public void theDiceAndTheFingerGameCarryAResultOfTheThrow() throws Exception {
        open();
        ChatInput2 input = activity.findViewById(R.id.chat_input);
        // iv_show_bottom opens the more panel; cells 3 and 4 of its grid send the dice and the
        // finger game.
        input.findViewById(R.id.iv_show_bottom).performClick();
        GridView more = input.findViewById(R.id.gv_more_panel);
        // getView builds a fresh cell from the adapter, and its click is performed directly,
        // without the grid laying it out.
        more.getAdapter().getView(3, null, more).performClick();
        // Spaces the two game clicks apart, so the second is not dropped as too close to the
        // first.
        Thread.sleep(510);
        more.getAdapter().getView(4, null, more).performClick();
        Backend.await(() -> server.store.messages.size() == 2);
        int dice = JsonParser.parseString(server.store.messages.get(0).get("content").getAsString()).getAsJsonObject().get("result").getAsInt();
        int finger = JsonParser.parseString(server.store.messages.get(1).get("content").getAsString()).getAsJsonObject().get("result").getAsInt();
        assertEquals("game/dice", server.store.messages.get(0).get("content_type").getAsString());
        // The dice must fall in 1–6 and the finger game in 1–3.
        assertTrue(dice >= 1 && dice <= 6 && finger >= 1 && finger <= 3);
        assertEquals("骰子 " + dice + "点", rowText(0).toString());
        // The finger label is picked by result − 1, e.g. 2 gives 布.
        assertEquals("猜拳 " + new String[]{"石头", "布", "剪刀"}[finger - 1], rowText(1).toString());
    }

    /** Picks a picture through the input's more grid and PictureSelector. */
    public static void pickPicture(Activity activity) throws Exception {
        // The picked file is written into the app's cache dir, so the path handed back to the page
        // exists.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 1, 2});
        }
        // PictureSelector ignores a pick within 800 ms of the last one
        Thread.sleep(810);
        ChatInput2 input = activity.findViewById(R.id.chat_input);
        input.findViewById(R.id.iv_show_bottom).performClick();
        GridView more = input.findViewById(R.id.gv_more_panel);
        // Cell 0 of the more grid starts the picker for a result, which Robolectric records
        // instead of showing.
        more.getAdapter().getView(0, null, more).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setWidth(300);
        media.setHeight(200);
        // The picker's answer is built with PictureSelector.putIntentResult, holding one 300×200
        // LocalMedia, and is delivered to the activity as RESULT_OK.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    @Test
    public void theTopicEntryOpensThePickerByCategoryAndThePickedTopicIsSent() throws Exception {
        open();
        View entry = activity.findViewById(R.id.svga_topic);
        // The topic entry is shown only after it loads, so the click waits for it.
        Backend.await(entry::isShown);
        entry.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started topic activity shows its picker as a dialog, which is then taken from
        // ShadowDialog.
        Robolectric.buildActivity(ChatTopicGroupActivityDialog.class, next).setup();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup tabs = picker.findViewById(R.id.ll_topic_tabs);
        // Two tabs load from the backend; tab 1 is the category #旅行的意义.
        Backend.await(() -> tabs.getChildCount() == 2);
        assertEquals("#旅行的意义", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        RecyclerView topics = picker.findViewById(R.id.recyclerview);
        Backend.await(() -> topics.getChildCount() == 1);
        // The category holds one topic; tapping it sends the topic's text to the chat as an
        // ordinary text message.
        topics.getChildAt(0).performClick();
        Backend.await(() -> server.store.messages.size() == 1);
        assertEquals(text("去过的地方"), server.store.messages.get(0).get("content").getAsString());
    }

    @Test
    public void theMoreMenuFollowsRemarksReportsAndBlocks() throws Exception {
        open();
        // The menu is opened only once the presenter holds the chat user.
        Backend.await(() -> activity.chatWidget.chatPresenter.getChatUser() != null);
        // Each click on view_top_right shows the menu again, so each step reads the latest dialog.
        activity.findViewById(R.id.view_top_right).performClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menuItem(menu, "关注").performClick();
        Backend.await(() -> server.store.follows.get(101) != null && server.store.follows.get(101).contains(103));

        activity.findViewById(R.id.view_top_right).performClick();
        menuItem(ShadowDialog.getLatestDialog(), "设置备注").performClick();
        android.app.Dialog remark = ShadowDialog.getLatestDialog();
        ((TextView) remark.findViewById(R.id.et_remark)).setText("小晴");
        remark.findViewById(R.id.tv_confirm).performClick();
        // The remark replaces the title and is stored under signer and partner, remarks[101][103].
        Backend.await(() -> "小晴".equals(((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString()));
        assertEquals("小晴", server.store.remarks.get(101).get(103));

        activity.findViewById(R.id.view_top_right).performClick();
        menuItem(ShadowDialog.getLatestDialog(), "举报").performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        // Reporting only starts the report activity; nothing reaches the store at this point.
        assertTrue(report.getComponent().getClassName().endsWith("ReportActivity"));

        activity.findViewById(R.id.view_top_right).performClick();
        menuItem(ShadowDialog.getLatestDialog(), "拉黑").performClick();
        Backend.await(() -> server.store.blacklists.get(101) != null && server.store.blacklists.get(101).contains(103));
    }

    @Test
    public void aHighNobleForbidsAndAllowsTheChatUsersDynamicsFromTheMenu() throws Exception {
        // Noble level 8 is set on 101 before signing in again, so the signed-in user carries it
        // and the menu offers the forbid item.
        server.store.users.get(101).addProperty("noble_level", 8);
        Backend.signIn(server, 101);
        open();
        Backend.await(() -> activity.chatWidget.chatPresenter.getChatUser() != null);
        activity.findViewById(R.id.view_top_right).performClick();
        menuItem(ShadowDialog.getLatestDialog(), "动态禁言").performClick();
        Backend.await(() -> server.store.feedForbidden.contains(103));

        // The allow item is offered only once the chat user reports being forbidden, so that state
        // is awaited before the menu is reopened.
        Backend.await(() -> activity.chatWidget.chatPresenter.getChatUser().isForbidden());
        activity.findViewById(R.id.view_top_right).performClick();
        menuItem(ShadowDialog.getLatestDialog(), "解除动态禁言").performClick();
        Backend.await(() -> !server.store.feedForbidden.contains(103));
    }

    @Test
    public void aMessageToAUserWhoBlockedMeFailsWithTheBackendsReasonAndRepliesStillCome() throws Exception {
        // 103 has blocked 101, so the backend refuses 101's messages to 103.
        server.store.blacklists.computeIfAbsent(103, k -> new java.util.LinkedHashSet<>()).add(101);
        open();
        ChatInput2 input = activity.findViewById(R.id.chat_input);
        input.getEtContent().setText("在吗");
        // Keeps the send click clear of the 800 ms window for clicks too close to the last one, as
        // in the other sends.
        Thread.sleep(810);
        input.sendButton.performClick();
        Backend.await(() -> ShadowToast.showedToast("对方已将你拉黑"));
        Backend.await(() -> list.getChildCount() == 1);
        // The refused message stays in the list, marked failed with its progress hidden, while the
        // store holds nothing.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_send_fail).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.progress_status).getVisibility());
        assertTrue(server.store.messages.isEmpty());
        // the failed message holds no place among the backend's: the other user's still come
        server.store.addMessage(103, 101, "text/normal", text("刚才手滑了"));
        // 103's reply lands after the failed message, at row 1.
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("刚才手滑了", rowText(1).toString());
    }

    @Test
    public void aMessageSentBeforeTheNewestPageCameStaysAfterIt() throws Exception {
        // The newest page will hold 在忙吗, which is older than the message about to be sent.
        server.store.addMessage(103, 101, "text/normal", text("在忙吗"));
        server.store.blacklists.computeIfAbsent(103, k -> new java.util.LinkedHashSet<>()).add(101);
        // a slow network: the backend answers nothing until the message is on its way
        synchronized (server.store) {
            open();
            ChatInput2 input = activity.findViewById(R.id.chat_input);
            input.getEtContent().setText("在吗");
            Thread.sleep(810);
            input.sendButton.performClick();
        }
        // Although the send began before the page arrived, the page's message takes row 0 and the
        // failed send row 1.
        Backend.await(() -> ShadowToast.showedToast("对方已将你拉黑") && list.getAdapter().getItemCount() == 2);
        assertEquals("在忙吗", rowText(0).toString());
        assertEquals("在吗", rowText(1).toString());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_send_fail).getVisibility());
    }

    @Test
    public void aPageLeftWhileItAsksForNewMessagesAsksNoMore() throws Exception {
        server.store.addMessage(103, 101, "text/normal", text("在吗"));
        // asks counts only requests that carry after_id; hold makes the next such request wait on
        // left, and held signals that it is waiting.
        AtomicInteger asks = new AtomicInteger();
        AtomicBoolean hold = new AtomicBoolean();
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        // The original route is kept so the wrapper can still answer with the backend's normal
        // reply.
        BackendServer.Route messages = server.routeOf("ChatApi/getChatMessages");
        server.route("ChatApi/getChatMessages", (params, call) -> {
            if (!BackendServer.str(params, "after_id").isEmpty()) {
                asks.incrementAndGet();
                // getAndSet(false) makes only the first counted request after hold is set wait.
                if (hold.getAndSet(false)) {
                    held.countDown();
                    try {
                        left.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return messages.answer(params, call);
        });
        open();
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        hold.set(true);
        Backend.await(() -> held.getCount() == 0);
        // The page is paused while its request for newer messages is still held.
        controller.pause();
        // Added before the release, so the held request's answer carries 还在吗 and the list still
        // grows to 2.
        server.store.addMessage(103, 101, "text/normal", text("还在吗"));
        left.countDown();
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        // Snapshot taken after the held answer; a later request, made while the looper runs 5 s
        // ahead or during the extra second of real time, would raise asks.
        int asked = asks.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(1000);
        assertEquals(asked, asks.get());
    }

    @Test
    public void noChatWithOneselfAndSystemConversationsGoToTheirOwnScreen() {
        UserForm self = new UserForm();
        self.userid = 101;
        // Opening a chat with the signed-in user starts no activity.
        BaseApi.getInstance().getRouter().openChat(self);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // This overload takes an id, and 2 goes to the system chat activity.
        BaseApi.getInstance().getRouter().openChat(2);
        Intent system = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("k.i.w.i.m.assemble.activity.KiwiSystemChatActivity", system.getComponent().getClassName());
    }

    /** The menu's item with that label. */
    public static TextView menuItem(android.app.Dialog menu, String label) {
        // Matches the children of the dialog's ll_menu by exact text, and fails the test naming
        // the label when none matches.
        LinearLayout items = menu.findViewById(R.id.ll_menu);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (label.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                return (TextView) items.getChildAt(i);
            }
        }
        throw new AssertionError("no menu item " + label);
    }
}
