package com.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Size;

import com.app.base.R;
import com.app.model.RuntimeData;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers used across the app.
 */
public class BaseUtil {
    private static final Pattern SIZE_IN_NAME = Pattern.compile("(\\d+)[xX*](\\d+)");

    /**
     * The placeholder avatar of a sex: 0 is a woman, anything else (1 a man, unknown) the male one.
     */
    public static int getDefaultAvatar(int sex) {
        return sex == 0 ? R.mipmap.icon_default_avatar_woman : R.mipmap.icon_default_avatar;
    }

    /**
     * Deletes the app's cache directories and Glide's disk cache. Blocks, so callers run it off the
     * main thread.
     */
    public static void clearCache() {
        Context context = RuntimeData.getInstance().getContext();
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        Glide.get(context).clearDiskCache();
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String getDuration(long seconds) {
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * The size an image URL carries: "w"/"h" (or "width"/"height") query values, else the last
     * "WxH" in the path, as in ".../tag_120x36.png". Null when there is none.
     */
    public static Size getImageSizeByUrl(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        int w = toInt(uri.getQueryParameter("w"), toInt(uri.getQueryParameter("width"), 0));
        int h = toInt(uri.getQueryParameter("h"), toInt(uri.getQueryParameter("height"), 0));
        if (w > 0 && h > 0) {
            return new Size(w, h);
        }
        Matcher matcher = SIZE_IN_NAME.matcher(uri.getPath() == null ? url : uri.getPath());
        Size size = null;
        while (matcher.find()) {
            size = new Size(toInt(matcher.group(1), 0), toInt(matcher.group(2), 0));
        }
        return size != null && size.getWidth() > 0 && size.getHeight() > 0 ? size : null;
    }

    /**
     * Whether one of the app's activities is the one the user sees.
     */
    public static boolean isRunningForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Brings the app's task to the front when it is in the background. With launchIfNone and no
     * task left, the app is started from its launcher.
     */
    public static void setTopApp(Context context, boolean launchIfNone) {
        if (context == null || isRunningForeground(context)) {
            return;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = manager == null ? null : manager.getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
            tasks.get(0).moveToFront();
        } else if (launchIfNone) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    private static int toInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
