/*
 * Registers the device with the Heytap push SDK and reports the registration id to a
 * RegisterCallback with an "oppo_" prefix. loadConfig has to run before registerPush, because it
 * fills appKey and appSecret, taking PushConfig first and manifest meta-data as the fallback. If
 * either value is empty, registration stops after logging. The id is reported both when
 * getRegisterID returns it right after register and when onRegister delivers it later. The other
 * SDK callbacks do nothing.
 */
package app.push.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import callback.RegisterCallback;
import push.PushConfig;
import push.PushProvider;

public class OppoPushProvider extends PushProvider implements ICallBackResultService {

    /**
     * Empty until loadConfig fills them.
     */
    private String appKey = "";
    private String appSecret = "";

    @Override
    public void registerPush(Context context, RegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
        // The SDK is initialised before the support check and the register call.
        HeytapPushManager.init(context, isDebug);
        if (HeytapPushManager.isSupportPush()) {
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                // Both keys are logged as missing even when only one is empty.
                logMissing("com.oppo.push.app_key");
                logMissing("com.oppo.push.app_secret");
                return;
            }
            // Only the key is logged; the secret is masked.
            log("com.oppo.push.app_key=" + appKey + ";com.oppo.push.app_secret=***");
            HeytapPushManager.register(context, appKey, appSecret, this);
            // May still be empty right after register, in which case the id arrives through
            // onRegister instead.
            String registerId = HeytapPushManager.getRegisterID();
            if (!TextUtils.isEmpty(registerId) && registerCallback != null) {
                registerCallback.onRegisterId("oppo_" + registerId);
            }
        } else {
            log("oppo 该机子不支持");
        }
    }

    @Override
    public void onRegister(int i, String s) {
        // A code of 0 means success; any other code is only logged.
        if (i == 0) {
            log("oppo 获取成功");
            if (registerCallback != null && !TextUtils.isEmpty(s)) {
                this.registerCallback.onRegisterId("oppo_" + s);
            }
        } else {
            log("oppo 获取失败 error_code " + i);
        }
    }

    @Override
    public void onSetPushTime(int i, String s) {

    }

    @Override
    public void onUnRegister(int i) {

    }

    @Override
    public void onGetPushStatus(int i, int i1) {

    }

    @Override
    public void onGetNotificationStatus(int i, int i1) {

    }

    @Override
    public void loadConfig(Context context, PushConfig pushConfig) {
        // PushConfig values come first, and meta-data fills each one that is still empty; e.g. a
        // config with a key but an empty secret reads only com.oppo.push.app_secret.
        if (pushConfig != null) {
            appKey = pushConfig.getAppKey();
            appSecret = pushConfig.getAppSecret();
        }
        if (TextUtils.isEmpty(appKey)) {
            appKey = getMetaData(context, "com.oppo.push.app_key");
        }
        if (TextUtils.isEmpty(appSecret)) {
            appSecret = getMetaData(context, "com.oppo.push.app_secret");
        }
    }
}
