package push;

import android.content.Context;

import com.app.util.MLog;

import app.push.BasePusher;
import callback.RegisterCallback;

/**
 * A vendor push service: loadConfig reads its keys, registerPush registers the device and hands
 * the token ("vendor_id") to the callback.
 */
public abstract class PushProvider {
    public boolean isDebug;
    public RegisterCallback registerCallback;

    public abstract void loadConfig(Context context, PushConfig pushConfig);

    public abstract void registerPush(Context context, RegisterCallback registerCallback);

    public void log(String message) {
        MLog.i("push", message);
    }

    public void logMissing(String key) {
        MLog.e("push", "missing meta-data " + key);
    }

    public String getMetaData(Context context, String key) {
        return BasePusher.readMetaData(context, key);
    }
}
