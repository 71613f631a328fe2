/*
 * Takes a photo on the living camera screen as user 102, with CAMERA granted and native graphics
 * mode on. The screen is expected to finish, and the next activity started on the application to
 * be KiwiLivingCertifResultActivity.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KiwiLivingCameraTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before the screen is built, so its permission check passes during setup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        server = Backend.start();
        Backend.signIn(server, 102);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPhotoLeadsToTheKiwiResultScreen() throws Exception {
        KiwiLivingCameraActivity camera = Robolectric.buildActivity(KiwiLivingCameraActivity.class, new Intent(app, KiwiLivingCameraActivity.class)).setup().get();
        camera.findViewById(R.id.tv_take_camera).performClick();
        Backend.await(camera::isFinishing);
        // The start is read from the application's shadow, not the camera activity's.
        assertEquals(KiwiLivingCertifResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
