package app.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.activity.WebActivity;
import com.app.model.net.HTTPCaller;
import com.app.model.RuntimeData;
import com.app.model.form.UserForm;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.User;

import java.io.Serializable;

import app.api.BaseApi;
import app.forms.AlbumQueryForm;
import app.forms.RingPopupForm;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.InputPhoneLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiPhoneLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiUserDetailActivity;
import k.i.w.i.m.assemble.activity_auth.KiwiUserDetailActivityAuth;

/**
 * The router: each toXxx or openXxx opens one screen, openUrl a link, from the activity in front (or, with none, as a new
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
     * A user's profile page, for the flavour; the screen that opens it hears back (request 29)
     * when it closes.
     */
    public void openUserDetail(int userId) {
        UserForm form = new UserForm();
        form.setUserid(userId);
        Intent intent = intentOf(isAuthVersion() ? KiwiUserDetailActivityAuth.class : KiwiUserDetailActivity.class);
        startForResult(intent.putExtra(CoreActivity.PARAM, form), 29);
    }

    /**
     * One-to-one chat with form's user.
     */
    public void openChat(UserForm form) {
        openByName(isAuthVersion() ? "k.i.w.i.m.assemble.activity_auth.ChatActivityAuth" : "k.i.w.i.m.assemble.activity.KiwiChatActivity", form);
    }

    /**
     * Reporting a user.
     */
    public void openReport(int userId) {
        UserForm form = new UserForm();
        form.setUserid(userId);
        form.setFrom("report_user");
        openByName("k.i.w.i.m.assemble.activity.KiwiReportActivity", form);
    }

    // Screens of other parts of the app that the profile page leads to; they are named here and
    // join the app with their parts.

    public void openEditProfile() {
        openByName(byFlavour("KiwiEditInfoActivity", "EditInfoActivityAuth"), null);
    }

    public void openUserInfo(User user) {
        openByName("k.i.w.i.m.assemble.activity.KiwiEditInfoActivity", String.valueOf(user.getId()));
    }

    public void openVoiceRecord() {
        openByName(isAuthVersion() ? "k.i.w.i.m.assemble.activity_auth.KiwiAudioTagAuthActivity" : "k.i.w.i.m.assemble.activity.KiwiAudioTagActivity", null);
    }

    public void createDynamic() {
        openByName(isAuthVersion() ? "k.i.w.i.m.assemble.activity_auth.CreateDynamicActivityAuth" : "k.i.w.i.m.assemble.activity.KiwiCreateDynamicActivity", null);
    }

    /** The signed-in user's own dynamics. */
    public void openDynamicDetail() {
        openByName("k.i.w.i.m.assemble.activity.KiwiMineDynamicActivity", null);
    }

    /** Another user's dynamics, with the accost popup the profile carried. */
    public void openRingPopup(RingPopupForm form) {
        openByName(isAuthVersion() ? "k.i.w.i.m.assemble.activity_auth.DynamicActivityAuth" : "k.i.w.i.m.assemble.activity.UserDynamicActivity", form);
    }

    public void openAlbum(AlbumQueryForm form) {
        openByName("k.i.w.i.m.assemble.activity.KiwiPicturePreviewActivity", form);
    }

    public void openGiftWall(User user) {
        openByName("k.i.w.i.m.assemble.activity.GiftWallActivity", String.valueOf(user.getId()));
    }

    public void openFamily(String familyId) {
        openByName("k.i.w.i.m.assemble.activity.KiwiFamilyDetailActivity", familyId);
    }

    public void openFamilyCreate(String param) {
        openByName("k.i.w.i.m.assemble.activity.KiwiCreateFamilyActivity", param);
    }

    /** The live room; the rooms to show travel in the value store under "live_rooms". */
    public void openLiveRoom(LiveRoomP rooms) {
        BaseApi.getInstance().put("live_rooms", rooms);
        openByName("k.i.w.i.m.assemble.activity.KiwiSeeLiveActivity", null);
    }

    public void authRealPerson() {
        openByName(byFlavour("KiwiLivingCertifActivity", "KiwiLivingCertifActivityAuth"), null);
    }

    public void authRealName(String type) {
        openByName(byFlavour("KiwiRealNameAuthenticationActivity", "RealNameAuthenticationActivityAuth"), type);
    }

    public void authPhone() {
        openByName("k.i.w.i.m.assemble.activity.KiwiBindMobileActivity", null);
    }

    /** The signed-in user's verifications. */
    public void openAuthInfo() {
        openByName(byFlavour("MyAuthenticationActivity", "FjxaAuthenticationActivity"), null);
    }

    private String byFlavour(String kiwi, String auth) {
        return "k.i.w.i.m.assemble.activity." + (isAuthVersion() ? auth : kiwi);
    }

    private void openByName(String className, Serializable param) {
        Intent intent = new Intent().setClassName(RuntimeData.getInstance().getContext(), className);
        start(param == null ? intent : intent.putExtra(CoreActivity.PARAM, param));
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

    private Intent intentOf(Class<?> page) {
        return new Intent(RuntimeData.getInstance().getContext(), page);
    }

    private void startForResult(Intent intent, int requestCode) {
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        if (current != null && !current.isFinishing()) {
            current.startActivityForResult(intent, requestCode);
        } else {
            start(intent);
        }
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
