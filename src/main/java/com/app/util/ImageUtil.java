package com.app.util;

import android.graphics.BitmapFactory;

/**
 * Facts about local pictures.
 */
public class ImageUtil {

    /** The picture's size as "widthXheight", read from the file's bounds. */
    public static String getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth + "X" + options.outHeight;
    }
}
