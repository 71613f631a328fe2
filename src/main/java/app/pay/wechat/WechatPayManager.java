/*
 * Runs WeChat payments on top of PayManager. pay fetches payment parameters from payForm.url;
 * startWxPay takes a payment already fetched. Either one copies the parameters into a PayReq and
 * sends it through the WeChat SDK. initWxApi rebuilds the IWXAPI for the payment's app id, hands
 * the current activity's intent to this object as event handler, and adds "wxpay" to the
 * configured sdks list when a capable WeChat app is installed. The SDK result arrives in onResp,
 * which turns it into success, cancel or fail and reports other outcomes through reportPayError
 * using the payment id stored as temp data at send time.
 */
package app.pay.wechat;

import android.app.Activity;
import android.text.TextUtils;

import com.app.model.PayManager;
import com.app.model.RuntimeData;
import com.app.model.form.PayForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentErrorB;
import com.app.util.MLog;
import com.example.wxpay.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付接入
 */
public class WechatPayManager extends PayManager implements IWXAPIEventHandler {

    /**
     * Shared instance created by getInstance on first use.
     */
    public static WechatPayManager instance;
    /**
     * Rebuilt by every initWxApi call and set back to null in onDestroy, so it is null before the
     * first send and after teardown.
     */
    public IWXAPI wxApi = null;


    /**
     * Requests coming from WeChat are ignored; only responses, handled in onResp, affect a
     * payment.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * @category 获取单例
     */
    public static WechatPayManager getInstance() {
        // Created on the first call and returned unchanged on every later call.
        if (instance == null) {
            instance = new WechatPayManager();
        }
        return instance;
    }

