package format;

import java.util.Locale;

/**
 * Length of a voice clip as shown beside its play button: 8" under a minute, 1'05" from one on.
 */
public class DurationFormatter {

    public static String format(int seconds) {
        int s = Math.max(0, seconds);
        return s < 60 ? s + "\"" : String.format(Locale.US, "%d'%02d\"", s / 60, s % 60);
    }
}
