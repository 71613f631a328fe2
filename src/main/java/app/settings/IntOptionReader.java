package app.settings;

public final class IntOptionReader {

    /**
     * Reads the integer option of the given holder.
     * 
     * @param self the holder to read from
     * @return the option's value
     */
    public static int get(SettingsHolder self) {
        // Reads only SettingsHolder.intKey, with no fallback of its own.
        return self.get(SettingsHolder.intKey);
    }
}
