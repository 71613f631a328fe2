/*
 * Checks through Robolectric that the router the app installs on BaseApi, an AppNavigator, turns
 * each call into the expected started activity, dialog or session change. Each test starts a
 * BackendServer, signs user 101 in and builds MainActivity, whose shadow records the intents it
 * starts. next() takes the most recent of those intents and returns its class name. Dialogs are
 * read from ShadowDialog, and asynchronous work runs through Backend.await, which advances the
 * main looper until a condition holds. Teardown clears the flavour property, leaves any voice room
 * and stops the server so that state set in one test does not reach the next.
 */
package navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import com.app.activity.WebActivity;
import com.app.dialog.ConfirmDialog2;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.Notify;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.dialog.RechargeDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.api.BaseApi;
import app.handler.BaseEventHandler;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.EditInfoActivityAuth;
import k.i.w.i.m.assemble.activity.KiwiChatActivity;
import k.i.w.i.m.assemble.activity.KiwiDynamicDetailActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyDetailActivity;
import k.i.w.i.m.assemble.activity.KiwiLantaRenActivity;
import k.i.w.i.m.assemble.activity.KiwiLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiMySettingActivity;
import k.i.w.i.m.assemble.activity.KiwiSeeLiveActivity;
import k.i.w.i.m.assemble.activity.KiwiSystemChatActivity;
import k.i.w.i.m.assemble.activity.KiwiUserDetailActivity;
import k.i.w.i.m.assemble.activity.MyAuthenticationActivity;
import popup.AccountDeletionDialog;
import popup.LoveTreeDialog;
import popup.TipPopupDialog;
import surface.SurfaceManager;
import teenagers.TeenagersPwdDialog;
import testing.Backend;

