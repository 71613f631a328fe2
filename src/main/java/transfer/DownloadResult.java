package transfer;

/**
 * How a file transfer ended: the url asked for and, when it failed, why.
 */
public class DownloadResult {
    private final String url;
    private final String error;

    public DownloadResult(String url, String error) {
        this.url = url;
        this.error = error;
    }

    public String getUrl() {
        return url;
    }

    public String getError() {
        return error;
    }
}
