/*
 * Robolectric test of the profile-completion screen for a newly added user with only a mobile and
 * a nickname. It opens the screen through the router, then checks the blank-nickname refusal and
 * the offered random nickname. It fills in age through the picker dialog, an avatar through a
 * faked picture-selector result, and sex through a confirm dialog. Finishing saves everything to
 * the server and starts MainActivity with the task cleared.
 */
package k.i.w.i.m.perfectinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bravatro.assemble.activity.MainActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiPerfectInformationActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class PerfectInformationTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requiredFieldsAreStoredThenHomeOpens() throws Exception {
        JsonObject fresh = new JsonObject();
        fresh.addProperty("mobile", "13900000199");
        fresh.addProperty("nickname", "用户0199");
        // store.add returns the stored object with the id the store assigned, which the test signs
        // in with and reads back at the end.
        int id = server.store.add(fresh).get("id").getAsInt();
        Backend.signIn(server, id);
        BaseApi.getInstance().getRouter().toPerfectInformation();
        // The router start happens without an activity, so it is recorded on the application's
        // shadow.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KiwiPerfectInformationActivity activity = Robolectric.buildActivity(KiwiPerfectInformationActivity.class, open).setup().get();
        EditText nickname = activity.findViewById(R.id.et_nickname);
        assertEquals("用户0199", nickname.getText().toString());

        // A whitespace-only nickname is refused with the nickname_not_null toast, so trimming
        // happens before the empty check.
        nickname.setText("  ");
        activity.findViewById(R.id.iv_finish).performClick();
        assertEquals(activity.getString(R.string.nickname_not_null), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_change_another_one).performClick();
        // The offered name arrives from the backend and has four characters. The offered name is
        // kept to compare with what the server stores.
        Backend.await(() -> nickname.getText().length() == 4);
        String offered = nickname.getText().toString();

        activity.findViewById(R.id.tv_select_age).performClick();
        // The picker layout is reached by child position: the NumberPicker sits in the third child
        // and the confirm view in the first. Setting the value 7 gives an age label starting with
        // 25, and 25 is what the server stores.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(2)).getChildAt(0)).setValue(7);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(((TextView) activity.findViewById(R.id.tv_select_age)).getText().toString().startsWith("25"));

        File avatar = new File(activity.getCacheDir(), "avatar.png");
        // Writes a small file into the cache directory for the faked picker result to return as
        // the avatar.
        Files.write(avatar.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'});
        // Keeps this click more than 0.8 seconds apart from the earlier ones.
        Thread.sleep(810);
        activity.findViewById(R.id.iv_avatar).performClick();
        LocalMedia media = new LocalMedia();
        media.setPath(avatar.getPath());
        // The avatar click starts the picture selector for a result. The result is delivered by
        // hand as RESULT_OK with one LocalMedia pointing at the file.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));

        // Choosing the man icon asks for confirmation, and once confirmed sex is stored as 1.
        activity.findViewById(R.id.iv_man).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_confirm).performClick();
        activity.findViewById(R.id.iv_finish).performClick();
        // The screen finishes only after the save succeeds, so the test waits for that before
        // reading the started intent and the store.
        Backend.await(activity::isFinishing);

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        JsonObject stored = server.store.users.get(id);
        assertEquals(offered, stored.get("nickname").getAsString());
        assertEquals(1, stored.get("sex").getAsInt());
        assertEquals(25, stored.get("age").getAsInt());
        // The avatar is uploaded to the backend, whose stored URL points under its /files/ path.
        assertTrue(stored.get("avatar_url").getAsString().startsWith(server.baseUrl() + "/files/"));
    }
}
