/*
 * Seeds guard records, opens the guard screen through the router and checks both tabs, as user
 * 101. The first tab lists the users 101 guards: ten rows load first with the highest value on
 * top, and scrolling to the end loads the last two. The second tab lists who guards 101: a single
 * row without the guarded marker, whose tap opens user 104's profile. guard is package-visible so
 * that UserGuardTest can seed rows the same way.
 */
package k.i.w.i.m.guard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;
import com.app.model.form.UserForm;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.KiwiGuardActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class GuardListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
        // The store's monitor is held while seeding, so these additions do not interleave with
        // other code that synchronizes on the same store.
        synchronized (server.store) {
            // 101 guards twelve users, 102 the most; 104 guards 101.
            for (int id = 102; id <= 113; id++) {
                // The value is 1000 - id, so user 102 gets 898, the highest, and user 113 gets
                // 887. The first row's tv_num of "898" comes from this.
                guard(server, 101, id, 1000 - id);
            }
            guard(server, 104, 101, 66);
        }
    }

    /**
     * Appends one record with guardian, guarded and value to the store's guards. Both callers hold
     * the store lock when they call it.
     */
    static void guard(BackendServer server, int guardian, int guarded, int value) {
        JsonObject guard = new JsonObject();
        guard.addProperty("guardian", guardian);
        guard.addProperty("guarded", guarded);
        guard.addProperty("value", value);
        server.store.guards.add(guard);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns null while the position is not laid out, so the awaits can keep polling it without a
     * null check of their own.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bothGuardListsPageByPageAndOpenTheUser() throws Exception {
        BaseApi.init();
        BaseApi.getInstance().getRouter().toGuard();
        // The router starts the activity from the application, so the intent is taken from the
        // application's shadow and then built by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KiwiGuardActivity activity = Robolectric.buildActivity(KiwiGuardActivity.class, intent).setup().get();

        RecyclerView mine = activity.myGuardFragment.recyclerView;
        // The first page holds ten rows. Scrolling by 100000 px reaches the bottom, which loads
        // the remaining two for a total of 12.
        Backend.await(() -> mine.getAdapter().getItemCount() == 10 && row(mine, 0) != null);
        assertEquals("阿杰", text(row(mine, 0), R.id.tv_nickname));
        assertEquals("898", text(row(mine, 0), R.id.tv_num));
        assertEquals(View.VISIBLE, row(mine, 0).findViewById(R.id.tv_guarded).getVisibility());
        mine.scrollBy(0, 100000);
        Backend.await(() -> mine.getAdapter().getItemCount() == 12);

        activity.viewPager.setCurrentItem(1);
        RecyclerView guardMe = activity.guardMeFragment.recyclerView;
        // guardMe is read right after switching pages, so the await also has to allow for it being
        // null.
        Backend.await(() -> guardMe != null && guardMe.getAdapter().getItemCount() == 1 && row(guardMe, 0) != null);
        assertEquals("林夏", text(row(guardMe, 0), R.id.tv_nickname));
        assertEquals(View.GONE, row(guardMe, 0).findViewById(R.id.tv_guarded).getVisibility());

        row(guardMe, 0).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(104, ((UserForm) profile.getSerializableExtra(CoreActivity.PARAM)).getUserid());
    }
}
