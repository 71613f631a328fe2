/*
 * Drives WeChat sign-in and binding end to end. The app's request to WeChat is taken from the
 * started intents, and a response built here is sent back through the WeChat SDK's message channel
 * into WXEntryActivity. setUp starts the app backend and a WeChat auth server, whose address goes
 * into the app.wechat.base property, and makes WeChat look installed. tapWeChatOnLoginScreen and
 * weChatAnswers must run in that order, because the answer reads the request the tap started.
 */
package k.i.w.i.m.assemble.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.MainActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.KiwiAccountSettingActivityAuth;
import k.i.w.i.m.assemble.activity.KiwiLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiMySettingActivity;
import k.i.w.i.m.assemble.activity.KiwiPerfectInformationActivity;
import popup.AccountDeletionDialog;
import testing.Backend;
import threadpool.ThreadPoolManager;
import wechatauth.WeChatAuthServer;

/** WeChat sign-in and binding, with the test in WeChat's part (installed, answering at WXEntryActivity). */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private BackendServer server;
    private WeChatAuthServer weChat;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        weChat = new WeChatAuthServer();
        System.setProperty("app.wechat.base", weChat.start());
        // WeChat installed, as the SDK checks it: com.tencent.mm signed with WeChat's certificate
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // The fake package is signed with the signature the SDK expects, read by reflection from
        // its private constant, so the SDK's installed check accepts it.
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @After
    public void tearDown() {
        server.stop();
        weChat.stop();
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing is waiting, so tests can assert that no screen was opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void tapWeChatOnLoginScreen() {
        // Clearing first makes the next started intent the one the WeChat tap sends.
        shadowOf(app).clearNextStartedActivities();
        KiwiLoginActivity login = Robolectric.buildActivity(KiwiLoginActivity.class).setup().get();
        // The agreement mark toggles on each click, so it is clicked only when not already
        // selected.
        if (!login.findViewById(R.id.iv_agreement_check).isSelected()) {
            login.findViewById(R.id.iv_agreement_check).performClick();
        }
        login.findViewById(R.id.iv_weixin_login).performClick();
    }

    /**
     * WeChat takes the app's request and answers it at the app's WXEntryActivity, through its
     * message channel: granted by the WeChat account (a code "account:once") or refused with errCode.
     */
    private void weChatAnswers(String account, int errCode) {
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // Only a granted answer carries a code, and the random suffix makes every code differ, so
        // signing in twice as the same account still uses two codes.
        resp.code = errCode == BaseResp.ErrCode.ERR_OK ? account + ":" + UUID.randomUUID() : null;
        // The state must echo the one in the request, which is rebuilt here from the intent's
        // extras.
        resp.state = new SendAuth.Req(request.getExtras()).state;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + app.getString(R.string.wechat_app_id);
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The wrapper reports WeChat's package name, so the message appears to come from WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // send only starts the intent, and building WXEntryActivity is what makes the app handle
        // the answer.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    @Test
    public void newWeChatUserCompletesProfileThenSignsInAgainAsSameAccount() throws Exception {
        tapWeChatOnLoginScreen();
        weChatAnswers("alice", BaseResp.ErrCode.ERR_OK);
        // The first sign-in of a new WeChat account leads to the profile-completion screen.
        Backend.await(() -> KiwiPerfectInformationActivity.class.getName().equals(nextStarted()));
        String id = RuntimeData.getInstance().getUserId();
        KiwiPerfectInformationActivity profile = Robolectric.buildActivity(KiwiPerfectInformationActivity.class).setup().get();
        assertFalse(profile.findViewById(R.id.iv_man).isSelected() || profile.findViewById(R.id.iv_woman).isSelected());
        profile.findViewById(R.id.iv_finish).performClick();
        // Finishing with neither sex chosen stops at the please_check_sex toast, leaving the
        // profile unfinished.
        assertEquals(app.getString(R.string.please_check_sex), ShadowToast.getTextOfLatestToast());

        BaseApi.getInstance().logout(null);
        tapWeChatOnLoginScreen();
        weChatAnswers("alice", BaseResp.ErrCode.ERR_OK);
        // The second sign-in as alice goes straight to MainActivity under the same user id, so the
        // first sign-in created the account even though its profile was never finished.
        Backend.await(() -> MainActivity.class.getName().equals(nextStarted()));
        assertEquals(id, RuntimeData.getInstance().getUserId());
    }

    /** 立即注销, then 取消 in 是否立即注销账号？: nothing is decided. */
    private void backOutOfTheQuestion(AccountDeletionDialog question) {
        question.findViewById(R.id.tv_cancel).performClick();
        // Idling the main looper lets the second dialog show before it is fetched as the latest
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
    }

    @Test
    public void anAccountBeingDeletedIsAskedAgainAfterBackingOut() throws Exception {
        tapWeChatOnLoginScreen();
        weChatAnswers("gina", BaseResp.ErrCode.ERR_OK);
        Backend.await(() -> RuntimeData.getInstance().isLogin());
        int gina = Integer.parseInt(RuntimeData.getInstance().getUserId());
        String openid = server.store.users.get(gina).get("weixin_openid").getAsString();
        // Marks gina's account as pending deletion directly in the store, then signs out, so the
        // next WeChat sign-in meets the deletion question.
        server.store.pendingDeletion.add(gina);
        BaseApi.getInstance().logout(null);
        tapWeChatOnLoginScreen();
        weChatAnswers("gina", BaseResp.ErrCode.ERR_OK);
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AccountDeletionDialog);
        // While the question is open, nobody is signed in.
        assertFalse(RuntimeData.getInstance().isLogin());
        backOutOfTheQuestion((AccountDeletionDialog) ShadowDialog.getLatestDialog());

        // Backing out decided nothing, so the same account is asked again.
        tapWeChatOnLoginScreen();
        weChatAnswers("gina", BaseResp.ErrCode.ERR_OK);
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AccountDeletionDialog);
        assertFalse(RuntimeData.getInstance().isLogin());
        backOutOfTheQuestion((AccountDeletionDialog) ShadowDialog.getLatestDialog());
        tapWeChatOnLoginScreen();
        weChatAnswers("hank", BaseResp.ErrCode.ERR_OK);
        Backend.await(() -> KiwiPerfectInformationActivity.class.getName().equals(nextStarted()));
        // A different WeChat account makes a new user, while gina stays pending deletion with its
        // openid unchanged and the signed-in id is not gina's.
        assertTrue(server.store.pendingDeletion.contains(gina));
        assertEquals(openid, server.store.users.get(gina).get("weixin_openid").getAsString());
        assertFalse(String.valueOf(gina).equals(RuntimeData.getInstance().getUserId()));
    }

    @Test
    public void cancelledAnswerSignsNobodyIn() throws Exception {
        // The user count before the attempt shows that the cancelled answer made no account.
        int accounts = server.store.users.size();
        tapWeChatOnLoginScreen();
        weChatAnswers("carol", BaseResp.ErrCode.ERR_USER_CANCEL);
        // The cancel toast is checked before any wait, right after WXEntryActivity has handled the
        // answer.
        assertEquals(app.getString(R.string.wechat_auth_cancel), ShadowToast.getTextOfLatestToast());
        Backend.await(() -> true);
        assertFalse(RuntimeData.getInstance().isLogin());
        assertEquals(accounts, server.store.users.size());
        assertNull(nextStarted());
    }

    /** 绑定微信, the second row of the settings screen, granted by WeChat. */
    private void bindIn(Class<? extends Activity> screen, int userId, String account) throws Exception {
        // bindIn signs in itself, so one test can call it for different users.
        Backend.signIn(server, userId);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView menus = activity.findViewById(R.id.recyclerview);
        // Besides the two menu rows, this waits for the signed-in user's is_bind_mobile flag to be
        // true.
        Backend.await(() -> menus.getChildCount() == 2 && RuntimeData.getInstance().getUser().isIs_bind_mobile());
        TextView state = menus.getChildAt(1).findViewById(R.id.tv_sub_title);
        assertEquals("未绑定", state.getText().toString());

        shadowOf(app).clearNextStartedActivities();
        menus.getChildAt(1).performClick();
        weChatAnswers(account, BaseResp.ErrCode.ERR_OK);
        // the screen's refresh (user and menus) all answered before the next user signs in
        ThreadPoolExecutor io = (ThreadPoolExecutor) ThreadPoolManager.getInstance().getIoExecutor();
        Backend.await(() -> "已绑定".equals(((TextView) menus.getChildAt(1).findViewById(R.id.tv_sub_title)).getText().toString()) && io.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The bound user's stored openid starts with o.
        assertTrue(server.store.users.get(userId).get("weixin_openid").getAsString().startsWith("o"));
        // Binding opens no screen.
        assertNull(nextStarted());
    }

    @Test
    public void bindingInKiwiAndAuthSettingsShowsWeChatBoundAndOpensNothing() throws Exception {
        // Because this sign-in request stays unanswered, the checks below show that the binding
        // answers are not taken as that sign-in, since no screen starts after either of them.
        tapWeChatOnLoginScreen(); // WeChat never answers this sign-in
        bindIn(KiwiMySettingActivity.class, 101, "dave");
        bindIn(KiwiAccountSettingActivityAuth.class, 102, "erin");
    }
}
