/*
 * Drives the create-dynamic screen against a local backend with user 102 signed in. setUp seeds a
 * session, stores its sid and sets the current user, and tearDown stops the server. The test
 * checks the word counter and that publishing without a picture only shows a toast. It then adds a
 * picture and publishes, and checks the stored dynamic. publishWithPicture is public and static so
 * other tests can publish the same way.
 */
package z.albert.dynamic_auth_f.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import backend.BackendServer;
import k.i.w.i.m.assemble.activity_auth.CreateDynamicActivityAuth;
import testing.Backend;
import z.albert.dynamic_auth_f.R;

@RunWith(RobolectricTestRunner.class)
public class CreateDynamicTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The backend must be up before its session store is filled; the sid saved in SPManager
        // then matches the seeded session "s102", so requests run as user 102.
        server = Backend.start();
        server.store.sessions.put("s102", 102);
        SPManager.getInstance().putString("sid", "s102");
        RuntimeData.getInstance().setUser(new Gson().fromJson("{\"id\":102,\"nickname\":\"阿杰\"}", User.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void picturesAreNeededThenThePublishedDynamicLeadsTheFeed() throws Exception {
        CreateDynamicActivityAuth activity = Robolectric.buildActivity(CreateDynamicActivityAuth.class).setup().get();
        // The screen fills in after start, so typing waits until the record container is shown.
        Backend.await(() -> activity.createDynamicWidget.findViewById(R.id.cl_record_container).isShown());
        EditText content = activity.findViewById(R.id.et_content);
        content.setText("新动态");
        // The counter counts characters, not bytes: "新动态" has three characters, so it reads
        // "3/100字".
        assertEquals("3/100字", ((TextView) activity.findViewById(R.id.tv_word_length)).getText().toString());
        content.setText("");
        assertEquals("0/100字", ((TextView) activity.findViewById(R.id.tv_word_length)).getText().toString());
        // Text is put back so that the only thing stopping the next publish is the missing
        // picture.
        content.setText("新动态");

        // The publish button ignores a tap within 500 ms of the last guarded tap anywhere.
        Thread.sleep(510);
        activity.findViewById(R.id.view_top_right).performClick();
        assertEquals("发动态需图片哦～", ShadowToast.getTextOfLatestToast());

        publishWithPicture(activity);
        // Publishing closes the screen, so isFinishing going true marks the end of the upload and
        // the create call.
        Backend.await(activity::isFinishing);
        assertEquals("新动态", server.store.dynamics.get(0).get("content").getAsString());
        assertEquals(102, server.store.dynamics.get(0).get("user_id").getAsInt());
        // the picture was uploaded first: the dynamic holds the backend's address of it
        String url = server.store.dynamics.get(0).getAsJsonArray("file_urls").get(0).getAsString();
        // The URL is the server's base URL plus "/files/" plus a key, so stripping that prefix
        // leaves the key the file was stored under.
        assertTrue(server.store.files.containsKey(url.replace(server.baseUrl() + "/files/", "")));
    }

    /** Adds a picture from the phone, as PictureSelector hands it back, and taps 发布. */
    public static void publishWithPicture(CreateDynamicActivityAuth activity) throws Exception {
        // The file sits in the app cache dir so the picture path points at a real, readable file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sea1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A few bytes are written so that the file is not empty and has an image header.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, 1, 1});
        }
        LocalMedia picture = new LocalMedia();
        picture.setPath(file.getPath());
        picture.setMimeType("image/jpeg");
        // The picture list is handed straight to the widget's onActivityResult, packed by
        // PictureSelector.putIntentResult, in place of a real pick; 14 is passed as the request
        // code.
        activity.createDynamicWidget.onActivityResult(14, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picture))));
        // 600 ms is past the 500 ms guard, so this tap counts even when the caller tapped publish
        // just before.
        Thread.sleep(600);
        activity.findViewById(R.id.view_top_right).performClick();
    }
}
