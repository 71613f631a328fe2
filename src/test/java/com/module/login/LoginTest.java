/*
 * Robolectric tests of the sign-in flow: the launcher's choice between login and main, the
 * agreement gate on the login screen, the phone number check, the code step against the backend, a
 * new account's profile step and the account-deletion prompt. Each test starts its own backend and
 * builds screens directly. The next started screen is read from the activity's shadow or, for the
 * main and profile screens, from the application's. Signed-in state is read back through
 * RuntimeData.
 */
package com.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.InputPhoneLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiPerfectInformationActivity;
import k.i.w.i.m.assemble.activity.KiwiPhoneLoginActivity;
import logintype.LoginTypeDialog;
import popup.AccountDeletionDialog;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the class name of the next activity this activity started, or null when there is
     * none. Each call takes that entry off the shadow's queue.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String nextStartedByApp() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void launcherSendsSignedOutUserToLoginAndStoredSessionToMain() {
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // With no stored user, the launcher goes to the login screen.
        assertEquals(KiwiLoginActivity.class.getName(), nextStarted(first));

        // A user set in RuntimeData is enough for a second launcher to go to the main screen.
        RuntimeData.getInstance().setUser(new Gson().fromJson("{\"id\":101,\"nickname\":\"小雨\"}", User.class));
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(again));
    }

    @Test
    public void signInWaitsForTheAgreement() {
        KiwiLoginActivity activity = Robolectric.buildActivity(KiwiLoginActivity.class).setup().get();
        activity.findViewById(R.id.ll_phone_login).performClick();
        // Tapping phone login with the agreement unticked shows the login-type dialog, and nothing
        // is started until the user agrees.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginTypeDialog && dialog.isShowing());
        assertNull(nextStarted(activity));

        dialog.findViewById(R.id.tv_agree).performClick();
        // Agreeing ticks the agreement box and moves on to phone input in one step.
        assertTrue(activity.findViewById(R.id.iv_agreement_check).isSelected());
        assertEquals(InputPhoneLoginActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void oneKeySignInUnavailableOffersPhoneSignIn() throws Exception {
        KiwiLoginActivity activity = Robolectric.buildActivity(KiwiLoginActivity.class).setup().get();
        // The box is ticked first so that the agreement dialog does not get in the way.
        activity.findViewById(R.id.iv_agreement_check).performClick();
        activity.findViewById(R.id.tv_login).performClick();
        View container = activity.findViewById(R.id.ll_login_container);
        // One-key sign-in does not go through under the test, so the first tap only shows the
        // login container. The second tap then opens phone input.
        Backend.await(() -> container.getVisibility() == View.VISIBLE);
        assertNull(nextStarted(activity));

        activity.findViewById(R.id.tv_login).performClick();
        Backend.await(() -> InputPhoneLoginActivity.class.getName().equals(nextStarted(activity)));
    }

    @Test
    public void weChatSignInIsRefusedWithoutWeChat() {
        KiwiLoginActivity activity = Robolectric.buildActivity(KiwiLoginActivity.class).setup().get();
        activity.findViewById(R.id.iv_agreement_check).performClick();
        activity.findViewById(R.id.iv_weixin_login).performClick();
        // The Robolectric device has no WeChat installed, so sign-in is refused with this toast.
        assertEquals(app.getString(R.string.wechat_no_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNumberIsCheckedBeforeTheCodeStep() {
        InputPhoneLoginActivity activity = Robolectric.buildActivity(InputPhoneLoginActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.et_phone);
        // An empty number gets the empty toast and seven digits get the length toast. Eleven
        // digits pass and are passed on as PARAM.
        activity.findViewById(R.id.iv_login_next).performClick();
        assertEquals(app.getString(R.string.phone_number_not_null), ShadowToast.getTextOfLatestToast());
        phone.setText("1391234");
        activity.findViewById(R.id.iv_login_next).performClick();
        assertEquals(app.getString(R.string.phone_number_length_error), ShadowToast.getTextOfLatestToast());

        phone.setText("13912345678");
        activity.findViewById(R.id.iv_login_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KiwiPhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13912345678", next.getStringExtra(CoreActivity.PARAM));
    }

    @Test
    public void codeFromTheBackendSignsInAndOpensMain() throws Exception {
        Intent intent = new Intent(app, KiwiPhoneLoginActivity.class).putExtra(CoreActivity.PARAM, "13800000102");
        KiwiPhoneLoginActivity activity = Robolectric.buildActivity(KiwiPhoneLoginActivity.class, intent).setup().get();
        // The code step asks for a code as soon as it opens. The test waits for the success toast,
        // then reads the code the backend stored for this number.
        Backend.await(() -> app.getString(R.string.send_verification_code_success).equals(ShadowToast.getTextOfLatestToast()));
        String code = server.store.codes.get("13800000102");

        EditText codeEdit = activity.findViewById(R.id.et_verifiycode);
        // Whichever of the two six-digit values differs from the real code is typed, so this code
        // is always wrong.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.iv_login_next).performClick();
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the user signed out.
        assertFalse(RuntimeData.getInstance().isLogin());

        codeEdit.setText(code);
        activity.findViewById(R.id.iv_login_next).performClick();
        // The main screen is read from the application's shadow, not the activity's.
        Backend.await(() -> MainActivity.class.getName().equals(nextStartedByApp()));
        assertEquals("阿杰", RuntimeData.getInstance().getUser().getNickname());
        assertTrue(activity.isFinishing());
    }

    /** The code step for phone, with the code the backend sent to it, tapped through. */
    private KiwiPhoneLoginActivity signInByCode(String phone) throws Exception {
        Intent intent = new Intent(app, KiwiPhoneLoginActivity.class).putExtra(CoreActivity.PARAM, phone);
        KiwiPhoneLoginActivity activity = Robolectric.buildActivity(KiwiPhoneLoginActivity.class, intent).setup().get();
        // Waits until the backend holds a code for this number before typing it.
        Backend.await(() -> server.store.codes.containsKey(phone));
        ((EditText) activity.findViewById(R.id.et_verifiycode)).setText(server.store.codes.get(phone));
        activity.findViewById(R.id.iv_login_next).performClick();
        return activity;
    }

    @Test
    public void aNewNumberGoesOnToCompleteTheProfile() throws Exception {
        signInByCode("13655554444");
        Backend.await(() -> KiwiPerfectInformationActivity.class.getName().equals(nextStartedByApp()));
        // A new number gets a default nickname ending in its last four digits, and sex -1.
        assertEquals("用户4444", RuntimeData.getInstance().getUser().getNickname());
        assertEquals(-1, RuntimeData.getInstance().getUser().getSex());
    }

    @Test
    public void anAccountBeingDeletedIsAskedAndKeptOnKeepUsing() throws Exception {
        // the seed's user 98 asked for the deletion of his account
        signInByCode("13800000308");
        // Sign-in stops at the deletion dialog, and the user stays signed out until a choice is
        // made.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AccountDeletionDialog);
        assertFalse(RuntimeData.getInstance().isLogin());

        // Confirming keeps the account: the user is signed in as 98 and the backend clears the
        // pending deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Backend.await(() -> MainActivity.class.getName().equals(nextStartedByApp()));
        assertEquals("98", RuntimeData.getInstance().getUserId());
        assertFalse(server.store.pendingDeletion.contains(98));
    }

    @Test
    public void fetchedUserHandedToTheLoginScreensSignsIn() {
        User user = new Gson().fromJson("{\"id\":102,\"nickname\":\"阿杰\"}", User.class);
        KiwiLoginActivity login = Robolectric.buildActivity(KiwiLoginActivity.class).setup().get();
        // Both screens accept a fetched user directly, through updateUser and bindUser, and each
        // one signs in and opens the main screen.
        login.updateUser(user);
        assertEquals(MainActivity.class.getName(), nextStartedByApp());
        assertTrue(login.isFinishing());

        InputPhoneLoginActivity input = Robolectric.buildActivity(InputPhoneLoginActivity.class).setup().get();
        input.bindUser(user);
        assertEquals(MainActivity.class.getName(), nextStartedByApp());
        assertEquals("102", RuntimeData.getInstance().getUserId());
    }

    @Test
    public void phoneCodeStepWithoutNumberCloses() {
        KiwiPhoneLoginActivity activity = Robolectric.buildActivity(KiwiPhoneLoginActivity.class).setup().get();
        // With no phone number extra, the code step finishes at once.
        assertTrue(activity.isFinishing());
    }
}