    /**
     * @category 初始化
     */
    public void initWxApi(Activity activity, String appId) {
        // The API object is built from the context RuntimeData holds, not from the activity passed
        // in.
        wxApi = WXAPIFactory.createWXAPI(RuntimeData.getInstance().getContext(), null);
        // The app id comes from the payment, so each call registers whatever appid the server
        // returned.
        wxApi.registerApp(appId);
        // With no activity given, the runtime's current activity supplies the intent to inspect.
        if (activity == null) {
            activity = RuntimeData.getInstance().getCurrentActivity();
        }
        // handleIntent checks the activity's intent for a WeChat callback and, if there is one,
        // dispatches it to onReq or onResp on this object.
        wxApi.handleIntent(activity.getIntent(), this);
        // minimum WeChat API level that supports payment
        if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 570425345) {
            // Example: a null or empty list becomes "wxpay"; "alipay" becomes "alipay,wxpay";
            // "wxpay,alipay" stays as is, because ",wxpay,alipay," contains ",wxpay,". The added
            // commas mean only a whole entry matches, so "wxpay2" would not count.
            if (TextUtils.isEmpty(appController.getAppConfig().sdks)) {
                appController.getAppConfig().sdks = "wxpay";
            } else {
                // Appends ",wxpay" unless "wxpay" is already an entry in the list.
                if (("," + appController.getAppConfig().sdks + ",").indexOf(",wxpay,") == -1) {
                    appController.getAppConfig().sdks = appController.getAppConfig().sdks + ",wxpay";
                }
            }
        }
    }


    /**
     * 微信支付
     */
    public boolean startWxPay(PaymentsP payment) {
        // Runs before initWxApi, which is passed currentActivity.
        setCurrentActivity();
        // A null or errored payment shows a tip and fails without touching the SDK; only this path
        // returns false.
        if (null == payment || !payment.isErrorNone()) {
            payForm.showTip = true;
            fail();
            return false;
        }
        this.payment = payment;

        // Every PayReq field, including sign, is copied unchanged from the payment.
        PayReq request = new PayReq();
        request.appId = payment.getAppid();
        request.nonceStr = payment.getNoncestr();
        request.packageValue = payment.getPackage_value();
        request.sign = payment.getSign();
        request.partnerId = payment.getPartnerid();
        request.prepayId = payment.getPrepayid();
        request.timeStamp = payment.getTimestamp();
        // The API is recreated for every payment with that payment's appid before sendReq uses it.
        initWxApi(currentActivity, payment.getAppid());
        // checkArgs only feeds the log line below; sendReq is called whatever it returns.
        boolean isArgs = request.checkArgs();
        // A failed send (no WeChat app, or one too old) ends in fail; this method returns true
        // either way.
        boolean b = wxApi.sendReq(request);
        MLog.i("paydebug", "微信支付:" + payment.toString());
        MLog.i("paydebug", "发起微信支付:" + b + " isArgs:" + isArgs);
        // Stored before the failure branch, because reportPayError reads wxpay_paymentid back from
        // temp data.
        appController.putTempData("wxpay_appid", request.appId);
        appController.putTempData("wxpay_paymentid", payment.getPayment_id());
        if (b) {
            MLog.e("mx", "send");
        } else {
            reportPayError(BaseResp.ErrCode.ERR_SENT_FAILED);
            fail();
        }
        return true;
    }

    @Override
    public boolean pay(PayForm payForm) {
        // PayManager's pay runs first; the payment is then fetched asynchronously, so this method
        // returns true before any result exists.
        super.pay(payForm);
        appController.getPaymentController().getPayment(payForm.url,
                new RequestDataCallback<PaymentsP>() {
                    @Override
                    public void dataCallback(PaymentsP payment) {
                        // Stored even when null or errored, before the check below.
                        WechatPayManager.this.payment = payment;
                        // A null or errored result fails with a tip.
                        if (null == payment || !payment.isErrorNone()) {
                            WechatPayManager.this.payForm.showTip = true;
                            fail();
                        } else {
                            // From here the steps match startWxPay: build the request, rebuild the
                            // API, send, record temp data, and report and fail if the send is
                            // refused.
                            PayReq request = new PayReq();
                            request.appId = payment.getAppid();
                            request.nonceStr = payment.getNoncestr();
                            request.packageValue = payment.getPackage_value();
                            request.sign = payment.getSign();
                            request.partnerId = payment.getPartnerid();
                            request.prepayId = payment.getPrepayid();
                            request.timeStamp = payment.getTimestamp();
                            initWxApi(currentActivity, payment.getAppid());
                            boolean isArgs = request.checkArgs();
                            boolean b = wxApi.sendReq(request);
                            MLog.i("paydebug", "微信支付:" + payment.toString());
                            MLog.i("paydebug", "发起微信支付:" + b + " isArgs:" + isArgs);
                            appController.putTempData("wxpay_appid", request.appId);
                            appController.putTempData("wxpay_paymentid", payment.getPayment_id());
                            if (b) {
                                MLog.e("mx", "send");
                            } else {
                                reportPayError(BaseResp.ErrCode.ERR_SENT_FAILED);
                                fail();
                            }
                        }
                    }
                }
        );
        return true;
    }

    @Override
    public void onResp(BaseResp baseResp) {
        MLog.e("wxpay", "onResp");
        // Gathers the response fields into one log entry; only getType and errCode decide the
        // outcome below.
        String info = "resp.errStr " + baseResp.errStr + "\\t";
        info += "resp.openId " + baseResp.openId + "\\t";
        info += "resp.errCode " + baseResp.errCode + "\\t";
        info += "resp.getType() " + baseResp.getType() + "\\t";
        info += "resp.transaction " + baseResp.transaction + "\\t";
        MLog.i("wxpay", "onResp" + info);
        // 5: pay response
        if (baseResp.getType() == 5) {
            // ERR_OK ends in success; a user cancel is reported and ends in cancel; any other code
            // is reported and ends in fail.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                MLog.i("wxpay", "resp success");
                success();
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                MLog.i("wxpay", "resp cancel");
                reportPayError(baseResp.errCode);
                cancel();
            } else {
                MLog.i("wxpay", "resp fail 1");
                reportPayError(baseResp.errCode);
                fail();
            }

        } else {
            MLog.i("wxpay", "resp fail 2");
            // A response that is not a pay response is reported with -9999 and treated as failed.
            reportPayError(-9999);
            fail();
        }
    }


    /**
     * Maps a WeChat error code to a description and an app pay code, then reports both with the
     * stored payment id. Codes -1 to -3 pass through as the app code; -4, -5 and -9999 become
     * "-1000". An unlisted code such as 7 hits default, which gives error_code "-10000" and app
     * code "-1000".
     */
    public final void reportPayError(int errorCode) {
        PaymentErrorB paymentErrorB = new PaymentErrorB();
        paymentErrorB.error_code = "" + errorCode;
        String appPayCode = "";
        switch (errorCode) {
            case -1:
                paymentErrorB.error_string = "开发参数配置错误";
                appPayCode = "-1";
                break;
            case -2:
                paymentErrorB.error_string = "用户取消支付";
                appPayCode = "-2";
                break;
            case -3:
                paymentErrorB.error_string = "支付失败";
                appPayCode = "-3";
                break;
            case -4:
                paymentErrorB.error_string = "拒绝支付";
                appPayCode = "-1000";
                break;
            case -5:
                paymentErrorB.error_string = "不支持";
                appPayCode = "-1000";
                break;
            case -9999:
                paymentErrorB.error_string = "非普通微信支付错误";
                appPayCode = "-1000";
                break;
            default:
                paymentErrorB.error_string = "其它支付错误";
                paymentErrorB.error_code = "-10000";
                appPayCode = "-1000";
        }
        MLog.i("pay ", paymentErrorB.toString());
        // If nothing was stored under wxpay_paymentid, the concatenation below turns the null into
        // the string "null".
        Object object = appController.getTempData("wxpay_paymentid", true);
        String paymentId = "" + object;
        appController.getPaymentController().reportPaymentError("wxpay_sdk", paymentId, appPayCode, paymentErrorB.toString(), null);
    }

    @Override
    public void showSuccessTip() {
        showToast(R.string.wxpay_success);
    }


    @Override
    public void showCancelTip() {
        showToast(R.string.wxpay_cancel);
    }


    @Override
    public void showFailTip() {
        showToast(R.string.wxpay_fail);
    }


    @Override
    public void startProcess() {
        startProcess(R.string.wxpay_process);
    }


    /**
     * The field is cleared after detach, so the next initWxApi builds a fresh API.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(wxApi!=null){
            wxApi.detach();
        }
        wxApi = null;
    }
}
