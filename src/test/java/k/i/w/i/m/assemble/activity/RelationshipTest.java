/*
 * Signs in as user 91 with fourteen fans and opens the relationship screen on its fans tab. It
 * checks paging, the profile a fan row opens, and that the follow tab swaps the list and title.
 * The server is started inside the test, and finally stops it even when an assertion fails.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class RelationshipTest {

    @Test
    public void fansShowPageByPageAndOtherTabsSwitchTheList() throws Exception {
        BackendServer server = Backend.start();
        try {
            // Edits the store that the running server shares while holding the store's own lock.
            synchronized (server.store) {
                // 91 has six fans in the seed; eight more make two pages.
                for (int id = 101; id <= 108; id++) {
                    server.store.follows(id).add(91);
                }
            }
            Backend.signIn(server, 91);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), KiwiRelationshipActivity.class)
                    .putExtra(CoreActivity.PARAM, "fans_fragment");
            KiwiRelationshipActivity activity = Robolectric.buildActivity(KiwiRelationshipActivity.class, intent).setup().get();
            assertEquals("粉丝", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());
            RecyclerView list = activity.findViewById(R.id.recyclerview);
            Backend.await(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
            // Once the first page is in, the store holds 14 for 91: the whole fan count (6 seeded
            // plus 8 added), not the 10 rows shown.
            assertEquals(14, (int) server.store.fansSeen.get(91));
            // Scrolling far down reaches the end of the first 10 rows and loads the remaining 4.
            list.scrollBy(0, 100000);
            Backend.await(() -> list.getAdapter().getItemCount() == 14);

            list.scrollToPosition(0);
            Backend.await(() -> list.findViewHolderForAdapterPosition(0) != null);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent profile = shadowOf(activity).getNextStartedActivity();
            assertEquals(KiwiUserDetailActivity.class.getName(), profile.getComponent().getClassName());
            // The first row opens the profile of the first fan in the store's own fan order for
            // 91.
            assertEquals((int) server.store.fans(91).get(0), ((UserForm) profile.getSerializableExtra(CoreActivity.PARAM)).getUserid());

            activity.findViewById(R.id.tv_tab_follow).performClick();
            // The follow tab reloads the same RecyclerView with 91's 4 followings.
            Backend.await(() -> list.getAdapter().getItemCount() == 4);
            assertEquals("关注", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
