package app.api;

import download.DownloadCallback;
import threadpool.ThreadPoolManager;

/**
 * Uploads of chat files to the backend (NoticeApi.uploadFile) off the main thread.
 */
public class UploadApi {

    /** Uploads the local file for the given use; the callback gets its url, or null. */
    public void upload(final String path, final String type, final DownloadCallback callback, Object extra) {
        ThreadPoolManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(ApiFactory.getNoticeApi().uploadFile(path, type), null);
            }
        });
    }
}
