package com.app.util;

import com.app.model.RuntimeData;

import java.io.File;
import java.util.Locale;

/**
 * Files of the app on the device.
 */
public class FileUtil {

    /**
     * Where the loaded images are kept (Glide's disk cache, inside the app's cache directory,
     * which BaseUtil.clearCache empties).
     */
    public static String getImageCachePath() {
        return new File(RuntimeData.getInstance().getContext().getCacheDir(), "image_manager_disk_cache").getPath();
    }

    /** The app's cache directory, where recordings and the like are kept. */
    public static String getCachePath() {
        return RuntimeData.getInstance().getContext().getCacheDir().getPath();
    }

    /**
     * The size of everything under path, for showing: "0B", "512B", "1.5KB", "2.3MB", "1.1GB".
     * Blocks while it walks the files.
     */
    public static String getCurrentAppCacheSize(String path) {
        double size = sizeOf(new File(path));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + units[0] : String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
