/*
 * Opens the test activity signed in as user 101 against a local backend, then checks three things:
 * the tab row, a sideways list that loads a second page when scrolled past its end, and the guide
 * overlay shown after a tap. setUp starts the backend and signs in before each test, and tearDown
 * stops it.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

@RunWith(RobolectricTestRunner.class)
public class KiwiTestActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 101);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pageShowsTabsLoadsMoreUsersSidewaysAndLaysTheGuideOver() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KiwiTestActivity.class);
        // setup() runs create, start and resume, and visible() attaches the window so the list
        // lays out its children and can scroll.
        KiwiTestActivity activity = Robolectric.buildActivity(KiwiTestActivity.class, intent).setup().visible().get();

        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals("tab2", activity.tabLayout.getTitleView(2).getText().toString());

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(20, list.getAdapter().getItemCount());
        // A horizontal scroll far beyond the content reaches the end of the 20 first-page items
        // and asks for the next page, taking the count from 20 to 40.
        list.scrollBy(100000, 0);
        Backend.await(() -> list.getAdapter().getItemCount() == 40);
        // Position 20 is the first item of the second page, so its label i-20 shows the new page
        // was appended in order.
        list.scrollToPosition(20);
        Backend.await(() -> list.findViewHolderForAdapterPosition(20) != null);
        assertEquals("i-20", ((TextView) list.findViewHolderForAdapterPosition(20).itemView
                .findViewById(R.id.tv_mic_nickname)).getText().toString());

        activity.findViewById(R.id.tv_text).performClick();
        assertEquals(5, activity.guideView.getChildCount());
        assertEquals(0x99000000, ((ColorDrawable) activity.guideView.getChildAt(0).getBackground()).getColor());
        assertNull(activity.guideView.getChildAt(2).getBackground());
        // The fourth overlay child ends up against the overlay's bottom edge only after layout has
        // run, hence the wait.
        Backend.await(() -> activity.guideView.getChildAt(3).getBottom() == activity.guideView.getHeight());
    }
}
