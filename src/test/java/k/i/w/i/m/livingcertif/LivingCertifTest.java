/*
 * Runs the real-person check under the "auth" flavour: the router opens the intro screen, the
 * intro opens the camera, and the camera submits and opens the result screen. The backend then
 * marks user 102 as passed. The flavour property is set before the backend starts and cleared in
 * tearDown, so it only applies inside this test. CAMERA is granted up front, so the camera screen
 * has the permission.
 */
package k.i.w.i.m.livingcertif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiLivingCameraActivityAuth;
import k.i.w.i.m.assemble.activity.KiwiLivingCertifActivityAuth;
import k.i.w.i.m.assemble.activity.LivingCertifResultActivityAuth;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivingCertifTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        System.setProperty("app.flavour", "auth");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        server = Backend.start();
        Backend.signIn(server, 102);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.flavour");
    }

    /**
     * Router calls are not tied to an activity, so their intents are read from the application's
     * shadow.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void photoAndFramesAreSubmittedAndThePassIsShown() throws Exception {
        // The router starts the intro screen, and the intro is built from that captured intent.
        BaseApi.getInstance().getRouter().toLivingCertif();
        ActivityController<KiwiLivingCertifActivityAuth> intro = Robolectric.buildActivity(KiwiLivingCertifActivityAuth.class, nextStarted()).setup();
        intro.get().findViewById(k.i.w.i.m.livingcertif_auth.R.id.tv_auth).performClick();
        Intent camera = shadowOf(intro.get()).getNextStartedActivity();
        assertEquals(KiwiLivingCameraActivityAuth.class.getName(), camera.getComponent().getClassName());

        Activity cameraScreen = Robolectric.buildActivity(KiwiLivingCameraActivityAuth.class, camera).setup().get();
        cameraScreen.findViewById(k.i.w.i.m.livingcertif_auth.R.id.tv_take_camera).performClick();
        // The camera screen finishes after its submit, and its result intent is then read from the
        // application.
        Backend.await(cameraScreen::isFinishing);
        Intent result = nextStarted();
        assertEquals(LivingCertifResultActivityAuth.class.getName(), result.getComponent().getClassName());

        Activity resultScreen = Robolectric.buildActivity(LivingCertifResultActivityAuth.class, result).setup().get();
        TextView verdict = resultScreen.findViewById(R.id.tv_result);
        // The verdict text arrives from the backend, so it is awaited.
        Backend.await(() -> "认证通过".contentEquals(verdict.getText()));
        // A real_person_status of 1 is what the backend stores after the pass.
        assertEquals(1, server.store.users.get(102).get("real_person_status").getAsInt());
        // The photo and the two frames reached the backend.
        assertEquals(3, server.store.files.size());

        // The result screen's top-left control closes it.
        resultScreen.findViewById(k.i.w.i.m.assemble.R.id.view_top_left).performClick();
        assertTrue(resultScreen.isFinishing());
        // Pausing and resuming the intro makes it finish once the check is done, which is why the
        // test cycles it here.
        intro.pause().resume();
        assertTrue(intro.get().isFinishing());
    }
}
