/*
 * Reads the audio entries of the media store synchronously on the calling thread, newest first.
 * Each row becomes one LocalMedia tagged with the config's choose mode, and all of them go into a
 * single folder. The cursor is closed by try-with-resources even if reading a row throws.
 */
package medialoader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's audio files, read from the media store on the calling thread, as one folder of
 * all of them (the config's choose mode is audio).
 */
public class LocalMediaFolderLoader {
    private static final Uri AUDIO = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    private final Context context;
    private final PictureSelectionConfig config;

    public LocalMediaFolderLoader(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
    }

    /** One folder holding every track, or none when there is no track. */
    public List<LocalMediaFolder> loadFolders() {
        List<LocalMediaFolder> folders = new ArrayList<>();
        List<LocalMedia> media = new ArrayList<>();
        // The order of this array fixes the cursor indices used below: 0 id, 1 path, 2 display
        // name, 3 duration.
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
        try (Cursor cursor = context.getContentResolver().query(AUDIO, columns, null, null,
                MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
            // The query can return a null cursor; the loop then never runs and the result is an
            // empty list.
            while (cursor != null && cursor.moveToNext()) {
                LocalMedia item = new LocalMedia();
                long id = cursor.getLong(0);
                item.setId(id);
                // Both the real path and the path come from the same DATA column.
                item.setRealPath(cursor.getString(1));
                item.setPath(cursor.getString(1));
                // A content URI is built from the row id, so id 42 gives the audio collection URI
                // with "/42" appended.
                item.setAndroidQToPath(ContentUris.withAppendedId(AUDIO, id).toString());
                item.setFileName(cursor.getString(2));
                item.setDuration(cursor.getLong(3));
                item.setChooseModel(config.chooseMode);
                media.add(item);
            }
        }
        // When there are no tracks, no empty folder is added, so callers get an empty list rather
        // than a folder with nothing in it.
        if (!media.isEmpty()) {
            LocalMediaFolder folder = new LocalMediaFolder();
            folder.setData(media);
            folders.add(folder);
        }
        return folders;
    }
}
