package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class KiwiCreateDynamicTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 102);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDynamicWithAPictureIsPublished() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KiwiCreateDynamicActivity.class).putExtra(CoreActivity.PARAM, (UserForm) null);
        KiwiCreateDynamicActivity activity = Robolectric.buildActivity(KiwiCreateDynamicActivity.class, open).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("周末去爬山");
        LocalMedia picture = new LocalMedia();
        picture.setPath("/sdcard/DCIM/a.jpg");
        picture.setMimeType("image/jpeg");
        activity.createDynamicWidget.onActivityResult(14, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picture))));
        // The publish button ignores a tap within 500 ms of the last guarded tap anywhere.
        Thread.sleep(510);
        activity.findViewById(R.id.view_top_right).performClick();
        Backend.await(activity::isFinishing);
        assertEquals("周末去爬山", server.store.dynamics.get(0).get("content").getAsString());
        assertEquals(102, server.store.dynamics.get(0).get("user_id").getAsInt());
    }
}
