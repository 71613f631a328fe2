/*
 * Exercises the real-name verification forms as user 102 against a local test backend; the user's
 * stored record gets real_person_status 1 before sign-in. Setup selects the auth flavour, asks the
 * router for the verification with "normal_verify" and builds the auth activity from the intent
 * that the router started on the application. pick feeds the form a generated image as if it had
 * been chosen in the picture picker. The second test drops the flavour and checks that the other
 * form shows the in-review dialog.
 */
package k.i.w.i.m.realnameauth.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.dialog.ConfirmDialog2;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiRealNameAuthenticationActivity;
import k.i.w.i.m.assemble.activity.RealNameAuthenticationActivityAuth;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class RealNameAuthTest {
    private BackendServer server;
    private RealNameAuthenticationActivityAuth activity;

    @Before
    public void setUp() throws Exception {
        System.setProperty("app.flavour", "auth");
        server = Backend.start();
        // The field is set on the stored user before sign-in and before the screen opens.
        server.store.users.get(102).addProperty("real_person_status", 1);
        Backend.signIn(server, 102);
        BaseApi.getInstance().getRouter().authRealName("normal_verify");
        // The router starts the screen from the application, so its intent is read from the
        // application's shadow, not from an activity's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(RealNameAuthenticationActivityAuth.class, open).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.flavour");
    }

    private void pick(int tile) throws Exception {
        // A nanoTime-based name gives each pick its own file, so the two picks are two separate
        // uploads.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id" + System.nanoTime() + ".png");
        // Writes a real 8 by 8 PNG, so the picked path points to a readable image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        // PictureSelector ignores a pick within 800 ms of the last one, made by any screen.
        Thread.sleep(810);
        activity.findViewById(tile).performClick();
        // The tile's click starts the picker for a result; taking that started-for-result intent
        // lets the reply below be matched to it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Delivers RESULT_OK with one LocalMedia, packed by PictureSelector.putIntentResult.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    @Test
    public void checkedFormIsSubmittedForReview() throws Exception {
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_idcard)).setText("12345678901234");
        // A 14-digit number must be rejected with the wrong-ID toast before the images are
        // checked.
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals(activity.getString(R.string.id_number_is_wrong), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_idcard)).setText("11010519491231002X");
        // With an 18-character number the ID check passes, and the next toast asks for the held ID
        // photo.
        activity.findViewById(R.id.tv_commit).performClick();
        assertEquals(activity.getString(R.string.please_select_hold_identity_authentication_avatar), ShadowToast.getTextOfLatestToast());

        pick(R.id.rl_hold_identity_authentication);
        pick(R.id.rl_identity_authentication_avatar);
        activity.findViewById(R.id.tv_commit).performClick();
        // The submission is asynchronous; the wait ends once the server has written id_card_status
        // on the user, which must then be 0.
        Backend.await(() -> server.store.users.get(102).has("id_card_status"));
        assertEquals(0, server.store.users.get(102).get("id_card_status").getAsInt());
        // Each of the two picks reaches the server's file store.
        assertEquals(2, server.store.files.size());
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("实名认证已提交，审核中", ((TextView) result.findViewById(com.app.base.R.id.tv_content)).getText().toString());
        result.findViewById(com.app.base.R.id.tv_confirm).performClick();
        // Confirming the result dialog finishes the form.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void kiwiFormShowsASubmissionInReviewAndCloses() throws Exception {
        // Clearing the flavour switches this test to the default flavour; the intent the router
        // starts is then used to build the default form.
        System.clearProperty("app.flavour");
        // With id_card_status 0 already stored, the form must show the in-review dialog on
        // opening, without any input.
        server.store.users.get(102).addProperty("id_card_status", 0);
        BaseApi.getInstance().getRouter().openUrl("app://users/idcard_auth");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KiwiRealNameAuthenticationActivity kiwi = Robolectric.buildActivity(KiwiRealNameAuthenticationActivity.class, open).setup().get();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        Dialog state = ShadowDialog.getLatestDialog();
        assertEquals("实名认证已提交，审核中", ((TextView) state.findViewById(com.app.base.R.id.tv_content)).getText().toString());
        assertEquals(kiwi.getString(R.string.got_it), ((TextView) state.findViewById(com.app.base.R.id.tv_confirm)).getText().toString());
        state.findViewById(com.app.base.R.id.tv_confirm).performClick();
        assertTrue(kiwi.isFinishing());
    }
}
