/*
 * Records visits to user 91's profile by opening it as other users in turn through the router. It
 * then opens 91's who-viewed-me tab and checks that each visitor appears once, latest first.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class WatcherTabTest {

    @Test
    public void whoOpenedMyProfileShowsTheLatestFirst() throws Exception {
        BackendServer server = Backend.start();
        try {
            // 93, then 92, then 93 again open 91's profile; 91's look at his own is no visit.
            for (int visitor : new int[]{93, 92, 93, 91}) {
                Backend.signIn(server, visitor);
                // The router only starts an intent, and the profile activity is then built from
                // that intent, as the app would build it.
                BaseApi.getInstance().getRouter().toUserDetail(91);
                KiwiUserDetailActivity profile = Robolectric.buildActivity(KiwiUserDetailActivity.class,
                        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
                TextView nickname = profile.findViewById(R.id.tv_nickname);
                // Waiting for the nickname to load makes sure each profile's requests have
                // finished before the next user signs in.
                Backend.await(() -> nickname.length() > 0);
            }

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), KiwiWatcherTabActivity.class);
            KiwiWatcherTabActivity activity = Robolectric.buildActivity(KiwiWatcherTabActivity.class, intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            // Three visits give two rows: 93's two visits count once and 91's look at his own
            // profile is left out, with 93 (苏苏), the latest visitor, above 92 (周扬).
            Backend.await(() -> list.getChildCount() == 2);
            assertEquals("苏苏", ((TextView) list.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
            assertEquals("周扬", ((TextView) list.getChildAt(1).findViewById(R.id.tv_nickname)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
