/*
 * Exercises the path to opening a voice room. The prepare helper asks the LantaRen API for a
 * VoiceRoomPrepare through the same call the router makes. The first test hands that object to the
 * create screen, submits a room name and builds KiwiLantaRenActivity from the intent the create
 * screen started. Camera and microphone permissions are granted, and a server is started before
 * each test and stopped after it. User 91 gets a prepare the screen can use, while user 97 gets
 * one carrying an error reason.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.app.activity.CoreActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.VoiceRoomPrepare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiFactory;
import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class CreateLantaRenTest {
    /**
     * Set in setUp and stopped in tearDown, so each test works against its own server.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The voice room asks for the camera and microphone; the user allows them.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the router asks before it opens the create screen. */
    private static VoiceRoomPrepare prepare(String roomId) throws Exception {
        // The callback fills this reference, and the helper reads it only after Backend.await sees
        // it non-null.
        AtomicReference<VoiceRoomPrepare> answer = new AtomicReference<>();
        ApiFactory.getLantaRenApi().prepare(roomId, new RequestDataCallback<VoiceRoomPrepare>() {
            @Override
            public void dataCallback(VoiceRoomPrepare prepare) {
                answer.set(prepare);
            }
        });
        Backend.await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void thePatriarchOpensTheRoomUnderANameAndEntersIt() throws Exception {
        Backend.signIn(server, 91);
        VoiceRoomPrepare prepare = prepare("101");
        // The object handed to the create screen is set to carry the same id "101" that was asked
        // for.
        prepare.setId("101");
        KiwiCreateLantaRenActivity create = Robolectric.buildActivity(KiwiCreateLantaRenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KiwiCreateLantaRenActivity.class).putExtra(CoreActivity.PARAM, prepare)).setup().get();
        // Both texts come from the prepare data: the default room name asserted next is the family
        // name "星河家族" followed by "的语音房".
        assertEquals("星河家族", ((TextView) create.findViewById(R.id.tv_family_name)).getText().toString());
        assertEquals("星河家族的语音房", create.nameEdit.getText().toString());
        create.nameEdit.setText("星河夜谈");
        create.findViewById(R.id.tv_commit).performClick();
        Backend.await(create::isFinishing);
        // The room screen is built only from this started intent, so the name typed on the create
        // screen has to reach nameText through that intent or through the backend.
        Intent room = shadowOf(create).getNextStartedActivity();
        KiwiLantaRenActivity lantaRen = Robolectric.buildActivity(KiwiLantaRenActivity.class, room).setup().get();
        Backend.await(() -> lantaRen.lantaRenWidget.nameText.length() > 0);
        assertEquals("星河夜谈", lantaRen.lantaRenWidget.nameText.getText().toString());
    }

    @Test
    public void aMemberMayNotOpenTheRoom() throws Exception {
        // User 97 is signed in, and the prepare answer carries an error reason instead of letting
        // the room open.
        Backend.signIn(server, 97);
        VoiceRoomPrepare prepare = prepare("101");
        assertEquals("只有族长和长老可以开启语音房", prepare.getError_reason());
    }
}
