package weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import callback.DownloadCallback;
import k.i.w.i.m.assemble.R;

/**
 * WeChat sign-in: asks the WeChat app for an authorisation; the callbacks get the outcome.
 * With auto login the request goes out as soon as a callback is added.
 */
public class WeixinLoginHelper {
    private static WeixinLoginHelper instance;
    private final IWXAPI api;
    private final List<DownloadCallback> callbacks = new ArrayList<>();
    private boolean autoLogin;

    private WeixinLoginHelper(Context context) {
        String appId = context.getString(R.string.wechat_app_id);
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public static synchronized WeixinLoginHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinLoginHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void addCallback(DownloadCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (autoLogin) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            api.sendReq(req);
        }
    }
}
