package logging;

import android.util.Log;

/**
 * Log of the analytics parts.
 */
public final class Logger {

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
