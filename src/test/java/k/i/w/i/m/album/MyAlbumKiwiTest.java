/*
 * Exercises the album screen reached from the profile editor. It seeds one photo with status 1 for
 * user 102 and opens the album through the router. It then checks that the add tile after the
 * photo launches the picture picker, and that deleting through the photo's menu empties both the
 * store and the grid.
 */
package k.i.w.i.m.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.BaseApi;
import backend.BackendServer;
import k.i.w.i.m.assemble.activity.EditInfoActivityAuth;
import k.i.w.i.m.assemble.activity.KiwiMyAlbumActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumKiwiTest {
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

    @Test
    public void photoMenuDeletesAndTheAddTileOpensThePicker() throws Exception {
        // Store album entries hold a string id and a file URL served by the local backend.
        JsonArray albums = new JsonArray();
        JsonObject album = new JsonObject();
        album.addProperty("id", "901");
        album.addProperty("file_url", server.baseUrl() + "/files/a901");
        album.addProperty("status", 1);
        albums.add(album);
        server.store.users.get(102).add("albums", albums);
        // The editor is built so that the router's openAlbum starts the album for a result from
        // it.
        EditInfoActivityAuth editor = Robolectric.buildActivity(EditInfoActivityAuth.class).setup().get();
        BaseApi.getInstance().getRouter().openAlbum();
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        KiwiMyAlbumActivity activity = Robolectric.buildActivity(KiwiMyAlbumActivity.class, open).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Two children: the single photo, then the add tile after it.
        Backend.await(() -> grid.getChildCount() == 2);

        // Waits past the 800 ms window in which PictureSelector ignores a new pick, so the add
        // tile's click is not swallowed.
        Thread.sleep(810);
        grid.getChildAt(1).performClick();
        assertEquals(PictureSelectorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Tapping the photo opens a menu whose second row deletes, then a confirmation dialog that
        // must be accepted.
        grid.getChildAt(0).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ViewGroup) menu.findViewById(com.app.base.R.id.ll_menu)).getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_confirm).performClick();
        // The store empties first; the grid then drops to just the add tile.
        Backend.await(() -> server.store.users.get(102).getAsJsonArray("albums").size() == 0);
        Backend.await(() -> grid.getChildCount() == 1);
    }
}
