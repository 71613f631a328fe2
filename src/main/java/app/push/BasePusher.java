package app.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.app.util.MLog;

import app.push.listener.TokenListener;

/**
 * A vendor push service: init registers the device and hands its token to the listener; keys
 * come from the manifest's meta-data.
 */
public abstract class BasePusher {

    public abstract void init(Context context, TokenListener listener);

    public abstract void onRegIdReceived(Context context, PushEvent event);

    public String getMetaData(Context context, String key) {
        return readMetaData(context, key);
    }

    /** The manifest's application meta-data value of key, as text; "" when there is none. */
    public static String readMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void log(String message) {
        MLog.i("push", message);
    }

    public void logMissingKey(String key) {
        MLog.e("push", "missing meta-data " + key);
    }
}
