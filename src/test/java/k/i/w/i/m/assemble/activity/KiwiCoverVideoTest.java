/*
 * Uploads a cover video for user 102 through PictureSelector. The pick helper writes the given
 * bytes to a temp .mp4 file and taps upload. It then checks that the screen started
 * PictureSelectorActivity for a result and feeds back a result naming that file as video/mp4. Of
 * the two files fed in, the first is refused with a toast. The second is uploaded, stored as the
 * user's cover_url under the server's /files/cover- path and set on the VideoView, which hides the
 * empty label.
 */
package k.i.w.i.m.assemble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class KiwiCoverVideoTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 102);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Hands the screen the file as the video picked in PictureSelector. */
    private void pick(KiwiCoverVideoActivity activity, byte[] content) throws Exception {
        File file = File.createTempFile("cover", ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        LocalMedia video = new LocalMedia();
        video.setPath(file.getAbsolutePath());
        video.setMimeType("video/mp4");
        // The result intent is built up front but handed back only after the screen has started
        // the selector.
        Intent picked = PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(video)));
        // PictureSelector ignores picks within 800 ms of the last.
        Thread.sleep(810);
        activity.findViewById(R.id.tv_upload).performClick();
        // receiveResult needs this exact started intent to route the picked result back to the
        // screen.
        Intent selector = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), selector.getComponent().getClassName());
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK, picked);
    }

    @Test
    public void aPickedVideoBecomesTheCoverVideoAndOtherFilesAreRefused() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KiwiCoverVideoActivity.class);
        KiwiCoverVideoActivity activity = Robolectric.buildActivity(KiwiCoverVideoActivity.class, open).setup().get();
        // Before any upload, the empty label is shown.
        assertTrue(activity.findViewById(R.id.tv_empty).isShown());

        pick(activity, new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, 0, 0, 0, 0, 0, 0, 0});
        Backend.await(() -> "只能上传视频".equals(ShadowToast.getTextOfLatestToast()));

        pick(activity, new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        Backend.await(() -> activity.videoView.getVisibility() == View.VISIBLE);
        String url = server.store.users.get(102).get("cover_url").getAsString();
        assertTrue(url.startsWith(server.baseUrl() + "/files/cover-"));
        // The URL set on the video view must be the very one saved in the store.
        assertEquals(url, shadowOf(activity.videoView).getVideoURIString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }
}
