package com.app.util;

import android.app.Activity;
import android.content.Intent;

import com.app.model.RuntimeData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Picks pictures and videos with PictureSelector from the screen in front; the picks come back to
 * its onActivityResult under the request code named here.
 */
public class PictureSelectUtil {
    /** Pictures from the gallery. */
    public static final int REQUEST_IMAGE = 14;
    /** A photo taken with the camera. */
    public static final int REQUEST_CAMERA = 909;

    private static Activity activity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    /**
     * Up to maxCount pictures; isCamera offers the camera in the gallery, isCrop crops a single
     * pick.
     */
    public static void selectImage(int maxCount, boolean isCamera, boolean isCrop) {
        PictureSelector.create(activity()).openGallery(PictureMimeType.ofImage()).maxSelectNum(maxCount)
                .isCamera(isCamera).isEnableCrop(isCrop).forResult(REQUEST_IMAGE);
    }

    /**
     * Up to maxCount videos of minSecond to maxSecond seconds.
     */
    public static void selectVideo(int maxCount, boolean isCamera, int minSecond, int maxSecond, int requestCode) {
        PictureSelector.create(activity()).openGallery(PictureMimeType.ofVideo()).maxSelectNum(maxCount)
                .isCamera(isCamera).videoMinSecond(minSecond).videoMaxSecond(maxSecond).forResult(requestCode);
    }

    public static void openCamera() {
        PictureSelector.create(activity()).openCamera(PictureMimeType.ofImage()).forResult(REQUEST_CAMERA);
    }

    public static List<LocalMedia> getSelectResult(Intent data) {
        return PictureSelector.obtainMultipleResult(data);
    }

    /**
     * Shows the picked pictures full screen from the one at position.
     */
    public static void preview(int position, List<LocalMedia> medias) {
        PictureSelector.create(activity()).externalPicturePreview(position, medias, 0);
    }
}
