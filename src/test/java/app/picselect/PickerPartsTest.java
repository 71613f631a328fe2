/*
 * Checks two adapters of the picture picker inside a bare Activity: the album folder list and the
 * chosen-media strip. Each test fills an adapter with model objects and attaches it through list
 * so the rows get laid out. It reads rows by child index and clicks one to see what its listener
 * receives and what state changes.
 */
package app.picselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class PickerPartsTest {

    /**
     * Setting the RecyclerView as the content view attaches it to the window, which is what gets
     * its children laid out. The orientation argument picks a vertical list or a horizontal strip.
     */
    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter, int orientation) {
        RecyclerView view = new RecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity, orientation, false));
        view.setAdapter(adapter);
        activity.setContentView(view);
        return view;
    }

    /**
     * Sets what the folder row and the click report use: name, bucket id and image count.
     */
    private static LocalMediaFolder folder(String name, long bucket, int count) {
        LocalMediaFolder folder = new LocalMediaFolder();
        folder.setName(name);
        folder.setBucketId(bucket);
        folder.setImageNum(count);
        folder.setOfAllType(-1);
        return folder;
    }

    @Test
    public void folderListChecksThePickedFolderAndReportsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumFolderAdapter adapter = new AlbumFolderAdapter(PictureSelectionConfig.getCleanInstance());
        List<Object[]> picked = new ArrayList<>();
        // The listener's five arguments are reduced to position, bucket id and name, the ones
        // checked below.
        adapter.setFolderClickListener((position, camera, bucket, name, data) -> picked.add(new Object[]{position, bucket, name}));
        LocalMediaFolder all = folder("全部", -1, 5);
        all.setChecked(true);
        adapter.setFolders(new ArrayList<>(Arrays.asList(all, folder("微信", 7, 2))));
        RecyclerView view = list(activity, adapter, RecyclerView.VERTICAL);
        // Both rows must be attached before child 1 is read. The label is the name followed by the
        // count in parentheses, so 微信 with 2 gives 微信 (2).
        Backend.await(() -> view.getChildCount() == 2);
        assertEquals("微信 (2)", ((TextView) view.getChildAt(1).findViewById(R.id.tv_folder_name)).getText().toString());

        // One click reports exactly once, with bucket 7 and that name. It also moves the check
        // mark: the folder checked before is cleared and the clicked one set.
        view.getChildAt(1).performClick();
        assertEquals(1, picked.size());
        assertEquals(7L, picked.get(0)[1]);
        assertEquals("微信", picked.get(0)[2]);
        assertFalse(all.isChecked());
        assertTrue(adapter.getFolders().get(1).isChecked());
    }

    @Test
    public void chosenStripBordersCheckedMediaAndMarksVideos() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewGalleryAdapter adapter = new PreviewGalleryAdapter(PictureSelectionConfig.getCleanInstance());
        LocalMedia picture = new LocalMedia();
        picture.setPath("/sdcard/a.jpg");
        picture.setMimeType(PictureMimeType.MIME_TYPE_IMAGE);
        // Only the picture is checked and the video keeps the default, so the two rows differ in
        // both the border and the play icon.
        picture.setChecked(true);
        LocalMedia video = new LocalMedia();
        video.setPath("/sdcard/b.mp4");
        video.setMimeType(PictureMimeType.MIME_TYPE_VIDEO);
        adapter.setMediaList(new ArrayList<>(Arrays.asList(picture, video)));
        List<LocalMedia> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((position, media, v) -> clicked.add(media));
        RecyclerView view = list(activity, adapter, RecyclerView.HORIZONTAL);
        Backend.await(() -> view.getChildCount() == 2);
        // Checked media get the border, and only videos show the play icon, so the picture row is
        // the reverse of the video row.
        assertEquals(View.VISIBLE, view.getChildAt(0).findViewById(R.id.viewBorder).getVisibility());
        assertEquals(View.GONE, view.getChildAt(0).findViewById(R.id.ivPlay).getVisibility());
        assertEquals(View.GONE, view.getChildAt(1).findViewById(R.id.viewBorder).getVisibility());
        assertEquals(View.VISIBLE, view.getChildAt(1).findViewById(R.id.ivPlay).getVisibility());

        view.getChildAt(1).performClick();
        // The click hands the listener the LocalMedia of that row, the video, and no other call is
        // made.
        assertEquals(Arrays.asList(video), clicked);
    }
}
