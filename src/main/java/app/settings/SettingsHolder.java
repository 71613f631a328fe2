package app.settings;

/**
 * An option store holding one integer setting under intKey (read by IntOptionReader).
 */
public interface SettingsHolder extends OptionStore {
    OptionKey<Integer> intKey = OptionKey.createWithoutDefault("app.settings.intOption", Integer.class);
}
