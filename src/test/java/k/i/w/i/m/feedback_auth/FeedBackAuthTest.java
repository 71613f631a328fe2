/*
 * Tests the signed-in feedback screen with a picture attachment, as user 102. setUp builds the
 * activity and waits for four type rows. pickPicture writes bytes to a cache file, taps the last
 * image cell to start the picker, and hands back a result holding that file. It then waits until
 * the image adapter has two items. One test checks the empty-content toast, then submits with a
 * picture and checks the stored record and the uploaded file. The other picks bytes that are not a
 * picture and checks that the upload-failure toast shows and nothing is stored.
 */
package k.i.w.i.m.feedback_auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
import k.i.w.i.m.assemble.activity_auth.KiwiFeedBackActivityAuth;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class FeedBackAuthTest {
    /**
     * These bytes are written as the picked file in the successful test; the failing test writes
     * plain text instead.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
    private BackendServer server;
    /**
     * Rebuilt in setUp for every test, together with the two lists below, so pickPicture and the
     * tests share one screen.
     */
    private KiwiFeedBackActivityAuth activity;
    private RecyclerView types;
    private RecyclerView images;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 102);
        activity = Robolectric.buildActivity(KiwiFeedBackActivityAuth.class).setup().get();
        types = activity.findViewById(R.id.rv_type);
        images = activity.findViewById(R.id.rv_image);
        Backend.await(() -> types.getChildCount() == 4);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void pickPicture(byte[] content) throws Exception {
        // Adding nanoTime to the name keeps each pick's file distinct, even within one run.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // PictureSelector ignores a pick within 800 ms of the last one, made by any screen.
        Thread.sleep(810);
        // The picker is started from the last cell of the image list. After one pick the adapter
        // holds two items, and the await at the end of this method waits for exactly that.
        images.getChildAt(images.getChildCount() - 1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // putIntentResult packs the media list into a result intent. receiveResult delivers it to
        // the activity as if the picker had returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        Backend.await(() -> images.getAdapter().getItemCount() == 2);
    }

    @Test
    public void feedbackWithAPictureIsStored() throws Exception {
        types.getChildAt(1).performClick();
        // The test waits until the selection shows on the row's text view. Only then does the
        // submit below get past the type check and fail on the empty content.
        Backend.await(() -> types.getChildAt(1).findViewById(R.id.tv_content).isSelected());
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(activity.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_content)).setText("聊天页面偶尔卡顿");
        pickPicture(PNG);
        Thread.sleep(510);
        activity.findViewById(R.id.tv_submit).performClick();
        Backend.await(() -> activity.isFinishing());
        assertEquals("提交成功，感谢你的反馈", ShadowToast.getTextOfLatestToast());
        // There is exactly one record and exactly one stored file: the picture went up as a file,
        // and the record's images array refers to it once.
        assertEquals(1, server.store.feedbacks.size());
        assertEquals("bug", server.store.feedbacks.get(0).get("type").getAsString());
        assertEquals("聊天页面偶尔卡顿", server.store.feedbacks.get(0).get("content").getAsString());
        assertEquals(1, server.store.feedbacks.get(0).getAsJsonArray("images").size());
        assertEquals(1, server.store.files.size());
    }

    @Test
    public void aFailedUploadIsToldAndNothingIsSubmitted() throws Exception {
        types.getChildAt(0).performClick();
        ((EditText) activity.findViewById(R.id.et_content)).setText("图片发不出去");
        // Text bytes under a .png name, so the picker accepts the file but the upload then fails.
        pickPicture("not a picture at all".getBytes());
        activity.findViewById(R.id.tv_submit).performClick();
        // The test waits on the toast instead of sleeping for a fixed time, because the upload
        // fails asynchronously.
        Backend.await(() -> activity.getString(R.string.upload_fail).equals(ShadowToast.getTextOfLatestToast()));
        // A submission sent after the failure would have reached the server by now.
        Thread.sleep(300);
        assertTrue(server.store.feedbacks.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