/**
 * The router the app installs (AppNavigator) from the calls the screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class AppNavigatorTest {
    /**
     * Backend replacement started for each test; tests seed or read its store directly.
     */
    private BackendServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Backend.start sets the app.api.base property, and it runs before MainActivity is built.
        server = Backend.start();
        // User 101 becomes the signed-in user, and later tests rely on that id: openChat(101), for
        // instance, is a chat with oneself.
        Backend.signIn(server, 101);
        // setup() takes the activity through create, start and resume, so it is the screen whose
        // shadow queues started intents.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Only the flavour test sets this property; clearing it keeps later tests on the default
        // flavour.
        System.clearProperty("app.flavour");
        // Runs after every test, whether or not that test entered a room.
        SurfaceManager.getInstance().leaveRoom();
        server.stop();
    }

    /**
     * Fetched anew on each call, so tests always go through whatever router BaseApi holds at that
     * moment.
     */
    private static BaseEventHandler router() {
        return BaseApi.getInstance().getRouter();
    }

    /**
     * Takes the intent off the shadow's queue, so each started intent is seen once and in order;
     * gives null when nothing was started.
     */
    private String next() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Gson builds the protocol beans, so the JSON inputs use the serialized field names, such as
     * recharge_url.
     */
    private static <T> T json(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void appInstallsTheNavigatorAsItsRouter() {
        // If any other router were installed, the casts to AppNavigator in later tests would fail.
        assertTrue(router() instanceof AppNavigator);
    }

    @Test
    public void screensOpenFromTheCallsOfTheirWidgets() {
        // next() is called straight after each call, so a call that started nothing leaves null
        // and fails its assertion.
        router().toUserDetail(102);
        assertEquals(KiwiUserDetailActivity.class.getName(), next());
        router().openChat(102);
        assertEquals(KiwiChatActivity.class.getName(), next());
        // Id 1 opens the system conversation screen rather than the ordinary chat.
        router().openChat(1);
        assertEquals(KiwiSystemChatActivity.class.getName(), next());
        router().openDynamicDetail("1");
        assertEquals(KiwiDynamicDetailActivity.class.getName(), next());
        router().openFamily("2");
        assertEquals(KiwiFamilyDetailActivity.class.getName(), next());
        router().toMySetting();
        assertEquals(KiwiMySettingActivity.class.getName(), next());
        // A room list holding a single room id is enough to start the live screen.
        router().openLiveRoom(json("{\"rooms\":[{\"id\":1}]}", LiveRoomP.class));
        assertEquals(KiwiSeeLiveActivity.class.getName(), next());
        // The target is the signed-in user, so nothing may start; the null also shows that no
        // earlier intent was left in the queue.
        router().openChat(101);
        assertNull("no chat with oneself", next());
    }

    @Test
    public void linksOpenTheWebPageOrTheScreenTheyName() {
        router().openUrl("url://m/guards/rule");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(WebActivity.URL).endsWith("/m/guards/rule"));
        router().openUrl("app://users/my_auth");
        assertEquals(MyAuthenticationActivity.class.getName(), next());
        router().openUrl("app://nowhere");
        assertEquals("an unknown app link falls back to the main screen", MainActivity.class.getName(), next());
    }

    @Test
    public void logoutEndsTheSessionAndLeavesOnlyTheLoginScreen() {
        // Both strings are passed empty; only the session state and the login start are checked.
        router().logout("", "");
        assertFalse(RuntimeData.getInstance().isLogin());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(KiwiLoginActivity.class.getName(), login.getComponent().getClassName());
        // Both flags must be set on the login intent; the mask ignores any other flags it carries.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(task, login.getFlags() & task);
    }

    @Test
    public void tipPopupsShowTheDialogOfTheirStyle() {
        // The style field picks the dialog: block_login gives a ConfirmDialog2 whose title view
        // shows the popup's title.
        router().showTipPopup(json("{\"style\":\"block_login\",\"title\":\"账号已被封禁\",\"content\":\"请联系客服\"}", TipPopup.class));
        Dialog blocked = ShadowDialog.getLatestDialog();
        assertTrue(blocked instanceof ConfirmDialog2 && blocked.isShowing());
        assertEquals("账号已被封禁", ((TextView) blocked.findViewById(k.i.w.i.m.assemble.R.id.tv_title)).getText().toString());
        // Only the latest dialog is checked, so earlier dialogs may still be open.
        router().showTipPopup(json("{\"style\":\"love_tree\",\"title\":\"爱情树\"}", TipPopup.class));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoveTreeDialog);
        // A style with no special case falls back to TipPopupDialog.
        router().showTipPopup(json("{\"style\":\"other\",\"title\":\"提示\"}", TipPopup.class));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipPopupDialog);
    }

    @Test
    public void rechargeShowsTheDiamondPacksOrTheWebPage() {
        // With type android_diamond the pack dialog appears; with type web, WebActivity starts on
        // recharge_url.
        router().recharge(json("{\"type\":\"android_diamond\"}", Recharge.class));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeDialog);
        router().recharge(json("{\"type\":\"web\",\"recharge_url\":\"url://m/noble\"}", Recharge.class));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HTTPCaller.Instance().getBaseUrl() + "/m/noble", web.getStringExtra(WebActivity.URL));
    }

    @Test
    public void teenagerDialogOnlyWhileNoPasswordIsSet() {
        // No password is stored yet, so the dialog must appear.
        router().showTeenagersDialog("");
        assertTrue(ShadowDialog.getLatestDialog() instanceof TeenagersPwdDialog);
        // Resetting makes the null check below see only dialogs shown after this point.
        ShadowDialog.reset();
        // The key is the signed-in id followed by teenages_pwd_key, giving 101teenages_pwd_key for
        // this user.
        SPManager.getInstance().putString(RuntimeData.getInstance().getUserId() + "teenages_pwd_key", "1234");
        router().showTeenagersDialog("");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreadBannerShowsOutsideChatsAndUnderNoFloatingWindow() throws Exception {
        // One conversation with three unread messages is synced into the local chat list; this is
        // the count the banner is expected to report.
        List<ChatListDM> chats = new Gson().fromJson("[{\"userId\":102,\"nickName\":\"阿青\",\"content\":\"在吗\",\"lastMsgId\":\"9\",\"unReadCount\":3}]",
                new TypeToken<List<ChatListDM>>() {}.getType());
        ChatListDM.sync(chats);
        // A view tagged floatwindow_call_dialog_tag is added to the decor view; while it is
        // present, the banner is expected to stay hidden.
        View floating = new View(main);
        floating.setTag("floatwindow_call_dialog_tag");
        ((ViewGroup) main.getWindow().getDecorView()).addView(floating);
        router().showMessageRemind("visible");
        // The condition is always true, so this only runs the main thread's queued work once
        // before the check.
        Backend.await(() -> true);
        // remindView and unreadCount are AppNavigator fields that this test reads directly,
        // because it shares their package.
        assertNull("a floating call window holds the banner back", ((AppNavigator) router()).remindView);

        ((ViewGroup) main.getWindow().getDecorView()).removeView(floating);
        router().showMessageRemind("visible");
        // Once the tagged view is removed, this waits for the banner view to exist and then checks
        // it took the count 3 from the synced chat.
        Backend.await(() -> ((AppNavigator) router()).remindView != null);
        assertEquals(3, ((AppNavigator) router()).unreadCount);
    }

    @Test
    public void incomingMessageTipShowsUnlessTheChatsAreInFront() throws Exception {
        Notify notify = json("{\"content\":\"你好\"}", Notify.class);
        // Only MainActivity is in front, with no chat screen, so the top tip view must be showing.
        router().showChatTip(notify);
        assertTrue(((AppNavigator) router()).topTipView.isShowingTip());
    }

    @Test
    public void accountDeletionDialogShowsOnTheMainThreadAndDeletesOnConfirm() throws Exception {
        User user = json("{\"id\":102,\"user_id\":102}", User.class);
        // The dialog is requested from a background thread; joining that thread and then idling
        // the main looper runs whatever was posted, so the dialog must be showing afterwards.
        Thread worker = new Thread(() -> router().showAccountDialog(user));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AccountDeletionDialog && dialog.isShowing());
        ((AppNavigator) router()).confirmAccountCancel(main, user);
        ShadowDialog.getLatestDialog().findViewById(k.i.w.i.m.assemble.R.id.tv_confirm).performClick();
        Backend.await(() -> !server.store.users.containsKey(102));
    }

    @Test
    public void voiceRoomRetryAfterLeavingTheLiveRoomKeepsTheRedPacket() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        // Enters room 2, so toLantaRen is called while a live room is still held.
        SurfaceManager.getInstance().enterRoom(2, false);
        Family family = new Family();
        family.setId(2);
        family.setRedPacketId("rp7");
        // After leaveRoom and 200 ms of looper time, KiwiLantaRenActivity must start with the same
        // Family, including the red packet id rp7.
        router().toLantaRen(family);
        SurfaceManager.getInstance().leaveRoom();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(KiwiLantaRenActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("rp7", ((Family) room.getSerializableExtra(com.app.activity.CoreActivity.PARAM)).getRedPacketId());
    }

    @Test
    public void editingAnotherUsersInfoFollowsTheFlavour() {
        // tearDown clears this again; under the auth flavour, another user's info opens
        // EditInfoActivityAuth.
        System.setProperty("app.flavour", "auth");
        router().toEditInfo(json("{\"id\":102}", User.class));
        assertEquals(EditInfoActivityAuth.class.getName(), next());
    }
}
