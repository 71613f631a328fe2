/*
 * Verification-code login screen for a phone number passed in as the widget's parameter.
 * onCreateContent reads that number and finds the views, addViewAction wires the clicks, and
 * onAfterCreate sends a code, starts a 60-second resend countdown and starts a recommend-count
 * ticker. The ticker runs on a java.util.Timer thread and reaches the view only through handler
 * messages with what 100. Login and code sending go through a LoginPresenter built in
 * getPresenter, which is handed this widget that implements onLoginSuccess, onSendCodeSuccess and
 * onCountDownRestart. WeChat login is a second path whose result arrives in wechatLoginCallback,
 * and onDestroy stops the timers, the countdown and pending messages.
 */
package com.module.phonelogin;

import result.DownloadResult;

import PresenterContract.Presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.Util;
import com.module.login.R;

import app.api.ApiFactory;
import loginmvp.LoginPresenter;
import loginmvp.PkContributionAdapter;

import callback.DownloadCallback;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import session.SessionManager;

import listener.ClickListener;

import weixin.WeixinLoginHelper;

/**
 * 输入验证码页面
 */
public class PhoneLoginWidget extends BaseWidget implements PkContributionAdapter {
    public EditText verifyCodeEdit;//验证码输入框
    public TextView recommendNumView;//推荐数
    public AnsenTextView sendVerifyCodeView;
    public CountDownTimer countDownTimer;//倒计时
    public LoginPresenter loginPresenter;//登录相关的接口
    public WeixinLoginHelper wechatLoginApi;//微信登录
    public String phoneNum;//用户输入的手机号
    /**
     * onAfterCreate replaces this through initRecommendNum before the ticker first draws it.
     */
    public int recommendNum = 1000;//初始化显示1000人推荐
    public Timer refreshTimer;
    public TimerTask refreshTask;//推荐人数随机变化
    public Random random;
    /**
     * Character index where the number is taken to start in the formatted recommend_num string;
     * both spans in setRecommendNum begin here.
     */
    public int recommendNumStart = 6;

