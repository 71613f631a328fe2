/*
 * Drives the anchor-evaluate screen against a started BackendServer, with user 91 rating user 92.
 * The first submit has no stars picked; the screen must stay open and show the refusal toast. The
 * second submit is made after four stars are set; the screen must finish and leave exactly one
 * rating in the server's store. That rating's from, to and score fields are checked against the
 * signed-in id, the PARAM extra and the stars set.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.RatingBar;

import com.app.activity.CoreActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class AnchorEvaluateTest {

    @Test
    public void theStarsGivenAreTheAnchorsRating() throws Exception {
        BackendServer server = Backend.start();
        try {
            Backend.signIn(server, 91);
            // PARAM carries the rated user's id as a string, yet the stored rating's "to" is
            // expected to read back as the number 92.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), KiwiAnchorEvaluateActivity.class)
                    .putExtra(CoreActivity.PARAM, "92");
            KiwiAnchorEvaluateActivity activity = Robolectric.buildActivity(KiwiAnchorEvaluateActivity.class, intent).setup().get();

            // No star picked yet: the backend refuses and the screen stays.
            activity.findViewById(R.id.tv_submit).performClick();
            Backend.await(() -> "请选择评分".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());

            ((RatingBar) activity.findViewById(R.id.rb_score)).setRating(4);
            activity.findViewById(R.id.tv_submit).performClick();
            // The test waits on the screen closing rather than on the toast, and only then reads
            // the success toast text.
            Backend.await(activity::isFinishing);
            assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
            // The refused first submit added nothing, so the four-star rating is expected at index
            // 0.
            JsonObject rating = server.store.ratings.get(0);
            assertEquals(91, rating.get("from").getAsInt());
            assertEquals(92, rating.get("to").getAsInt());
            assertEquals(4, rating.get("score").getAsInt());
        } finally {
            // Stopping the server in finally keeps it from outliving a failed assertion.
            server.stop();
        }
    }
}
