/*
 * Tells whether the device runs Android 10 (API level 29) or newer.
 */
package sdk;

import android.os.Build;

/**
 * Android version checks.
 */
public class SdkVersionChecker {

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