    public PhoneLoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLoginWidget(Context context) {
        super(context);
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the widget; what 100 asks it to redraw the count.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // Exceptions from formatting or setting the text are printed and swallowed.
                    try {
                        setRecommendNum(recommendNumView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    public ClickListener clickListener = new ClickListener(false) {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.iv_login_next) {//进入下一步
                // The code is trimmed and must be non-empty; phoneNum was set in onCreateContent.
                String verifyCode = verifyCodeEdit.getText().toString().trim();
                if(TextUtils.isEmpty(verifyCode)){//验证码不能为空
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                loginPresenter.login(phoneNum, verifyCode);
            } else if (v.getId() == R.id.tv_send_verifycode) {//重新获取验证码
                requestVerifyCode();
            } else if (v.getId() == R.id.iv_weixin_login) {//微信登录
                startWeixinLogin();
            }
        }
    };
    public DownloadCallback wechatLoginCallback = new DownloadCallback() {
        @Override
        public void onResult(String code, DownloadResult data) {
            // For this code, the user in the result is handed to openCancellation.
            if (TextUtils.equals(code, "app://relieve/cancellation")) {//解除注销操作
                User user = (User) data.get("user");
                ApiFactory.getInstance().openCancellation(user);
            } else if (TextUtils.equals(code, "app://users/banned")) {//账号封禁
                // The banned tip is shown only when the result holds a TipPopup under "tip".
                if (data.get("tip") instanceof TipPopup) {
                    TipPopup tipPopup = (TipPopup) data.get("tip");
                    loginPresenter.showBannedTip(tipPopup.getTitle(), tipPopup.getContent());
                }
            } else {//登录成功
                // Any other code is treated as success, and the user comes from the presenter, not
                // from data.
                User user=loginPresenter.getUser();
                loginPresenter.handleLogin(user);
            }
        }
    };

    /**
     * 修改推荐人数
     */
    private void setRecommendNum(TextView recommendNumView) {
        if (recommendNumView == null) {
            return;
        }
        // Example: with recommendNum 3127 the number has 4 digits, so both spans cover indices 6
        // to 10, end exclusive.
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format(getResources().getString(R.string.recommend_num), recommendNum));
        builder.setSpan(new ForegroundColorSpan(0xffffed00), recommendNumStart, recommendNumStart + String.valueOf(recommendNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(20, true), recommendNumStart, recommendNumStart + String.valueOf(recommendNum).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recommendNumView.setText(builder);
    }

    /**
     * 验证码输入框监听
     */
    public TextWatcher verifyCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String verifyCode = verifyCodeEdit.getText().toString().trim();

        }
    };

    /**
     * 开始获取验证码
     */
    public final void requestVerifyCode() {
        // verifyCodeEdit stays null when onCreateContent finished early for lack of a phone
        // number, so nothing is sent then.
        if (verifyCodeEdit == null) {
            return;
        }
        // The countdown starts before the request so the resend button is disabled at once.
        startCountDown();
        //获取验证码
        loginPresenter.sendVerifyCode(phoneNum);
        verifyCodeEdit.requestFocus();
    }

    public final void startRecommendNumTimer() {
        // stopTimers leaves this null, so a fresh Timer is made here; a cancelled Timer cannot
        // schedule new tasks.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }

        if (refreshTimer != null) {
            // Cancelling the previous task keeps a single ticker running on this timer.
            if (refreshTask != null) {
                refreshTask.cancel();
            }
        }
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    // Runs on the Timer thread and needs random from initRecommendNum; each tick
                    // shifts the count by -10 to +29, so 3127 becomes something from 3117 to 3156.
                    recommendNum += random.nextInt(40) - 10;
                    android.os.Message msg = new android.os.Message();
                    msg.what = 100;
                    // The view itself is touched only on the handler's thread.
                    handler.sendMessage(msg);
                }
            }
        };
        // The first tick runs at once, then every 5000 ms.
        refreshTimer.schedule(refreshTask, 0, 5000);
    }

    /**
     * 开始倒计时
     */
    public final void startCountDown() {
        // The button stays disabled for the whole run and onFinish re-enables it.
        sendVerifyCodeView.setEnabled(false);
        sendVerifyCodeView.setSelected(false);
        // 60000 ms in total with ticks every 1000 ms.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                sendVerifyCodeView.setText(R.string.fetch_again);
                sendVerifyCodeView.setEnabled(true);
                sendVerifyCodeView.setSelected(true);
            }
        }.start();

    }

    public void setCountDownText(long millisUntilFinished) {
        // Integer division truncates, so 59400 ms left shows as 59s.
        sendVerifyCodeView.setText((millisUntilFinished / 1000 + "s"));
    }


    /**
     * 取出当前登录的手机号中间四位替换成****
     */
    private String getSecretNum() {
        if (TextUtils.isEmpty(phoneNum) && phoneNum.length() > 10) {
            return "";
        }
        return phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
    }

    /**
     * 初始化推荐数量
     */
    public final void initRecommendNum() {
        if (random == null) {
            random = new Random();
        }
        // Gives 2500 to 4999 inclusive, and it must run before startRecommendNumTimer because the
        // ticker uses random.
        recommendNum = random.nextInt(2500) + 2500;
    }


    @Override
    public Presenter getPresenter() {
        // Created once and reused; the click, callback and lifecycle code read loginPresenter
        // directly, so it must be set here first.
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(this);
        }
        return loginPresenter;
    }


    @Override
    public void onLoginSuccess(User user) {
        SessionManager.getInstance().clear();
        // A complete_profile redirect goes to the profile step. Any other user opens the
        // presenter's next page as the root of a new task, clearing the existing back stack.
        if (TextUtils.equals("app://users/complete_profile", user.getRedirect_url())) {//完善资料
            loginPresenter.getRouter().toPerfectInformation();
        }else{
            ApiFactory.getInstance().openActivity(loginPresenter.getNextPage(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // The widget finishes in both branches.
        finish();
    }

    //展示发送验证码成功的提示语
    @Override
    public void onSendCodeSuccess() {
        showToast(R.string.send_verification_code_success);
    }

    /**
     * 发起微信登录
     */
    public void startWeixinLogin() {
        if (!Util.isWeChatAppInstalled(getContext())) {
            showToast(R.string.wechat_no_installed);
            return;
        }
        if (wechatLoginApi == null) {
            // The helper is fetched once and kept for later attempts.
            wechatLoginApi = WeixinLoginHelper.getInstance(getContext());
        }
        wechatLoginApi.setAutoLogin(true);
        // The login result is delivered to wechatLoginCallback.
        wechatLoginApi.addCallback(wechatLoginCallback);
    }

    @Override
    public void onCountDownRestart() {
        // The button is put back in its fetch-again state and any running countdown is cancelled,
        // so two timers never write the same text. A new 60-second countdown then starts.
        sendVerifyCodeView.setText(R.string.fetch_again);
        sendVerifyCodeView.setSelected(true);
        sendVerifyCodeView.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        startCountDown();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        requestVerifyCode();
        initRecommendNum();
        startRecommendNumTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stopping the ticker first keeps it from posting a new what-100 message after
            // removeMessages has cleared the queue.
            stopTimers();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            handler.removeMessages(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopTimers(){
        if (refreshTimer != null) {
            refreshTimer.cancel();
            // purge drops cancelled tasks from the queue, and clearing the field lets
            // startRecommendNumTimer build a new Timer.
            refreshTimer.purge();
            refreshTimer = null;
        }
        if(refreshTask!=null){
            refreshTask.cancel();
            refreshTask=null;
        }
    }
    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_phone_login);
        // The phone number arrives as the widget's string parameter; without it the widget closes
        // before any view is looked up.
        phoneNum = getParamStr();
        if (TextUtils.isEmpty(phoneNum)) {
            MLog.i("登录手机号为空");
            finish();
            return;
        }
        verifyCodeEdit = (EditText) findViewById(R.id.et_verifiycode);
        sendVerifyCodeView = (AnsenTextView) findViewById(R.id.tv_send_verifycode);
        recommendNumView = (TextView) findViewById(R.id.tv_recommend_num);
        // The selected state shows the resend button as active until startCountDown clears it.
        sendVerifyCodeView.setSelected(true);
    }

    @Override
    public void addViewAction() {
        // All controls share clickListener, which dispatches by view id.
        setViewOnClick(R.id.iv_login_next, clickListener);
        verifyCodeEdit.addTextChangedListener(verifyCodeWatcher);
        sendVerifyCodeView.setOnClickListener(clickListener);
        setViewOnClick(R.id.iv_weixin_login, clickListener);
    }

}
