package app.listener;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * A folder was picked in the picker's folder list: its position, whether it is the camera roll,
 * its bucket, name and media.
 */
public interface OnFolderSelectListener {
    void onFolderSelected(int position, boolean isCameraFolder, long bucketId, String folderName, List<LocalMedia> data);
}
