/*
 * Stand-in for the OPPO open device id (OUID) service on the device, which can't be had here: as
 * on a device without the service, it reports no support and every id is empty.
 */
package app.device.ouid.impl;

import android.content.Context;

public class OuidProvider {

    public static final class Holder {
        public static final OuidProvider INSTANCE = new OuidProvider();
    }

    public boolean isSupported(Context context) {
        return false;
    }

    public String getValue(Context context, String name) {
        return "";
    }
}
