/*
 * Registers with the vivo push client when both the app id and the api key are present in the
 * manifest meta-data. If a registration id is already available, it is reported to the caller as a
 * token. The listener is also handed to VivoPushMessageReceiverImpl. This class is itself the
 * IPushActionListener for turnOnPush and only logs the state it receives.
 */
package app.push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.cody.pusher.vivo.VivoPushMessageReceiverImpl;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import app.push.BasePusher;
import app.push.PushEvent;
import app.push.listener.TokenListener;

public class VivoPushRegistrar extends BasePusher implements IPushActionListener {

    @Override
    public void init(Context context, TokenListener loginListener) {
        String appId = getMetaData(context, "com.vivo.push.app_id");
        String appKey = getMetaData(context, "com.vivo.push.api_key");
        // With either value missing nothing is initialized, and both key names are logged
        // whichever one is absent.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            // Only the app id is written to the log; the key is masked.
            log("vivo appid= " + appId + "; appkey ***");
            VivoPushMessageReceiverImpl.setTokenListener(loginListener);
            PushClient.getInstance(context).initialize();
            PushClient.getInstance(context).isSupport();
            PushClient.getInstance(context).turnOnPush(this);
            String regId = PushClient.getInstance(context).getRegId();
            // Only a non-empty id is reported here, with a vivo_ prefix: id abc becomes vivo_abc.
            if (!TextUtils.isEmpty(regId) && loginListener != null) {
                log("vivo tokenvivo_" + regId);
                loginListener.onToken("vivo_" + regId);
            }
            return;
        }
        logMissingKey("com.vivo.push.app_id");
        logMissingKey("com.vivo.push.api_key");
    }

    @Override
    public void onStateChanged(int i) {
        // Logs the push service's on/off state code.
        log("vivo 推送服务开启状态 " + i);
    }

    @Override
    public void onRegIdReceived(Context context, PushEvent vm) {
    }
}
