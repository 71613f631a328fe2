/*
 * Drives a login screen that offers one-tap carrier login through an auth SDK page, phone-number
 * login and WeChat login, and animates a "recommend" counter. While the agreement check is shown
 * and login is not blocked, each entry point first opens a LoginTypeDialog. The dialog's selection
 * ticks the agreement box and re-enters the chosen entry point. gotoElogin configures and launches
 * the SDK page, and its callbacks route clicks, tokens and failures back into these entry points
 * and the presenter. A Timer thread changes recommendNum every five seconds and posts message 100
 * to mHandler, which redraws the counter on the handler's thread.
 */
package com.module.login;

import result.DownloadResult;

import authsdk.AuthSdkManager;
import authsdk.AuthUiConfigProvider;
import authsdk.FamilyChatView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import loginmvp.PkContributionAdapter;
import loginmvp.LoginPresenter;

import com.app.dialog.AgreementDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.views.LoginBaseWidget;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import app.api.ApiFactory;
import app.api.BaseApi;

import callback.DownloadCallback;

import threadpool.ThreadPoolManager;

import logintype.LoginTypeDialog;

import weixin.WeixinLoginHelper;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import session.SessionManager;

import listener.ConfirmCallback;

import PresenterContract.BasePresenter;

public class LoginWidget extends LoginBaseWidget implements PkContributionAdapter {

