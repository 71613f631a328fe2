package config;

/**
 * Whether analytics may report: the app has no switch to turn it off, so it always may.
 */
public class ConfigProvider {
    private static final ConfigProvider instance = new ConfigProvider();

    public static ConfigProvider getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return true;
    }
}
