/*
 * Tests the music panel: scanning device audio, keeping a picked track, play, pause, play mode,
 * keeping the list between openings, and deleting. Tracks stands in for the MediaStore provider
 * and returns two rows, and ShadowMediaPlayer gets media info for track 1 so that it can play.
 * keepTheScannedTrack runs the scan-and-pick flow that both tests start with. tearDown stops the
 * MusicManageUtil singleton, whose player would otherwise keep state into later tests.
 */
package k.i.w.i.m.music_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.app.util.MusicManageUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer;
import k.i.w.i.m.music_manage.activity.AudioListSelectDialog;
import k.i.w.i.m.music_manage.dialog.MusicManageDialog;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class MusicManageTest {
    private BackendServer server;

    /** The device's audio files: a song and a 10-second clip. */
    public static class Tracks extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor uses the caller's projection, but rows are filled by position. The app's
            // query must therefore ask for id, path, name and duration in that order, or the
            // values land in the wrong columns.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{1L, "/sdcard/Music/song.mp3", "song.mp3", 180000L});
            // The 10000 ms clip is the row the scan filters out.
            cursor.addRow(new Object[]{2L, "/sdcard/Music/clip.mp3", "clip.mp3", 10000L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn(server, 91);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Registered under MediaStore.AUTHORITY, the provider receives the MediaStore queries the
        // app makes.
        Robolectric.buildContentProvider(Tracks.class).create(MediaStore.AUTHORITY);
        // Track 1's content URI gets a 180000 ms duration and a preparation delay of 0, so
        // playback starts at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1"), new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    @After
    public void tearDown() {
        MusicManageUtil.Companion.getInstance().stopMusic();
        server.stop();
    }

    /** Opens the music panel and keeps the one track the scan offers. */
    private static MusicManageDialog keepTheScannedTrack(Activity activity) throws Exception {
        MusicManageDialog panel = new MusicManageDialog(activity);
        panel.show();
        panel.ivList.performClick();
        // The picker dialog is the latest one, opened by the list button.
        AudioListSelectDialog picker = (AudioListSelectDialog) ShadowDialog.getLatestDialog();
        RecyclerView scanned = picker.recyclerView;
        // The 10-second clip is too short to be offered.
        Backend.await(() -> scanned.getAdapter().getItemCount() == 1);
        // Without a measure and layout pass, the RecyclerView has no view holders and
        // findViewHolderForAdapterPosition returns null.
        scanned.measure(0, 0);
        scanned.layout(0, 0, 1000, 1000);
        scanned.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.confirmButton.performClick();
        // The picker closes asynchronously after confirm.
        Backend.await(() -> !picker.isShowing());
        return panel;
    }

    @Test
    public void pickedTracksAreKeptPlayedPausedRepeatedAndDeleted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicManageDialog panel = keepTheScannedTrack(activity);

        RecyclerView kept = panel.rvMusics;
        assertEquals(1, kept.getAdapter().getItemCount());
        kept.measure(0, 0);
        kept.layout(0, 0, 1000, 1000);
        TextView row = kept.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("song.mp3", row.getText().toString());
        kept.findViewHolderForAdapterPosition(0).itemView.performClick();
        MusicManageUtil music = MusicManageUtil.Companion.getInstance();
        assertTrue(music.isPlaying());
        // The max time is 180000 ms shown as mm:ss, which is 03:00.
        assertEquals("03:00", panel.tvMaxTime.getText().toString());
        panel.ivChangePlay.performClick();
        assertTrue(music.isPaused());
        panel.ivPlayModel.performClick();
        // One click on the mode button moves the player off order-cycle mode.
        assertFalse(music.isOrderCycle());

        // The list is kept: the panel opened again shows it.
        panel.dismiss();
        // A new panel reads the kept list from storage, so it shows the track the first panel
        // kept.
        MusicManageDialog again = new MusicManageDialog(activity);
        again.show();
        assertEquals(1, again.rvMusics.getAdapter().getItemCount());
        // Edit mode shows the delete button on each row.
        again.tvEdit.performClick();
        again.rvMusics.measure(0, 0);
        again.rvMusics.layout(0, 0, 1000, 1000);
        again.rvMusics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals(0, again.rvMusics.getAdapter().getItemCount());
        assertFalse(music.isPlaying() || music.isPaused());
        // Deleting the last track also empties the stored list.
        assertTrue(music.getMusicFormSP().isEmpty());
    }

    @Test
    public void deletingThePlayingTrackStopsTheElapsedTime() throws Exception {
        MusicManageUtil music = MusicManageUtil.Companion.getInstance();
        MusicManageDialog panel = keepTheScannedTrack(Robolectric.buildActivity(Activity.class).setup().get());

        RecyclerView kept = panel.rvMusics;
        kept.measure(0, 0);
        kept.layout(0, 0, 1000, 1000);
        kept.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(music.isPlaying());
        // Advancing the main looper by 2000 ms moves the elapsed-time ticker to 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("00:02", panel.tvDuration.getText().toString());

        // Deleting the only track stops it; the elapsed time stays where it stopped.
        panel.tvEdit.performClick();
        kept.measure(0, 0);
        kept.layout(0, 0, 1000, 1000);
        kept.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertFalse(music.isPlaying() || music.isPaused());
        String stoppedAt = panel.tvDuration.getText().toString();
        // Two more seconds pass without change, which shows the ticker stopped along with
        // playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(stoppedAt, panel.tvDuration.getText().toString());
    }
}
