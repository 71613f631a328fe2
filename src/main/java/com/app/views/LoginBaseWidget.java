package com.app.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.base.R;
import com.app.util.SPManager;

import listener.ClickListener;

/**
 * Base of the login screen: the ways to sign in (one-key, other phone, WeChat) and the
 * agreement box. The box's state is kept as "login_agreement_check".
 */
public abstract class LoginBaseWidget extends BaseWidget {
    /**
     * Whether the agreement box is shown; while it is shown and not ticked, each way of signing
     * in first asks to accept the agreement.
     */
    public boolean showAgreementCheck = true;
    public View agreementCheckView;
    public View agreementTextView;

    public LoginBaseWidget(Context context) {
        super(context);
    }

    public LoginBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initWeixinHelper();

    public abstract void onLoginClick(int index);

    public abstract void weixinLogin();

    public abstract void gotoElogin();

    public abstract void otherPhoneLogin();

    public abstract void onPhoneLogin(String phone);

    public abstract Activity getCurrentActivity();

    public abstract void showAgreementDialog();

    @Override
    public void addViewAction() {
        agreementCheckView = findViewById(R.id.iv_agreement_check);
        agreementTextView = findViewById(R.id.tv_agreement);
        boolean checked = SPManager.getInstance().getBoolean("login_agreement_check", false);
        agreementCheckView.setSelected(checked);
        agreementTextView.setSelected(checked);
        setVisibility(agreementCheckView, showAgreementCheck ? VISIBLE : GONE);
        setViewOnClick(R.id.tv_login, clickListener);
        agreementCheckView.setOnClickListener(clickListener);
    }

    /**
     * True once the agreement box is ticked: the agreement no longer holds sign-in back.
     */
    public boolean isLoginBlocked() {
        return agreementCheckView.isSelected();
    }

    public void showPrivacyDialog() {
        showAgreementDialog();
    }

    /**
     * Sign-in with this phone's number (one-key).
     */
    public void doPhoneLogin() {
        onLoginClick(0);
    }

    public ClickListener clickListener = new ClickListener(false) {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_login) {
                onLoginClick(0);
            } else if (id == R.id.ll_phone_login) {
                otherPhoneLogin();
            } else if (id == R.id.iv_weixin_login) {
                weixinLogin();
            } else if (id == R.id.iv_agreement_check) {
                boolean checked = !agreementCheckView.isSelected();
                agreementCheckView.setSelected(checked);
                agreementTextView.setSelected(checked);
                SPManager.getInstance().putBoolean("login_agreement_check", checked);
            }
        }
    };
}
