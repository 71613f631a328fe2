package weixin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import app.api.ApiFactory;
import callback.DownloadCallback;
import k.i.w.i.m.assemble.R;
import result.DownloadResult;
import threadpool.ThreadPoolManager;

/**
 * WeChat sign-in: asks the WeChat app for an authorisation; the callbacks get the outcome.
 * With auto login the request goes out as soon as a callback is added. WeChat's answer comes
 * back through wxapi.WXEntryActivity; its code is exchanged at WeChat's sign-in server (the
 * wechat_api_base_url setting, overridden by the system property app.wechat.base).
 */
public class WeixinLoginHelper implements IWXAPIEventHandler {
    private static WeixinLoginHelper instance;
    private final IWXAPI api;
    private final List<DownloadCallback> callbacks = new ArrayList<>();
    private final Context context;
    private final String appId;
    private boolean autoLogin;
    private boolean showLoading = true;

    private WeixinLoginHelper(Context context) {
        this.context = context;
        appId = context.getString(R.string.wechat_app_id);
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
        if (autoLogin) {
            callbacks.clear();
        }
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
        callbacks.clear();
        callbacks.add(callback);
        if (showLoading) {
            Toast.makeText(context, R.string.loading, Toast.LENGTH_SHORT).show();
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bind";
        api.sendReq(req);
    }

    /**
     * WeChat's answer, handed on by wxapi.WXEntryActivity.
     */
    public void handleIntent(Intent intent) {
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * A granted authorisation's code is exchanged for WeChat's token and ids; a binding hands them
     * to the callbacks, a sign-in first signs in at the backend with them. A refused or cancelled
     * one signs nobody in, and the user is told.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        final SendAuth.Resp auth = (SendAuth.Resp) resp;
        if (auth.errCode != BaseResp.ErrCode.ERR_OK) {
            refuse(context.getString(auth.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? R.string.wechat_auth_cancel : R.string.wechat_auth_fail));
            return;
        }
        ThreadPoolManager.getInstance().getIoExecutor().execute(() -> {
            final DownloadResult weixin = exchangeCode(auth.code);
            ThreadPoolManager.getInstance().getMainExecutor().execute(() -> {
                if (weixin == null) {
                    refuse(context.getString(R.string.wechat_auth_fail));
                } else if ("bind".equals(auth.state)) {
                    answer("", weixin);
                } else {
                    login(weixin);
                }
            });
        });
    }

    /** access_token, openid, unionid and appid for the code; null when WeChat refuses it. */
    private DownloadResult exchangeCode(String code) {
        String base = System.getProperty("app.wechat.base");
        try (Scanner in = new Scanner(new URL((TextUtils.isEmpty(base) ? context.getString(R.string.wechat_api_base_url) : base)
                + "/sns/oauth2/access_token?grant_type=authorization_code&appid=" + appId + "&code=" + URLEncoder.encode(code, "UTF-8")).openStream(), "UTF-8")) {
            JSONObject token = new JSONObject(in.useDelimiter("\\A").next());
            if (!token.has("openid")) {
                return null;
            }
            DownloadResult weixin = new DownloadResult();
            weixin.put("access_token", token.getString("access_token"));
            weixin.put("openid", token.getString("openid"));
            weixin.put("unionid", token.optString("unionid"));
            weixin.put("appid", appId);
            return weixin;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Signs in at the backend as LoginPresenter.loginWithToken does, with no session (a sign-in
     * comes from a signed-out screen); the user is stored unless pending deletion.
     */
    private void login(final DownloadResult weixin) {
        SPManager.getInstance().putString("sid", "");
        ThirdLogin thirdLogin = new ThirdLogin();
        thirdLogin.setToken(weixin.getString("access_token"));
        thirdLogin.setType("weixin");
        thirdLogin.setExtra(weixin.getString("openid") + "," + weixin.getString("unionid"));
        ApiFactory.getRemoteApi().loginThirdParty(thirdLogin, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (user.getError() != 0) {
                    refuse(user.getError_reason());
                    return;
                }
                if (!"app://relieve/cancellation".equals(user.getRedirect_url())) {
                    RuntimeData.getInstance().setUser(user);
                }
                weixin.put("user_id", user.getUser_id());
                weixin.put("user", user);
                answer(user.getRedirect_url(), weixin);
            }
        });
    }

    /** Each waiting callback gets the answer once; WeChat answers only the latest request. */
    private void answer(String url, DownloadResult result) {
        List<DownloadCallback> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        for (DownloadCallback callback : waiting) {
            callback.onResult(url, result);
        }
    }

    private void refuse(String reason) {
        callbacks.clear();
        Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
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
