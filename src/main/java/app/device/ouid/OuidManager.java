/*
 * Gates access to an OUID provider behind a one-time init call. init asks the provider whether the
 * device is supported and stores that answer, with an initialized flag, in OuidSdkState. Both
 * readers throw a RuntimeException until init has run.
 */
package app.device.ouid;

import android.content.Context;

import app.device.ouid.impl.OuidProvider;
import app.device.ouid.impl.OuidSdkState;

public class OuidManager {

    /**
     * Returns whether the provider reported support, not whether init ran; calling it before init
     * throws rather than returning false.
     */
    public static boolean isInitialized() {
        if (!OuidSdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OuidSdkState.supported;
    }

    public static String getOuid(Context context) {
        if (!OuidSdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return OuidProvider.Holder.INSTANCE.getValue(context.getApplicationContext(), "OUID");
    }

    public static void init(Context context) {
        OuidSdkState.supported = OuidProvider.Holder.INSTANCE.isSupported(context.getApplicationContext());
        OuidSdkState.initialized = true;
    }
}
