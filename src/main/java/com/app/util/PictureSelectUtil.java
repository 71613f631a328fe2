package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.app.base.R;
import com.app.model.RuntimeData;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.List;

/**
 * Picking and previewing pictures with PictureSelector, from the screen in front. The pick comes
 * back to that screen's onActivityResult with the request code given.
 */
public class PictureSelectUtil {
    /** Pictures from the gallery. */
    public static final int REQUEST_IMAGE = 14;
    /** A photo taken with the camera. */
    public static final int REQUEST_CAMERA = 909;
    public static final ImageEngine GLIDE_ENGINE = new GlideEngine();

    /**
     * Up to maxCount pictures under REQUEST_IMAGE; isCamera offers the camera in the gallery,
     * isCrop crops a single pick.
     */
    public static void selectImage(int maxCount, boolean isCamera, boolean isCrop) {
        selectImage(maxCount, false, isCrop, isCamera, REQUEST_IMAGE);
    }

    /**
     * Lets the user pick up to maxNum images; isCompress shrinks them, isCrop crops a single one,
     * isCamera offers taking a photo.
     */
    public static void selectImage(int maxNum, boolean isCompress, boolean isCrop, boolean isCamera, int requestCode) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GLIDE_ENGINE)
                .maxSelectNum(maxNum)
                .selectionMode(maxNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCompress(isCompress)
                .isEnableCrop(isCrop)
                .isCamera(isCamera)
                .forResult(requestCode);
    }

    /** An avatar picture (one, cropped), under request 15. */
    public static final int REQUEST_AVATAR = 15;

    public static void selectAvatar() {
        selectImage(1, false, true, false, REQUEST_AVATAR);
    }

    /**
     * Up to maxCount videos of minSecond to maxSecond seconds.
     */
    public static void selectVideo(int maxCount, boolean isCamera, int minSecond, int maxSecond, int requestCode) {
        PictureSelector.create(RuntimeData.getInstance().getCurrentActivity()).openGallery(PictureMimeType.ofVideo())
                .imageEngine(GLIDE_ENGINE).maxSelectNum(maxCount).isCamera(isCamera)
                .videoMinSecond(minSecond).videoMaxSecond(maxSecond).forResult(requestCode);
    }

    public static void openCamera() {
        PictureSelector.create(RuntimeData.getInstance().getCurrentActivity()).openCamera(PictureMimeType.ofImage())
                .imageEngine(GLIDE_ENGINE).forResult(REQUEST_CAMERA);
    }

    /**
     * The pictures picked, from the result intent.
     */
    public static List<LocalMedia> getSelectResult(Intent data) {
        return PictureSelector.obtainMultipleResult(data);
    }

    /**
     * Shows the pictures full screen, from the one at position.
     */
    public static void preview(int position, List<LocalMedia> medias) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        PictureSelector.create(activity)
                .themeStyle(com.luck.picture.lib.R.style.picture_default_style)
                .imageEngine(GLIDE_ENGINE)
                .openExternalPreview(position, medias);
    }

    /** Shows one picture full screen, by its url or path. */
    public static void preview(String url) {
        List<LocalMedia> medias = new java.util.ArrayList<>();
        medias.add(LocalMedia.parseHttpLocalMedia(url, PictureMimeType.MIME_TYPE_IMAGE));
        preview(0, medias);
    }

    /**
     * PictureSelector draws its thumbnails and previews through the app's image loader, Glide.
     */
    private static class GlideEngine implements ImageEngine {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).error(R.mipmap.icon_home_default).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
            if (callback != null) {
                callback.onHideLoading();
            }
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }
}
