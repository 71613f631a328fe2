package app.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.activity.WebActivity;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.app.util.Util;
import com.faceunity.app.activity.BeautyOptionsSettingActivity;

import app.api.BaseApi;
import dialog.LogoutDialog;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.FjxaTeenagersPasswordAuthActivity;
import k.i.w.i.m.assemble.activity.FjxaTeenagersStatusActivityAuth;
import k.i.w.i.m.assemble.activity.GeneralSettingActivity;
import k.i.w.i.m.assemble.activity.InputPhoneLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiAboutMeActivity;
import k.i.w.i.m.assemble.activity.KiwiAboutMeAuthActivity;
import k.i.w.i.m.assemble.activity.KiwiAccountSettingActivity;
import k.i.w.i.m.assemble.activity.KiwiAccountSettingActivityAuth;
import k.i.w.i.m.assemble.activity.KiwiBlackListActivity;
import k.i.w.i.m.assemble.activity.KiwiFeedBackActivity;
import k.i.w.i.m.assemble.activity.KiwiLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiMySettingActivity;
import k.i.w.i.m.assemble.activity.KiwiMySettingAuthActivity;
import k.i.w.i.m.assemble.activity.KiwiNobleSettingActivity;
import k.i.w.i.m.assemble.activity.KiwiNotificationSettingActivity;
import k.i.w.i.m.assemble.activity.KiwiPhoneLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiPrivacySettingActivity;
import k.i.w.i.m.assemble.activity.KiwiTeenagersActivity;
import k.i.w.i.m.assemble.activity.KiwiTeenagersPasswordActivity;
import k.i.w.i.m.assemble.activity.KiwiTeenagersStatusActivity;
import k.i.w.i.m.assemble.activity_auth.GeneralSettingAuthActivity;
import k.i.w.i.m.assemble.activity_auth.KiwiBlackListAuthActivity;
import k.i.w.i.m.assemble.activity_auth.KiwiFeedBackActivityAuth;
import k.i.w.i.m.assemble.activity_auth.KiwiNotificationSettingAuthActivity;
import teenagers.TeenagersPwdDialog;

/**
 * The router: each toXxx opens one screen, openUrl a link, from the activity in front (or, with none, as a new
 * task from the app context).
 */
public class BaseEventHandler {

    /**
     * Whether the app runs as its "Auth" flavour (see the auth_version resource).
     */
    public boolean isAuthVersion() {
        String flavour = System.getProperty("app.flavour");
        if (!TextUtils.isEmpty(flavour)) {
            return "auth".equals(flavour);
        }
        return RuntimeData.getInstance().getContext().getResources().getBoolean(R.bool.auth_version);
    }

    public void toInputPhoneLogin() {
        openActivity(InputPhoneLoginActivity.class);
    }

    public void toPhoneLogin(String param) {
        openActivityWithParam(KiwiPhoneLoginActivity.class, param);
    }

    /**
     * Profile completion after a first sign-in; the screen is named, as it joins the app with
     * the profile editors.
     */
    public void toPerfectInformation() {
        Context context = RuntimeData.getInstance().getContext();
        start(new Intent().setClassName(context, "k.i.w.i.m.assemble.activity.KiwiPerfectInformationActivity"));
    }

