package callback;

import result.DownloadResult;

/**
 * Result of a third-party sign-in: the url names the outcome (app://relieve/cancellation,
 * app://users/banned, or any other url for a signed-in user).
 */
public interface DownloadCallback {
    void onResult(String url, DownloadResult result);
}
