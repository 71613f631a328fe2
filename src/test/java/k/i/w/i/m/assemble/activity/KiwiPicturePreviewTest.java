/*
 * Two tests of the picture preview screen, neither of which uses a backend. The first builds a
 * PicturePreviewForm directly and checks the index label and the bordered thumbnail as taps move
 * the selection. Closing the screen returns result code 200 with the form's position, like count
 * and like flag. The second goes through the router's openAlbum and builds the screen from the
 * intent the router started.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.CoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.api.BaseApi;
import app.forms.AlbumQueryForm;
import form.PicturePreviewForm;
import k.i.w.i.m.assemble.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class KiwiPicturePreviewTest {

    @Test
    public void picturesArePagedAndTheRowGoesBackToTheList() throws Exception {
        PicturePreviewForm form = new PicturePreviewForm();
        form.pictures.addAll(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg"));
        // The index is zero-based: 1 selects the second of three pictures, which the label shows
        // as "2/3".
        form.index = 1;
        // Nothing on screen shows this value; it comes back unchanged in the result as
        // ADAPTER_POSITION.
        form.position = 4;
        form.like = true;
        form.likeNum = "12";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KiwiPicturePreviewActivity.class).putExtra(CoreActivity.PARAM, form);
        KiwiPicturePreviewActivity activity = Robolectric.buildActivity(KiwiPicturePreviewActivity.class, open).setup().get();
        TextView index = activity.findViewById(R.id.tv_index);
        RecyclerView strip = activity.findViewById(R.id.recyclerview);
        // The test waits until all three thumbnails are laid out as children of the strip.
        Backend.await(() -> strip.getChildCount() == 3);
        assertEquals("2/3", index.getText().toString());
        // Only the selected thumbnail, child 1, shows its border.
        assertEquals(View.VISIBLE, strip.getChildAt(1).findViewById(com.luck.picture.lib.R.id.viewBorder).getVisibility());

        // Tapping the third thumbnail moves the selection: the label becomes "3/3" and the border
        // moves from child 1 to child 2.
        strip.getChildAt(2).performClick();
        Backend.await(() -> strip.getChildAt(2).findViewById(com.luck.picture.lib.R.id.viewBorder).getVisibility() == View.VISIBLE);
        assertEquals("3/3", index.getText().toString());
        assertEquals(View.GONE, strip.getChildAt(1).findViewById(com.luck.picture.lib.R.id.viewBorder).getVisibility());

        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
        // The screen returns 200 as its result code, not Activity.RESULT_OK.
        assertEquals(200, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(4, result.getIntExtra("ADAPTER_POSITION", -1));
        assertEquals("12", result.getStringExtra("LIKE_NUM"));
        assertTrue(result.getBooleanExtra("IS_LIKE", false));
    }

    @Test
    public void aDynamicsPicturesOpenAtTheTappedOne() {
        // Of these values, 3 comes back as ADAPTER_POSITION and "5" as LIKE_NUM, and the screen
        // opens on the last of the three URLs, shown as "3/3".
        BaseApi.getInstance().getRouter().openAlbum(new AlbumQueryForm(101, "7", "from_dynamic", false, 3, "5", 2,
                "http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg"));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KiwiPicturePreviewActivity activity = Robolectric.buildActivity(KiwiPicturePreviewActivity.class, open).setup().get();
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.tv_index)).getText().toString());
        // Calling finish directly, without the close button, is expected to return the same result
        // extras.
        activity.finish();
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("ADAPTER_POSITION", -1));
        assertEquals("5", shadowOf(activity).getResultIntent().getStringExtra("LIKE_NUM"));
    }
}
