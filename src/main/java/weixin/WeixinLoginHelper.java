package weixin;

import android.content.Context;
import android.widget.Toast;

import com.app.model.ShareB;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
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
    private final Context context;
    private boolean autoLogin;
    private boolean showLoading = true;

    private WeixinLoginHelper(Context context) {
        this.context = context;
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

    /**
     * Whether a progress note shows while WeChat is asked.
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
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

    /**
     * Asks WeChat for an authorisation now (an account binding, say); without the WeChat app the
     * user is told to install it.
     */
    public void requestLogin(DownloadCallback callback) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.wechat_no_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (showLoading) {
            Toast.makeText(context, R.string.loading, Toast.LENGTH_SHORT).show();
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bind";
        api.sendReq(req);
    }

    /**
     * Shares the image of share (its compressed bitmap) to a WeChat chat, or, with timeline, to
     * the moments; without the WeChat app the user is told to install it.
     */
    public void share(boolean timeline, ShareB share) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.wechat_no_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(share.getCompress_bitmap()));
        send(timeline, message, share.getTitle(), share.getDescription(), "img");
    }

    /**
     * Shares a link (its title and text shown with it) like share().
     */
    public void shareLink(boolean timeline, String title, String description, String url) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.wechat_no_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        send(timeline, new WXMediaMessage(page), title, description, "webpage");
    }

    private void send(boolean timeline, WXMediaMessage message, String title, String description, String kind) {
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
