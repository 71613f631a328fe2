/*
 * Seeds guard records for user 102, opens that user's guard list through the router as signed-in
 * user 101, and checks that it pages ten rows and then twelve, highest value first. The server is
 * started and stopped inside the test, using try/finally, rather than in setUp and tearDown.
 */
package k.i.w.i.m.guard;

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
import k.i.w.i.m.assemble.activity.KiwiUserGuardActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserGuardTest {

    @Test
    public void aUsersGuardsShowPageByPage() throws Exception {
        BackendServer server = Backend.start();
        try {
            Backend.signIn(server, 101);
            synchronized (server.store) {
                // 102 guards twelve users, 103 the most; the signed-in 101 guards 105.
                for (int id = 103; id <= 114; id++) {
                    // The value is 1000 - id, so user 103 gets 897, the highest, and must head the
                    // list.
                    GuardListTest.guard(server, 102, id, 1000 - id);
                }
                // This row has a larger value but a different guardian. The check on the first
                // nickname shows it does not appear in 102's list.
                GuardListTest.guard(server, 101, 105, 5000);
            }
            BaseApi.init();
            BaseApi.getInstance().getRouter().toUserGuard(102);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            KiwiUserGuardActivity activity = Robolectric.buildActivity(KiwiUserGuardActivity.class, intent).setup().get();

            RecyclerView list = activity.myGuardFragment.recyclerView;
            Backend.await(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(0) != null);
            TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nickname);
            assertEquals("晴天", first.getText().toString());
            // Scrolling past the end loads the second page, which brings the count from 10 to 12.
            list.scrollBy(0, 100000);
            Backend.await(() -> list.getAdapter().getItemCount() == 12);
        } finally {
            server.stop();
        }
    }
}
