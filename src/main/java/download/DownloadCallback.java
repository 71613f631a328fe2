package download;

import transfer.DownloadResult;

/**
 * Hears the end of a file transfer: the local path of the file (or the url it was uploaded to),
 * null when it failed.
 */
public interface DownloadCallback {
    void onComplete(String path, DownloadResult result);
}
