package timeutil;

import java.util.Locale;

/**
 * Times as the app shows them.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** A count of seconds as mm:ss (65 → "01:05"). */
    public static String formatSeconds(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
