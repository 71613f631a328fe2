/*
 * A phone-number login screen: it checks the typed number and hands it to the presenter's router,
 * or starts a WeChat login through a shared helper whose callback sends the outcome back to the
 * presenter. A background Timer changes a random "recommend" count every five seconds and posts
 * message 100 to a Handler, which redraws the count with a highlighted, enlarged number. The views
 * are looked up in onCreateContent before onAfterCreate seeds the count and starts the timer.
 * onDestroy stops the timer and drops queued messages. On login success the session is cleared,
 * the next page opens, and the widget finishes.
 */
package com.module.inputphone;

import result.DownloadResult;

import PresenterContract.Presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.util.Util;
import com.module.login.R;

import loginmvp.LoginPresenter;
import loginmvp.PkContributionAdapter;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import session.SessionManager;

import listener.ClickListener;

import app.api.ApiFactory;

import callback.DownloadCallback;

import weixin.WeixinLoginHelper;

public class InputPhoneLoginWidget extends BaseWidget implements PkContributionAdapter {

    /**
     * Created lazily by getPresenter; the click handler and login callbacks call it without a null
     * check.
     */
    public LoginPresenter presenter;
    public EditText phoneEdit;
    public ImageView cancelButton;
    public WeixinLoginHelper weChatLogin;

    public Timer timer;
    public TimerTask recommendTask;
    public TextView recommendNumView;
    public Random random;
    public int recommendNum = 1000;
    /**
     * Character index where the number starts in the formatted recommend string; both spans begin
     * here.
     */
    public int recommendNumOffset = 6;

    public InputPhoneLoginWidget(Context context) {
        super(context);
    }

    public InputPhoneLoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputPhoneLoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    try {
                        setRecommendNum(recommendNumView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };


    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Must run before the timer starts, because each timer tick reads random and would throw
        // if it were still null.
        initRecommendNum();
        startRecommendTimer();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_input_phone);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel_input);
        recommendNumView = (TextView) findViewById(R.id.tv_recommend_num);
    }

    /**
     * 初始化推荐人数
     */
    public final void initRecommendNum() {
        if (random == null) {
            random = new Random();
        }
        // Gives a starting count from 2500 to 4999 inclusive.
        recommendNum = random.nextInt(2500) + 2500;
    }

    /**
     * 开启推荐人数刷新定时器
     */
    public final void startRecommendTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timer != null) {
            // Cancels any earlier task so a repeat call leaves only one task updating the count.
            if (recommendTask != null) {
                recommendTask.cancel();
            }
        }
        recommendTask = new TimerTask() {
            public void run() {
                if (handler != null) {
                    // Runs on the Timer thread; each tick adds between -10 and +29, so the count
                    // tends to rise, e.g. 3000 becomes 2990 to 3029.
                    recommendNum += (random.nextInt(40) - 10);
                    Message message = new Message();
                    message.what = 100;
                    handler.sendMessage(message);
                }
            }
        };
        // First tick runs at once, then every 5000 ms.
        timer.schedule(recommendTask, 0, 5000);
    }

    private void setRecommendNum(TextView view) {

        if (view != null) {
            // Colour and size spans cover just the digits: for 3210 (four digits) they span
            // indexes 6 to 10, end exclusive, and the end moves as the digit count changes.
            SpannableStringBuilder builder = new SpannableStringBuilder(String.format(getResources().getString(R.string.recommend_num), recommendNum));
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffffed00);
            builder.setSpan(redSpan, recommendNumOffset, String.valueOf(recommendNum).length() + recommendNumOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes the size 20 dip rather than 20 pixels.
            AbsoluteSizeSpan fontSizeSpan = new AbsoluteSizeSpan(20, true);
            builder.setSpan(fontSizeSpan, recommendNumOffset, String.valueOf(recommendNum).length() + recommendNumOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(builder);
        }
    }


    @Override
    public void addViewAction() {
        cancelButton.setOnClickListener(clickListener);
        setViewOnClick(R.id.iv_login_next, clickListener);
        phoneEdit.addTextChangedListener(phoneWatcher);
        setViewOnClick(R.id.iv_weixin_login, clickListener);
    }

    public ClickListener clickListener = new ClickListener(false) {
        @Override
        public void onNormalClick(View v) {
            final int viewId = v.getId();
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (viewId == R.id.iv_cancel_input) {
                if (phoneEdit != null) {
                    phoneEdit.setText("");
                }
            } else if (v.getId() == R.id.iv_login_next) {//手机号码登录
                String mobile = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                // Only the trimmed length is checked here, so any 11 characters pass this step.
                if (mobile.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                presenter.getRouter().toPhoneLogin(mobile);

            } else if (v.getId() == R.id.iv_weixin_login) {//微信登录
                loginWithWeChat();
            }

        }
    };

    public void loginWithWeChat() {
        if (!Util.isWeChatAppInstalled(getContext())) {
            showToast(R.string.wechat_no_installed);
            return;
        }
        // The helper is kept after the first successful lookup; each tap still sets auto-login and
        // adds the callback.
        if (weChatLogin == null) {
            weChatLogin = WeixinLoginHelper.getInstance(getContext());
        }
        weChatLogin.setAutoLogin(true);
        weChatLogin.addCallback(weChatLoginCallback);
    }

    public DownloadCallback weChatLoginCallback = new DownloadCallback() {
        public void onResult(String url, DownloadResult result) {
            // The result URL picks the branch: cancellation opens the cancellation flow for the
            // returned user, and banned shows a tip only if "tip" holds a TipPopup.
            if (TextUtils.equals(url, "app://relieve/cancellation")) {
                User u = (User) result.get("user");
                ApiFactory.getInstance().openCancellation(u);
            } else if (TextUtils.equals(url, "app://users/banned")) {
                if (result.get("tip") instanceof TipPopup) {
                    TipPopup popup = (TipPopup) result.get("tip");
                    presenter.showBannedTip(popup.getTitle(), popup.getContent());
                }
            } else {
                User u = presenter.getUser();
                presenter.handleLogin(u);
            }
        }
    };

    public TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than s; text made only of spaces trims to empty and keeps the
            // clear button hidden.
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                cancelButton.setVisibility(GONE);
            } else {
                cancelButton.setVisibility(VISIBLE);
            }
        }
    };

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new LoginPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onLoginSuccess(User user) {
        // The session is cleared before navigation, whichever page comes next.
        SessionManager.getInstance().clear();
        if (TextUtils.equals("app://users/complete_profile", user.getRedirect_url())) {
            presenter.getRouter().toPerfectInformation();
        } else {
            // NEW_TASK together with CLEAR_TASK makes the opened page the root of a fresh task, so
            // back does not return to login.
            ApiFactory.getInstance().openActivity(presenter.getNextPage(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Runs in both branches, so the login widget always closes after success.
        finish();
    }

    /**
     * 停止推荐人数定时器
     */
    public final void stopRecommendTimer() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so it is set to null and
            // startRecommendTimer builds a new one.
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (recommendTask != null) {
            recommendTask.cancel();
            recommendTask = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            stopRecommendTimer();
            // Drops any message 100 still queued, so the count is not redrawn after the widget is
            // destroyed.
            handler.removeMessages(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
