package settings;

import app.settings.OptionStore;

/**
 * An option store that reads and writes through the store it holds (see ReadableOptionsDefaults).
 */
public interface ReadableOptions extends OptionStore {
    OptionStore getOptions();
}
