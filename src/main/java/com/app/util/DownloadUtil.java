/*
 * Gets a remote file into a cache folder under a name derived from its url, so each url has one
 * file, and reports the local path or an error through the callback. load answers on the caller's
 * thread when the url is empty or the file already exists. Otherwise it downloads on a pooled
 * thread and posts the answer to the main thread. The body is written to a temporary part file and
 * renamed to the cache name only after it is fully written, so a file at that name comes from a
 * finished download.
 */
package com.app.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.model.RuntimeData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import download.DownloadCallback;
import transfer.DownloadResult;

/**
 * Downloads a file (an audio clip) to the app's cache dir on a background thread and hands its
 * path back on the main thread. A file downloaded before is handed back at once.
 */
public class DownloadUtil {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void load(String url, DownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            // No path, and the error text "no url", given at once on the caller's thread.
            callback.onComplete(null, new DownloadResult(url, "no url"));
            return;
        }
        File file = cacheFile(url);
        if (file.exists()) {
            callback.onComplete(file.getAbsolutePath(), new DownloadResult(url, null));
            return;
        }
        executor.execute(() -> {
            String error = null;
            try {
                download(url, file);
            } catch (Exception e) {
                error = e.toString();
                MLog.w("DownloadUtil", url + ": " + error);
            }
            // A path only on success; a failure gives null and the exception's text as the error.
            String path = error == null ? file.getAbsolutePath() : null;
            DownloadResult result = new DownloadResult(url, error);
            mainHandler.post(() -> callback.onComplete(path, result));
        });
    }

    private static File cacheFile(String url) {
        String name = url.replaceAll("[?#].*", "");
        int dot = name.lastIndexOf('.');
        String ext = dot > name.lastIndexOf('/') ? name.substring(dot) : "";
        File dir = new File(RuntimeData.getInstance().getContext().getCacheDir(), "download");
        // A name-based UUID of the whole url, query included, so the same url always maps to the
        // same file.
        return new File(dir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)) + ext);
    }

    private static void download(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            file.getParentFile().mkdirs();
            // A random suffix, so two downloads of the same url at once write to separate part
            // files.
            File part = new File(file.getPath() + "." + UUID.randomUUID() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                throw new IllegalStateException("cannot keep " + file);
            }
        } finally {
            connection.disconnect();
        }
    }
}
