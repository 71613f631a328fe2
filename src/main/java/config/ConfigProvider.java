package config;

/**
 * Whether analytics may report; on unless switched off.
 */
public class ConfigProvider {
    private static final ConfigProvider instance = new ConfigProvider();
    private volatile boolean enabled = true;

    public static ConfigProvider getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