    /**
     * A signed-in account that is being deleted: the user is told so.
     */
    public void showAccountDialog(User user) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity).setMessage(R.string.account_in_cancellation).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /**
     * The login screen as the only screen left.
     */
    public void toLogin() {
        openActivity(KiwiLoginActivity.class, true);
    }

    /**
     * Leaves the signed-out app for the login screen.
     */
    public void logout() {
        toLogin();
    }

    /**
     * Signs out, with the backend and here, and shows the login screen; a user switching account
     * (LogoutDialog's type) goes on to the phone sign-in.
     */
    public void logout(int type) {
        BaseApi.getInstance().logout(null);
        logout();
        if (type == LogoutDialog.TYPE_SWITCH_ACCOUNT) {
            toInputPhoneLogin();
        }
    }

    public void toMySetting() {
        openActivity(isAuthVersion() ? KiwiMySettingAuthActivity.class : KiwiMySettingActivity.class);
    }

    public void toAboutMe() {
        openActivity(isAuthVersion() ? KiwiAboutMeAuthActivity.class : KiwiAboutMeActivity.class);
    }

    public void toAccountSetting() {
        openActivity(isAuthVersion() ? KiwiAccountSettingActivityAuth.class : KiwiAccountSettingActivity.class);
    }

    public void toNotificationSetting() {
        openActivity(isAuthVersion() ? KiwiNotificationSettingAuthActivity.class : KiwiNotificationSettingActivity.class);
    }

    public void toGeneralSetting() {
        openActivity(isAuthVersion() ? GeneralSettingAuthActivity.class : GeneralSettingActivity.class);
    }

    public void toPrivacySetting() {
        openActivity(KiwiPrivacySettingActivity.class);
    }

    public void toNobleSetting() {
        openActivity(KiwiNobleSettingActivity.class);
    }

    public void toBlackList() {
        openActivity(isAuthVersion() ? KiwiBlackListAuthActivity.class : KiwiBlackListActivity.class);
    }

    public void toFeedBack() {
        openActivity(isAuthVersion() ? KiwiFeedBackActivityAuth.class : KiwiFeedBackActivity.class);
    }

    public void toBeautySetting() {
        openActivity(BeautyOptionsSettingActivity.class);
    }

    /**
     * The phone binding screen; it is named, as it joins the app with the account screens.
     */
    public void toBindMobile() {
        Context context = RuntimeData.getInstance().getContext();
        start(new Intent().setClassName(context, "k.i.w.i.m.assemble.activity.KiwiBindMobileActivity"));
    }

    /**
     * Teenager mode: its locked screen, as the only screen left.
     */
    public void toTeenagers() {
        openActivity(KiwiTeenagersActivity.class, true);
    }

    public void toTeenagersStatus() {
        openActivity(isAuthVersion() ? FjxaTeenagersStatusActivityAuth.class : KiwiTeenagersStatusActivity.class);
    }

    public void toTeenagersPassword(Form form) {
        openActivityWithForm(isAuthVersion() ? FjxaTeenagersPasswordAuthActivity.class : KiwiTeenagersPasswordActivity.class, form);
    }

    /**
     * Offers teenager mode to a user who has not set it up; authCode, when given, is the text the
     * offer shows.
     */
    public void showTeenagersDialog(String authCode) {
        String key = RuntimeData.getInstance().getUserId() + "teenages_pwd_key";
        if (TextUtils.isEmpty(SPManager.getInstance().getString(key))) {
            Activity activity = RuntimeData.getInstance().getCurrentActivity();
            if (activity instanceof CoreActivity && Util.isActivityUseable(activity)) {
                new TeenagersPwdDialog((CoreActivity) activity, authCode).show();
                SPManager.getInstance().putLong(RuntimeData.getInstance().getUserId() + "teenagers_time", System.currentTimeMillis());
            }
        }
    }

    /**
     * Opens a link: a web page (http, or url://m/... for the backend's own pages) in WebActivity.
     */
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("url://")) {
            url = HTTPCaller.Instance().getBaseUrl() + url.substring("url:/".length());
        }
        if (url.startsWith("http")) {
            openWeb(url, false);
        }
    }

    public void openWeb(String url, boolean isFullScreen) {
        openUrlActivity(WebActivity.class, url, isFullScreen);
    }

    public void openUrlActivity(Class<?> page, String url, boolean isFullScreen) {
        start(intentOf(page).putExtra(WebActivity.URL, url).putExtra(WebActivity.FULL_SCREEN, isFullScreen));
    }

    public void openActivity(Class<?> page) {
        start(intentOf(page));
    }

    public void openActivityWithParam(Class<?> page, String param) {
        start(intentOf(page).putExtra(CoreActivity.PARAM, param));
    }

    /**
     * With newTask the screen replaces every other one of the app.
     */
    public void openActivity(Class<?> page, boolean newTask) {
        Intent intent = intentOf(page);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        start(intent);
    }

    public void openActivityWithForm(Class<?> page, Form form) {
        start(intentOf(page).putExtra(CoreActivity.FORM, form));
    }

    private Intent intentOf(Class<?> page) {
        return new Intent(RuntimeData.getInstance().getContext(), page);
    }

    private void start(Intent intent) {
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        if (current != null && !current.isFinishing()) {
            current.startActivity(intent);
        } else {
            RuntimeData.getInstance().getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