    public TextView recommendNumView;
    public SVGAImageView guideCheckView;
    public Timer refreshTimer;
    public TimerTask refreshTask;
    /**
     * Starts at 1000, but onAfterCreate overwrites it with a random value before the timer first
     * fires.
     */
    public int recommendNum = 1000;
    /**
     * Character offset where the number is expected to begin in the formatted recommend_num
     * string; both spans in setRecommendNum start here.
     */
    public int spanStart = 6;
    public WeixinLoginHelper oneKeyHelper;
    public LoginPresenter presenter;
    /**
     * Lets the first SDK failure pass silently; every later failure, unless isCancelRetry is set,
     * opens the phone-input screen.
     */
    public boolean first = true;
    public boolean isCancelRetry = false;
    public Random random;
    public LoginTypeDialog popupDialog;
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the widget; the timer posts here instead of touching the TextView from the
     * Timer thread.
     */
    @SuppressLint("HandlerLeak")
    public final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 100 is acted on; startRecommendTimer sends it and onDestroy removes any
            // still queued.
            if (msg.what == 100) {
                try {
                    LoginWidget loginWidget = LoginWidget.this;
                    loginWidget.setRecommendNum(loginWidget.recommendNumView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public LoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginWidget(Context context) {
        super(context);
    }

    @Override
    public void initWeixinHelper() {
        // The helper instance is kept across calls, but addCallback runs on every call, so each
        // WeChat attempt registers routeListener again.
        if (this.oneKeyHelper == null) {
            this.oneKeyHelper = WeixinLoginHelper.getInstance(getContext());
        }
        this.oneKeyHelper.setAutoLogin(true);
        this.oneKeyHelper.addCallback(this.routeListener);
    }

    public final void showLoginTypeDialog(String loginType) {
        // Prefers the presenter's activity for the dialog and falls back to the widget's own
        // context when no activity is available.
        Context currentContext = getCurrentActivity();
        if (currentContext == null) {
            currentContext = getContext();
        }
        this.popupDialog = new LoginTypeDialog(currentContext, "", this.loginTypeListener);
        this.popupDialog.setLoginType(loginType);
        this.popupDialog.show();
    }

    @Override
    public void onLoginClick(int index) {
        // With the agreement check active the user must pick through the dialog first; otherwise
        // this goes straight to the SDK page with a progress indicator.
        if (canUseAuthLogin()) {
            showLoginTypeDialog("phone");
            return;
        }
        this.isCancelRetry = false;
        showProgress(true);
        gotoElogin();
    }

    public final void cancelRefreshTimer() {
        // The timer and the task are cancelled separately, and both fields are nulled so
        // startRecommendTimer can build fresh ones later.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer.purge();
            this.refreshTimer = null;
        }
        TimerTask timerTask = this.refreshTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.refreshTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stopping the timer and dropping queued 100 messages keeps the counter from being
            // redrawn after the widget is destroyed.
            cancelRefreshTimer();
            this.mHandler.removeMessages(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AuthSdkManager.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the progress that onLoginClick shows, so it is not left on screen when the SDK
        // page or another screen covers this one.
        hideProgress();
    }

    public void startOneKeyLogin() {
        if (canUseAuthLogin()) {
            showLoginTypeDialog("one_key_login");
            return;
        }
        // Ticks the agreement box in both places before clicking, then simulates a tap on the SDK
        // page's login button if that view exists in the current activity.
        checkAgreementBox();
        Activity cur = this.presenter.getActivity();
        if (cur != null) {
            View authlogin_view = cur.findViewById(com.app.base.R.id.authsdk_login_view);
            if (authlogin_view != null) {
                authlogin_view.performClick();
            }
        }
    }

    @Override
    public void weixinLogin() {
        if (canUseAuthLogin()) {
            showLoginTypeDialog("weixin");
        } else if (!Util.isWeChatAppInstalled(getContext())) {
            showToast(com.app.base.R.string.wechat_no_installed);
        } else {
            initWeixinHelper();
        }
    }

    @Override
    public void gotoElogin() {
        // 8 is View.GONE; the local login container stays hidden while the SDK page is up and is
        // shown again (0, View.VISIBLE) in onGoBack and onFailed.
        setVisibility(R.id.ll_login_container, 8);
        MLog.d("kestrel", "isShowAgreemenCheck gotoElogin " + this.showAgreementCheck);
        // The manager is initialised, prepared and enabled before the token request, which needs a
        // prepared SDK.
        AuthSdkManager.getInstance().init(RuntimeData.getInstance().getContext());
        AuthSdkManager.getInstance().prepare();
        AuthSdkManager.getInstance().setAuthEnabled(true);
        AuthUIConfig.Builder mUIConfigBuilder = AuthUiConfigProvider.getInstance().createBuilder(getContext());
        // The checkbox is hidden when the agreement check is off, and its initial state comes from
        // the saved "login_agreement_check" flag, which checkAgreementBox and the 700003 branch
        // keep up to date.
        mUIConfigBuilder.setNumberColor(Color.parseColor("#FFFFFFFF")).setNumFieldOffsetY_B(283).setLogBtnOffsetY_B(221).setLogBtnHeight(50).setLogBtnBackgroundPath("shape_login_main_color_bg").setPrivacyTextSize(12).setUncheckedImgPath("login_checkbox_uncheck_bg").setCheckedImgPath("login_checkbox_checked_bg").setLogoImgPath("").setCheckboxHidden(!this.showAgreementCheck).setPrivacyState(SPManager.getInstance().getBoolean("login_agreement_check", false)).setPrivacyOffsetY_B(10).setCheckBoxWidth(35).setCheckBoxHeight(35).setPageBackgroundPath("dialog_background").setAppPrivacyColor(Color.parseColor("#B5B5B5"), Color.parseColor("#A3C1FF"));
        AuthSdkManager.getInstance().requestLoginToken(RuntimeData.getInstance().getContext(), mUIConfigBuilder, new FamilyChatView() {

            @Override
            public void onViewCreated(View arg0) {
            }

            @Override
            public void onGoBack() {
                MLog.i("login", "onGoBack");
                LoginWidget.this.setVisibility(R.id.ll_login_container, 0);
                LoginWidget.this.setVisibility(R.id.ll_phone_login, 0);
            }

            @Override
            public void onClick(String arg0, Object arg1, PhoneNumberAuthHelper arg2) {
                MLog.i("tarquin", "login onClick = " + arg0);
                // The first argument is an action code from the SDK page; "wechat" and "switch"
                // reuse this widget's entry points, so they still pass through the dialog when the
                // agreement check is active.
                if ("wechat".equals(arg0)) {
                    LoginWidget.this.weixinLogin();
                } else if ("switch".equals(arg0)) {
                    LoginWidget.this.otherPhoneLogin();
                } else if ("700003".equals(arg0)) {
                    // agreement checkbox on the auth page was toggled
                    if (arg1 instanceof Boolean) {
                        boolean isCheck = ((Boolean) arg1).booleanValue();
                        LoginWidget.this.agreementTextView.setSelected(isCheck);
                        SPManager.getInstance().putBoolean("login_agreement_check", isCheck);
                    }
                } else if ("700002".equals(arg0)) {
                    MLog.d("odalys", "onClick \u4e00\u952e\u767b\u5f55 \u590d\u9009\u6846\u672a\u52fe\u9009");
                    // arg1 is parsed as JSON and its isChecked value read; unparseable JSON leaves
                    // isCheck2 false, which takes the one-key branch.
                    if (arg1 != null && (arg1 instanceof String)) {
                        boolean isCheck2 = false;
                        try {
                            isCheck2 = new JSONObject((String) arg1).getBoolean("isChecked");
                        } catch (Exception e) {
                            MLog.e("login", e.getMessage());
                        }
                        if (isCheck2) {
                            LoginWidget.this.otherPhoneLogin();
                        } else {
                            LoginWidget.this.startOneKeyLogin();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(final String token) {
                // loginWithToken runs on the IO executor, not on the thread that delivered the SDK
                // callback.
                ThreadPoolManager.getInstance().getIoExecutor().execute(new Runnable() {

                    @Override
                    public void run() {
                        LoginWidget.this.presenter.loginWithToken(token, "", "aliyun");
                    }
                });
            }

            @Override
            public void onFailed(String arg0) {
                MLog.i("login", "onFailed");
                LoginWidget.this.setVisibility(R.id.ll_login_container, 0);
                LoginWidget.this.setVisibility(R.id.ll_phone_login, 0);
                // Example: after one failure only first is cleared; after a second, the router
                // opens phone input. A set isCancelRetry suppresses both.
                if (!LoginWidget.this.isCancelRetry) {
                    if (LoginWidget.this.first) {
                        LoginWidget.this.first = false;
                    } else {
                        LoginWidget.this.presenter.getRouter().toInputPhoneLogin();
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public final void startRecommendTimer() {
        // The Timer is reused if present; an existing task is cancelled before the new one is
        // scheduled, so only one task updates the counter.
        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
        }
        if (!(this.refreshTimer == null || this.refreshTask == null)) {
            this.refreshTask.cancel();
        }
        this.refreshTask = new TimerTask() {

            @Override
            public void run() {
                if (LoginWidget.this.mHandler != null) {
                    LoginWidget loginWidget = LoginWidget.this;
                    // Steps by nextInt(40) - 10, a change from -10 to +29 that drifts upward; for
                    // example 3000 with a draw of 25 becomes 3015. random must already exist,
                    // which randomizeRecommendNum in onAfterCreate ensures.
                    loginWidget.recommendNum = (loginWidget.recommendNum + LoginWidget.this.random.nextInt(40)) - 10;
                    Message msg = new Message();
                    msg.what = 100;
                    LoginWidget.this.mHandler.sendMessage(msg);
                }
            }
        };
        // No initial delay, then a period of 5000 ms.
        this.refreshTimer.schedule(this.refreshTask, 0, 5000);
    }

    public final void randomizeRecommendNum() {
        if (this.random == null) {
            this.random = new Random();
        }
        // nextInt(2500) yields 0 to 2499, so the start value is 2500 to 4999.
        this.recommendNum = this.random.nextInt(2500) + 2500;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.ll_phone_login, this.clickListener);
        setViewOnClick(R.id.iv_weixin_login, this.clickListener);
    }

    @Override
    public void onPhoneLogin(String phone) {
        // Without the saved privacy consent flag, the privacy dialog is shown and no phone login
        // starts.
        if (!SPManager.getInstance().getBoolean("hasagree_privacy_policy", false)) {
            showPrivacyDialog();
            return;
        }
        this.isCancelRetry = false;
        // A non-empty number is stored in BaseApi under "phone" and passed on to the phone-login
        // screen.
        if (!TextUtils.isEmpty(phone)) {
            BaseApi.getInstance().put("phone", phone);
        }
        this.presenter.getRouter().toPhoneLogin(phone);
    }

    @Override
    public void onLoginSuccess(User user) {
        SessionManager.getInstance().clear();
        // Only this exact redirect URL leads to profile completion; any other value, including
        // null, goes to the home screen.
        if (TextUtils.equals("app://users/complete_profile", user.getRedirect_url())) {
            this.presenter.getRouter().toPerfectInformation();
        } else {
            ApiFactory.getInstance().navigateHome(this.presenter.getAppContext(), 268468224);
        }
        finish();
    }

    @Override
    public Activity getCurrentActivity() {
        return this.presenter.getActivity();
    }

    public final boolean canUseAuthLogin() {
        // Gate used by every entry point that can open the login-type dialog.
        return this.showAgreementCheck && !isLoginBlocked();
    }

    public void applyUser(User user) {
        // Uses this.presenter directly, as do several methods here, so getPresenter must have
        // created it first.
        this.presenter.handleLogin(user);
    }

    @Override
    public void showAgreementDialog() {
        if (this.agreementDialog == null) {
            this.agreementDialog = new AgreementDialog(getContext(), this.agreementListener);
        }
        this.agreementDialog.show();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        randomizeRecommendNum();
        startRecommendTimer();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_login);
        this.guideCheckView = (SVGAImageView) findViewById(R.id.iv_guide_login_check);
        this.recommendNumView = (TextView) findViewById(R.id.tv_recommend_num);
        // The guide animation plays once per playAsset call instead of looping.
        this.guideCheckView.setLoops(1);
    }

    public final void checkAgreementBox() {
        this.agreementCheckView.setSelected(true);
        // The value saved is read back from the view, so it is true after the setSelected call
        // above.
        SPManager.getInstance().putBoolean("login_agreement_check", this.agreementCheckView.isSelected());
        Activity cur = this.presenter.getActivity();
        // Only when the SDK's own page is the current activity is its checkbox ticked too, keeping
        // both in step.
        if (cur != null && (cur instanceof LoginAuthActivity)) {
            View authlogin_view = cur.findViewById(com.app.base.R.id.authsdk_checkbox_view);
            if (authlogin_view != null) {
                ((CheckBox) authlogin_view).setChecked(true);
            }
        }
    }

    @Override
    public void otherPhoneLogin() {
        if (canUseAuthLogin()) {
            showLoginTypeDialog("other_phone");
        } else {
            // Goes through getPresenter(), so it works even before presenter has been created.
            getPresenter().getRouter().toInputPhoneLogin();
        }
    }

    public LoginTypeDialog.LoginTypeListener loginTypeListener = new LoginTypeDialog.LoginTypeListener() {

        @Override
        public void onSelect(String type) {
            // The agreement box is ticked before any route runs, so a choice in the dialog counts
            // as acceptance.
            LoginWidget.this.checkAgreementBox();
            if (TextUtils.equals("phone", type)) {
                LoginWidget.this.doPhoneLogin();
            } else if (TextUtils.equals("weixin", type)) {
                LoginWidget.this.weixinLogin();
            } else if (TextUtils.equals("other_phone", type)) {
                LoginWidget.this.otherPhoneLogin();
            } else if (TextUtils.equals("one_key_login", type)) {
                LoginWidget.this.startOneKeyLogin();
            }
        }

        @Override
        public void onDismiss(String type) {
            Activity cur = LoginWidget.this.presenter.getActivity();
            // Outside the SDK page, dismissing the dialog plays the guide animation, but only if
            // the local agreement checkbox is visible (0).
            if (cur == null || !(cur instanceof LoginAuthActivity)) {
                // hint the user to tick the agreement checkbox
                if (LoginWidget.this.agreementCheckView != null && LoginWidget.this.agreementCheckView.getVisibility() == 0) {
                    LoginWidget.this.guideCheckView.setAnimationEnabled(true);
                    LoginWidget.this.setVisibility(LoginWidget.this.guideCheckView, 0);
                    LoginWidget.this.guideCheckView.playAsset("login_uncheck_privacy.svga");
                }
            }
        }
    };
    public AgreementDialog agreementDialog = null;
    public ConfirmCallback agreementListener = new ConfirmCallback() {

        @Override
        public void confirm(Dialog dialog) {
            // Confirming reopens the dialog with the WeChat type when the gate allows it and goes
            // to weixinLogin otherwise; cancelling finishes the screen.
            if (LoginWidget.this.canUseAuthLogin()) {
                LoginWidget.this.showLoginTypeDialog("weixin");
            } else {
                LoginWidget.this.weixinLogin();
            }
        }

        @Override
        public void cancel(Dialog dialog) {
            LoginWidget.this.finish();
        }
    };

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter lazily on first call and returns the same instance afterwards.
        if (this.presenter == null) {
            this.presenter = new LoginPresenter(this);
        }
        return this.presenter;
    }

    private void setRecommendNum(TextView tv) {
        if (tv != null) {
            // Example: recommendNum 3015 formats into the string, and with spanStart 6 both spans
            // cover characters 6 to 10, the four digits, if the number starts at offset 6.
            SpannableStringBuilder content = new SpannableStringBuilder(String.format(getResources().getString(R.string.recommend_num), Integer.valueOf(this.recommendNum)));
            content.setSpan(new ForegroundColorSpan(-4864), this.spanStart, String.valueOf(this.recommendNum).length() + this.spanStart, 33);
            content.setSpan(new AbsoluteSizeSpan(20, true), this.spanStart, String.valueOf(this.recommendNum).length() + this.spanStart, 33);
            tv.setText(content);
        }
    }

    public DownloadCallback routeListener = new DownloadCallback() {

        @Override
        public void onResult(String errorType, DownloadResult item) {
            // Three outcomes: a cancellation redirect opens the cancellation flow for the returned
            // user, a ban shows the tip only when "tip" holds a TipPopup, and anything else
            // completes login with the presenter's user.
            if (TextUtils.equals(errorType, "app://relieve/cancellation")) {
                int uid = item.getInteger("user_id");
                User weixinuser = (User) item.get("user");
                LoginWidget.this.isCancelRetry = false;
                // The WeChat user is stored in BaseApi only for a positive user_id, but
                // openCancellation gets the user in every case.
                if (uid > 0) {
                    BaseApi.getInstance().put("weixin_user", weixinuser);
                }
                ApiFactory.getInstance().openCancellation(weixinuser);
            } else if (TextUtils.equals(errorType, "app://users/banned")) {
                if (item.get("tip") instanceof TipPopup) {
                    TipPopup tipPopup = (TipPopup) item.get("tip");
                    LoginWidget.this.presenter.showBannedTip(tipPopup.getTitle(), tipPopup.getContent());
                }
            } else {
                User bandUser = LoginWidget.this.presenter.getUser();
                LoginWidget.this.presenter.handleLogin(bandUser);
            }
        }
    };
}
