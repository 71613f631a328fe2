/*
 * Tests the auth flavour of the album screen, chosen by the app.flavour system property that setUp
 * sets and tearDown clears. Each test starts with photos 901 and 902 seeded for user 102. It
 * reaches the album the way a user does, through the ninth row of the profile editor, so the grid
 * begins with three children: the two photos and the add tile. The helpers read album ids back
 * from the store in order, write pick files to the cache directory, and open a photo's menu to tap
 * a row.
 */
package k.i.w.i.m.album.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.album.select.AlbumAdapter;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.EditInfoActivityAuth;
import k.i.w.i.m.assemble.activity.KiwiMyAlbumAuthActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class MyAlbumAuthTest {
    /**
     * Bytes written for the picks that are expected to upload; the plain-text pick is the one
     * expected to fail.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
    private BackendServer server;
    private KiwiMyAlbumAuthActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        // Set before the backend and any screen start, so the auth flavour is already in place
        // when they read it.
        System.setProperty("app.flavour", "auth");
        server = Backend.start();
        Backend.signIn(server, 102);
        JsonArray albums = new JsonArray();
        for (int id = 901; id <= 902; id++) {
            JsonObject album = new JsonObject();
            album.addProperty("id", String.valueOf(id));
            album.addProperty("file_url", server.baseUrl() + "/files/a" + id);
            album.addProperty("preview_url", server.baseUrl() + "/files/a" + id);
            album.addProperty("status", 1);
            albums.add(album);
        }
        server.store.users.get(102).add("albums", albums);
        // The album opens from the profile editor's album row.
        EditInfoActivityAuth editor = Robolectric.buildActivity(EditInfoActivityAuth.class).setup().get();
        RecyclerView rows = editor.findViewById(lanvono.editinfo.auth.R.id.recyclerview);
        // All nine rows must be bound before the ninth, the album row, can be clicked.
        Backend.await(() -> rows.getChildCount() == 9);
        rows.getChildAt(8).performClick();
        Intent album = shadowOf(editor).getNextStartedActivityForResult().intent;
        activity = Robolectric.buildActivity(KiwiMyAlbumAuthActivity.class, album).setup().get();
        grid = activity.findViewById(R.id.recyclerview);
        // Three tiles: photos 901 and 902, then the add tile.
        Backend.await(() -> grid.getChildCount() == 3);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.flavour");
    }

    /**
     * Joins the store's album ids with single spaces in stored order, giving for example "901 902
     * 1 2" after the upload; trim drops the trailing space, and an empty album gives an empty
     * string.
     */
    private String ids() {
        StringBuilder ids = new StringBuilder();
        for (com.google.gson.JsonElement album : server.store.users.get(102).getAsJsonArray("albums")) {
            ids.append(album.getAsJsonObject().get("id").getAsString()).append(' ');
        }
        return ids.toString().trim();
    }

    private LocalMedia picture(byte[] content) throws Exception {
        // nanoTime keeps each pick's file name distinct within one test.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        return media;
    }

    /**
     * photo is a grid child index and row is a menu row index; the tests use row 1, which deletes.
     */
    private void tapMenu(int photo, int row) {
        grid.getChildAt(photo).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(com.app.base.R.id.ll_menu)).getChildAt(row).performClick();
    }

    @Test
    public void picksAreUploadedAFailedOneStaysLocalAndPhotosAreDeleted() throws Exception {
        ArrayList<LocalMedia> picks = new ArrayList<>();
        picks.add(picture(PNG));
        picks.add(picture("not a picture".getBytes()));
        picks.add(picture(PNG));
        // PictureSelector ignores a pick within 800 ms of the last one, made by any screen.
        Thread.sleep(810);
        // Child 2 is the add tile, right after the two photos.
        grid.getChildAt(2).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The three picks come back as the picker's result, so the grid shows six tiles: two
        // photos, three picks and the add tile, and save becomes selected.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(picks));
        Backend.await(() -> grid.getChildCount() == 6);
        assertTrue(activity.findViewById(R.id.tv_save).isSelected());

        activity.findViewById(R.id.tv_save).performClick();
        Backend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The two good pictures are photos in review, after the old ones; the failed one is
        // still a local pick, in its place.
        assertEquals("901 902 1 2", ids());
        AlbumAdapter adapter = (AlbumAdapter) grid.getAdapter();
        // After the save the grid reads 901, 902, id 1, the failed pick, id 2, then the add tile,
        // so children 2 and 4 carry the in-review mark.
        Backend.await(() -> grid.getChildAt(2).findViewById(R.id.iv_image_in_review).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.iv_image_in_review).getVisibility());

        // Deleting child 3, the failed local pick, leaves five tiles and does not change the
        // store.
        tapMenu(3, 1);
        ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_confirm).performClick();
        Backend.await(() -> grid.getChildCount() == 5);
        // Deleting child 0 removes photo 901, so the store reads "902 1 2" and the grid drops to
        // four tiles.
        tapMenu(0, 1);
        ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_confirm).performClick();
        Backend.await(() -> "902 1 2".equals(ids()));
        Backend.await(() -> grid.getChildCount() == 4);
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void dragsReorderTheAlbumAndSelectModeTicksPhotos() throws Exception {
        AlbumAdapter adapter = (AlbumAdapter) grid.getAdapter();
        // Dropping a photo on the add tile leaves the album as it is.
        adapter.onItemMove(0, 2);
        // Moving 902 from index 1 to 0 swaps the two photos, so after the save the store reads
        // "902 901".
        adapter.onItemMove(1, 0);
        activity.findViewById(R.id.tv_save).performClick();
        Backend.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("902 901", ids());

        // The top-right toggle enters select mode: every tile shows its tick box and the top-right
        // button is hidden.
        activity.findViewById(R.id.view_top_right).performClick();
        Backend.await(() -> grid.getChildAt(0).findViewById(R.id.iv_select).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_top_right).getVisibility());
        // Clicking tile 1 ticks only that tile; tile 0 stays unticked.
        grid.getChildAt(1).performClick();
        Backend.await(() -> grid.getChildAt(1).findViewById(R.id.iv_select).isSelected());
        assertFalse(grid.getChildAt(0).findViewById(R.id.iv_select).isSelected());
    }
}
