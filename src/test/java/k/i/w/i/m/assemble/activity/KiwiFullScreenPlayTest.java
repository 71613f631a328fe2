/*
 * Opens the full-screen player with a VideoForm holding only a URL and no backend. Through
 * Robolectric's ShadowVideoView it checks that the URL was set and that the video is in the START
 * state. A tap on close must then finish the screen.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.activity.CoreActivity;
import com.app.model.form.VideoForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import k.i.w.i.m.assemble.R;

@RunWith(RobolectricTestRunner.class)
public class KiwiFullScreenPlayTest {

    @Test
    public void theVideoPlaysUntilClosed() {
        VideoForm form = new VideoForm();
        // No server is started in this test; the URL only has to match what the view reports.
        form.url = "http://127.0.0.1/files/v.mp4";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KiwiFullScreenPlayActivity.class).putExtra(CoreActivity.PARAM, form);
        KiwiFullScreenPlayActivity activity = Robolectric.buildActivity(KiwiFullScreenPlayActivity.class, open).setup().get();
        assertEquals(form.url, shadowOf(activity.videoView).getVideoURIString());
        // ShadowVideoView records START when start() is called, so the screen must call it during
        // setup.
        assertEquals(ShadowVideoView.START, shadowOf(activity.videoView).getCurrentVideoState());
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
