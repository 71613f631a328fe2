/*
 * Opens the profile-editing, setting and report screens with the extra a router would pass, signed
 * in as user 101 against a local backend, and drives each one through its taps. Screens are built
 * by open and read through value. Their effects are checked both on screen (toasts, rows, activity
 * results) and in the backend's store. Each test gets a server from setUp and stops it in
 * tearDown.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.form.UserForm;
import com.app.model.protocol.UserOptionP;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;

/** The router's profile, setting and report screens, opened as the router opens them. */
@RunWith(RobolectricTestRunner.class)
public class RouterSettingScreensTest {
    private BackendServer server;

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
     * Builds the screen through its full create-start-resume setup. The form goes under
     * CoreActivity.PARAM only when one is given, so a null form opens the screen with no extra at
     * all.
     */
    private static <T extends Activity> T open(Class<T> screen, Serializable form) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (form != null) {
            intent.putExtra(CoreActivity.PARAM, form);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The value shown in the row at position of the screen's rows. */
    private static String value(Activity activity, int position) {
        ViewGroup rows = activity.findViewById(R.id.ll_rows);
        // getChildAt returns null past the last row, so a position beyond the rows fails with a
        // NullPointerException rather than yielding an empty string.
        return ((TextView) rows.getChildAt(position).findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void nicknameIsHandedBackToTheEditor() throws Exception {
        UserOptionP option = new UserOptionP();
        option.setNickname("小雨");
        KiwiNickNameActivity screen = open(KiwiNickNameActivity.class, option);
        EditText nickname = screen.findViewById(R.id.et_nickname);
        assertEquals("小雨", nickname.getText().toString());

        // A single space counts as empty: the save tap only shows the nickname_not_null toast, and
        // the screen stays open.
        nickname.setText(" ");
        screen.findViewById(R.id.view_top_right).performClick();
        assertEquals(screen.getString(R.string.nickname_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.tv_random).performClick();
        // The random name is filled in asynchronously, so this waits until the field holds
        // something other than whitespace.
        Backend.await(() -> nickname.getText().toString().trim().length() > 0);
        String name = nickname.getText().toString();
        // The suggested name must be one that no stored user already has.
        assertTrue(server.store.users.values().stream().noneMatch(user -> name.equals(user.get("nickname").getAsString())));
        screen.findViewById(R.id.view_top_right).performClick();
        assertTrue(screen.isFinishing());
        // Saving hands the name back to the caller as a RESULT_OK result carrying the extra str.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(name, shadowOf(screen).getResultIntent().getStringExtra("str"));
    }

    @Test
    public void phoneIsBoundWithTheCodeSentToIt() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("nickname", "微信用户");
        // store.add gives the new user an id, and this account has a nickname but no mobile, so a
        // phone can be bound to it.
        int id = server.store.add(user).get("id").getAsInt();
        Backend.signIn(server, id);
        KiwiBindMobileActivity screen = open(KiwiBindMobileActivity.class, null);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900000001");
        screen.findViewById(R.id.tv_send_code).performClick();
        // Waits for the success toast, which follows the backend's answer to the send request, so
        // a code for the number is then in store.codes.
        Backend.await(() -> screen.getString(R.string.send_verification_code_success).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.store.codes.get("13900000001"));
        screen.findViewById(R.id.tv_bind).performClick();

        Backend.await(screen::isFinishing);
        assertEquals("13900000001", server.store.users.get(id).get("mobile").getAsString());
        // Binding also updates the signed-in user held in RuntimeData, not only the store.
        assertTrue(RuntimeData.getInstance().getUser().isIs_bind_mobile());
        assertEquals(screen.getString(R.string.bind_mobile_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneOfAnotherAccountOrAWrongCodeIsNotBound() throws Exception {
        // Runs as user 101, whose stored mobile is 13800000101, while 13800000102 is taken by
        // another account.
        KiwiBindMobileActivity screen = open(KiwiBindMobileActivity.class, null);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000102");
        screen.findViewById(R.id.tv_send_code).performClick();
        // Here the wait is on the store itself, since no toast is checked after the send.
        Backend.await(() -> server.store.codes.containsKey("13800000102"));
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.store.codes.get("13800000102"));
        screen.findViewById(R.id.tv_bind).performClick();
        Backend.await(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900000002");
        ((EditText) screen.findViewById(R.id.et_code)).setText("000000");
        screen.findViewById(R.id.tv_bind).performClick();
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // Neither failed attempt changed 101's own mobile.
        assertEquals("13800000101", server.store.users.get(101).get("mobile").getAsString());
    }

    @Test
    public void videoFeeIsPickedAndSaved() throws Exception {
        // Switches to user 92, whose fee rows the screen loads from the backend.
        Backend.signIn(server, 92);
        KiwiFeeSettingActivity screen = open(KiwiFeeSettingActivity.class, null);
        Backend.await(() -> ((ViewGroup) screen.findViewById(R.id.ll_rows)).getChildCount() == 3);
        assertEquals(screen.getString(R.string.fee_free), value(screen, 0));
        assertEquals("30钻石/分钟", value(screen, 2));

        ((ViewGroup) screen.findViewById(R.id.ll_rows)).getChildAt(2).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The dialog's views are reached by position: the content frame's first child holds, at
        // index 2, the group with the NumberPicker, and at index 0, the row whose third view is
        // clicked to confirm.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) root.getChildAt(2)).getChildAt(0)).setValue(4);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();

        // The row text changes only after the save answers, and the store keeps the same text
        // under video_price_text.
        Backend.await(() -> "60钻石/分钟".equals(value(screen, 2)));
        assertEquals("60钻石/分钟", server.store.users.get(92).get("video_price_text").getAsString());
        assertEquals(screen.getString(R.string.fee_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoAnsweringIsTurnedOnAtTheBackend() throws Exception {
        KiwiGoddessSettingActivity screen = open(KiwiGoddessSettingActivity.class, null);
        ViewGroup rows = screen.findViewById(R.id.ll_rows);
        // Rows come from the backend, so the screen has two of them only after it has answered.
        Backend.await(() -> rows.getChildCount() == 2);
        SwitchButton video = rows.getChildAt(0).findViewById(R.id.sb_switch);
        assertEquals("视频接听", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertFalse(video.isChecked());

        // Flipping the switch alone sends the change, with no separate save tap.
        video.setChecked(true);
        Backend.await(() -> server.store.intOf(101, "video_goddess_status") == 1);
        // The row is looked up again rather than reusing video, so the check still holds if the
        // screen rebuilds its rows after saving.
        Backend.await(() -> ((SwitchButton) rows.getChildAt(0).findViewById(R.id.sb_switch)).isChecked());
        // Turning on video answering leaves audio answering at 0.
        assertEquals(0, server.store.intOf(101, "audio_goddess_status"));
    }

    @Test
    public void permissionsShowTheirStateAndOpenTheSystemSettings() {
        // Only the camera is granted, so row 0 reads granted and row 1 denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        KiwiPermissionSettingActivity screen = open(KiwiPermissionSettingActivity.class, null);
        assertEquals(screen.getString(R.string.permission_granted), value(screen, 0));
        assertEquals(screen.getString(R.string.permission_denied), value(screen, 1));

        ((ViewGroup) screen.findViewById(R.id.ll_rows)).getChildAt(1).performClick();
        // Tapping a denied row opens the system details page for this app, addressed by a package:
        // URI.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + screen.getPackageName(), next.getDataString());
    }

    @Test
    public void networkReportTellsWhetherTheBackendAnswersAndHowLongItTook() throws Exception {
        KiwiNetworkReportActivity screen = open(KiwiNetworkReportActivity.class, null);
        Backend.await(() -> screen.getString(R.string.network_reached).equals(value(screen, 1)));
        // The latency row is a whole number of milliseconds followed by 毫秒, such as 12 毫秒.
        assertTrue(value(screen, 2).matches("\\d+ 毫秒"));
        assertEquals(screen.getString(R.string.network_account_valid), value(screen, 3));

        // With the server stopped, a retry must report the backend as unreached yet still show how
        // long the attempt took.
        server.stop();
        screen.findViewById(R.id.tv_retry).performClick();
        Backend.await(() -> value(screen, 1).startsWith(screen.getString(R.string.network_unreached)));
        assertTrue(value(screen, 2).matches("\\d+ 毫秒"));
    }

    @Test
    public void reportNeedsAReasonAndReachesTheBackend() throws Exception {
        UserForm form = new UserForm();
        // The form names user 102 as the one reported, with from set to report_user.
        form.setUserid(102);
        form.setFrom("report_user");
        KiwiReportActivity screen = open(KiwiReportActivity.class, form);
        // With no reason picked, the submit tap stops at the report_reason_empty toast.
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals(screen.getString(R.string.report_reason_empty), ShadowToast.getTextOfLatestToast());

        RadioGroup reasons = screen.findViewById(R.id.rg_reason);
        // The second radio child is the reason whose text, 广告骚扰, the backend stores.
        reasons.getChildAt(1).performClick();
        ((EditText) screen.findViewById(R.id.et_content)).setText("一直发广告");
        screen.findViewById(R.id.tv_submit).performClick();

        Backend.await(screen::isFinishing);
        JsonObject report = server.store.reports.get(0);
        assertEquals(101, report.get("reporter").getAsInt());
        // The reported id reaches the store as a string, while the reporter is the number 101,
        // taken from the signed-in user because the form does not carry it.
        assertEquals("102", report.get("user_id").getAsString());
        assertEquals("广告骚扰", report.get("reason").getAsString());
        assertEquals("一直发广告", report.get("content").getAsString());
        // The latest toast is no longer the empty-reason one, so the second submit passed that
        // check.
        assertNotEquals(screen.getString(R.string.report_reason_empty), ShadowToast.getTextOfLatestToast());
    }
}
