/*
 * Has user 92 greet 91 and 91 greet 93 through the real API. It then opens 91's list of greetings
 * received, checks that it holds only 92's greeting, and checks that tapping it starts a chat with
 * 92. The server is stopped in finally whether or not the checks pass.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Ring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiFactory;
import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class SayHelloTest {

    @Test
    public void aGreetingReceivedOpensItsChat() throws Exception {
        BackendServer server = Backend.start();
        try {
            // 92 accosts 91, 91 accosts 93: only 92's greeting is one 91 received.
            accost(server, 92, 91);
            // This call leaves 91 signed in, so the screen opened next shows 91's greetings.
            accost(server, 91, 93);

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), KiwiSayHelloActivity.class);
            KiwiSayHelloActivity activity = Robolectric.buildActivity(KiwiSayHelloActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            // One row only, because 91's own greeting to 93 is one sent, not received.
            Backend.await(() -> list.getChildCount() == 1);
            assertEquals("周扬", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());

            list.getChildAt(0).performClick();
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(KiwiChatActivity.class.getName(), chat.getComponent().getClassName());
            // The chat is opened for the greeter, 92, passed as a UserForm under
            // CoreActivity.PARAM.
            assertEquals(92, ((UserForm) chat.getSerializableExtra(CoreActivity.PARAM)).getUserid());
        } finally {
            server.stop();
        }
    }

    /**
     * Signs in as from and sends a ring to to with the user_detail source, then blocks until the
     * callback has run, so the backend has answered before the next sign-in.
     */
    private static void accost(BackendServer server, int from, int to) throws InterruptedException {
        Backend.signIn(server, from);
        // A one-element array lets the anonymous callback set a flag that the waiting lambda
        // reads, since a captured local could not be reassigned.
        boolean[] done = {false};
        ApiFactory.getRemoteApi().ring("user_detail", to, new RequestDataCallback<Ring>() {
            @Override
            public void dataCallback(Ring ring) {
                done[0] = true;
            }
        });
        Backend.await(() -> done[0]);
    }
}
