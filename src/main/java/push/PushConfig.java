package push;

/**
 * The key and secret a push provider registers with; an empty one is read from the manifest.
 */
public class PushConfig {
    private final String appKey;
    private final String appSecret;

    public PushConfig(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
