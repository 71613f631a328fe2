/*
 * Publishes a dynamic as user 102. The create screen is opened with a null UserForm as PARAM and
 * content is typed. The picture step is delegated to CreateDynamicTest.publishWithPicture. The
 * test then expects the screen to finish and the first stored dynamic to carry that content and
 * user_id 102.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;
import z.albert.dynamic_auth_f.create.CreateDynamicTest;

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
        // The cast selects the Serializable putExtra overload for the null value, so the PARAM
        // extra is present but null.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KiwiCreateDynamicActivity.class).putExtra(CoreActivity.PARAM, (UserForm) null);
        KiwiCreateDynamicActivity activity = Robolectric.buildActivity(KiwiCreateDynamicActivity.class, open).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("周末去爬山");
        CreateDynamicTest.publishWithPicture(activity);
        Backend.await(activity::isFinishing);
        // No other dynamic is added in this test, so the published one is expected at index 0.
        assertEquals("周末去爬山", server.store.dynamics.get(0).get("content").getAsString());
        assertEquals(102, server.store.dynamics.get(0).get("user_id").getAsInt());
    }
}
