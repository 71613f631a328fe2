package app.handler;

import k.i.w.i.m.assemble.activity.KiwiGarvaVexActivity;
import android.app.Activity;
import android.app.AlertDialog;
import k.i.w.i.m.assemble.activity.KiwiCommondWordsActivity;
import k.i.w.i.m.assemble.activity.KiwiQuickReplyActivity;
import k.i.w.i.m.assemble.activity.KiwiRedpacketRainActivity;
import com.app.model.protocol.bean.InterAction;
import k.i.w.i.m.assemble.activity.KiwiSelectFriendListActivity;
import com.app.model.protocol.bean.TipPopup;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.activity.WebActivity;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import android.widget.Toast;
import app.api.ApiFactory;
import com.app.model.RuntimeData;
import com.app.model.form.UserForm;
import com.app.model.dao.bean.ChatListDM;
import app.api.BaseApi;
import app.forms.AlbumQueryForm;
import app.forms.RingPopupForm;
import com.app.model.form.VideoForm;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.activity.MainActivity;
import com.module.voiceroom.dialog.manage.VoiceRoomManageActivityDialog;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.app.util.Util;
import com.faceunity.app.activity.BeautyOptionsSettingActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.api.BaseApi;
import dialog.LogoutDialog;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.DynamicNotifyActivity;
import k.i.w.i.m.assemble.activity.EditInfoActivityAuth;
import k.i.w.i.m.assemble.activity.FjxaTeenagersPasswordAuthActivity;
import k.i.w.i.m.assemble.activity.KiwiMonologueActivity;
import k.i.w.i.m.assemble.activity.KiwiOccupationActivity;
import k.i.w.i.m.assemble.activity.KiwiTagActivity;
import k.i.w.i.m.assemble.activity.FjxaTeenagersStatusActivityAuth;
import k.i.w.i.m.assemble.activity.GeneralSettingActivity;
import k.i.w.i.m.assemble.activity.InputPhoneLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiAboutMeActivity;
import k.i.w.i.m.assemble.activity.KiwiAboutMeAuthActivity;
import k.i.w.i.m.assemble.activity.KiwiAccountSettingActivity;
import k.i.w.i.m.assemble.activity.KiwiAccountSettingActivityAuth;
import k.i.w.i.m.assemble.activity.KiwiBlackListActivity;
import k.i.w.i.m.assemble.activity.KiwiDynamicDetailActivity;
import k.i.w.i.m.assemble.activity.KiwiChatActivity;
import k.i.w.i.m.assemble.activity.KiwiFeedBackActivity;
import k.i.w.i.m.assemble.activity.KiwiLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyApplyActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyChatActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyListPageActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyMembersActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyUpdateActivity;
import k.i.w.i.m.assemble.activity.KiwiLantaRenActivity;
import k.i.w.i.m.assemble.activity.KiwiLantaRenFinishActivity;
import k.i.w.i.m.assemble.activity.KiwiManagementFamilyActivity;
import k.i.w.i.m.assemble.activity.RankForFamilyActivity;
import k.i.w.i.m.assemble.activity.KiwiMineDynamicActivity;
import k.i.w.i.m.assemble.activity.KiwiMySettingActivity;
import k.i.w.i.m.assemble.activity.KiwiMySettingAuthActivity;
import k.i.w.i.m.assemble.activity.KiwiNobleSettingActivity;
import k.i.w.i.m.assemble.activity.KiwiNotificationSettingActivity;
import k.i.w.i.m.assemble.activity.KiwiLiveRankingActivity;
import k.i.w.i.m.assemble.activity.KiwiMedalTabActivity;
import k.i.w.i.m.assemble.activity.KiwiP2pVideoActivity;
import k.i.w.i.m.assemble.activity.KiwiSpeedDatingActivity;
import k.i.w.i.m.assemble.activity.KiwiPhoneLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiPrivacySettingActivity;
import k.i.w.i.m.assemble.activity.KiwiTeenagersActivity;
import k.i.w.i.m.assemble.activity.KiwiTeenagersPasswordActivity;
import k.i.w.i.m.assemble.activity.KiwiTeenagersStatusActivity;
import k.i.w.i.m.assemble.activity.KiwiTopicSquareActivity;
import k.i.w.i.m.assemble.activity.KiwiTopicSquareDetailsActivity;
import k.i.w.i.m.assemble.activity.KiwiUserDetailActivity;
import k.i.w.i.m.assemble.activity_auth.ChatActivityAuth;
import k.i.w.i.m.assemble.activity_auth.CreateDynamicActivityAuth;
import k.i.w.i.m.assemble.activity_auth.DynamicDetailActivityAuth;
import k.i.w.i.m.assemble.activity_auth.DynamicNotifyActivityAuth;
import k.i.w.i.m.assemble.activity_auth.GeneralSettingAuthActivity;
import k.i.w.i.m.assemble.activity_auth.KiwiBlackListAuthActivity;
import k.i.w.i.m.assemble.activity_auth.KiwiFeedBackActivityAuth;
import k.i.w.i.m.assemble.activity_auth.KiwiNotificationSettingAuthActivity;
import k.i.w.i.m.assemble.activity_auth.KiwiUserDetailActivityAuth;
import k.i.w.i.share.select.ShareSelectActivity;

import teenagers.TeenagersPwdDialog;

/**
 * The router: each toXxx or openXxx opens one screen, openUrl a link, from the activity in front (or, with none, as a new
 * task from the app context).
 */
public class BaseEventHandler {
    private final Map<String, UserListP> userLists = new HashMap<>();
    private Object chatListener;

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
    public void toUserDetail(int userId) {
        UserForm form = new UserForm();
        form.setUserid(userId);
        openActivityForResult(intentOf(isAuthVersion() ? KiwiUserDetailActivityAuth.class : KiwiUserDetailActivity.class), form, 29);
    }

    /**
     * Reporting a user.
     */
    public void openReport(int userId) {
        UserForm form = new UserForm();
        form.setUserid(userId);
        form.setFrom("report_user");
        openReport(form);
    }

    /** Reporting a user, with what the report is about in the form. */
    public void openReport(UserForm form) {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiReportActivity"), form, -1);
    }

    // Screens of other parts of the app that the profile page leads to; they are named here and
    // join the app with their parts.

    /** The profile editor (one editor serves both flavours), on the signed-in user. */
    public void toEditInfo() {
        openActivityForResult(intentOf(EditInfoActivityAuth.class), null, -1);
    }

    public void openUserInfo(User user) {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiEditInfoActivity"), String.valueOf(user.getId()), -1);
    }

    /** The profile editor's sub-screens; each hands its value back in the "str" extra. */
    public void openEditItem() {
        openActivityForResult(intentOf(KiwiTagActivity.class), null, 18);
    }

    public void openMonologue(String monologue) {
        Intent intent = intentOf(KiwiMonologueActivity.class).putExtra(CoreActivity.PARAM, monologue);
        openActivityForResult(intent, null, 16);
    }

    public void openOccupation() {
        openActivityForResult(intentOf(KiwiOccupationActivity.class), null, 19);
    }

    public void openAudio() {
        openVoiceRecord();
    }

    /** The signed-in user's album editor; the editor hears back (request 27). */
    public void openAlbum() {
        openActivityForResult(intentByName(byFlavour("KiwiMyAlbumActivity", "KiwiMyAlbumAuthActivity")), null, 27);
    }

    public void openCoverVideo() {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiCoverVideoActivity"), null, -1);
    }

    /** The voice tag (one screen serves both flavours). */
    public void openVoiceRecord() {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity_auth.KiwiAudioTagAuthActivity"), null, -1);
    }

    /** The signed-in user's own dynamics. */
    public void toMineDynamic() {
        openActivity(KiwiMineDynamicActivity.class);
    }

    /** Another user's dynamics, with the accost popup the profile carried. */
    public void openRingPopup(RingPopupForm form) {
        openActivityForResult(intentByName(isAuthVersion() ? "k.i.w.i.m.assemble.activity_auth.DynamicActivityAuth" : "k.i.w.i.m.assemble.activity.UserDynamicActivity"), form, -1);
    }

    public void openGiftWall(User user) {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.GiftWallActivity"), String.valueOf(user.getId()), -1);
    }

    public void openFamily(String familyId) {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiFamilyDetailActivity"), familyId, -1);
    }

    /** The family home page. */
    public void toFamilyListPage(String param) {
        openActivityWithParam(KiwiFamilyListPageActivity.class, param);
    }

    /** A family's members and visitors. */
    public void toFamilyMembers(Family family) {
        openActivityWithForm(KiwiFamilyMembersActivity.class, family);
    }

    /** A family's join applications and exit notices; param is the family id. */
    public void toFamilyApply(String param) {
        openActivityWithParam(KiwiFamilyApplyActivity.class, param);
    }

    /** The main screen, with its parameter (a tab to show, say). */
    public void toMain(String param) {
        openActivityWithParam(MainActivity.class, param);
    }

    /** Edits a family's name or description, or dissolves it, as family.update_type says. */
    public void toFamilyUpdate(Family family, int requestCode) {
        openActivityForResult(intentOf(KiwiFamilyUpdateActivity.class), family, requestCode);
    }

    /** The family's voice room. */
    public void toLantaRen(Family family) {
        openActivityWithForm(KiwiLantaRenActivity.class, family);
    }

    /** The page after leaving a voice room; param is how long the user stayed. */
    public void toLantaRenFinish(String param) {
        openActivityWithParam(KiwiLantaRenFinishActivity.class, param);
    }

    /** The voice room's elders and muted users; user.getFamily() holds the family and its room. */
    public void toLantaRenManage(User user) {
        openActivityWithForm(VoiceRoomManageActivityDialog.class, user);
    }

    /**
     * The family's chat: the signed-in user enters the family on the backend, then its chat
     * screen opens with the family the backend answered; a failure is told.
     */
    public void toFamilyChat(Family family) {
        ApiFactory.getFamilyApi().enterFamily(String.valueOf(family.getId()), family.getRedPacketId(), new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family result) {
                if (result == null) {
                    Toast.makeText(RuntimeData.getInstance().getContext(), "进入家族失败", Toast.LENGTH_SHORT).show();
                } else if (result.isErrorNone()) {
                    openActivityWithForm(KiwiFamilyChatActivity.class, result);
                } else {
                    Toast.makeText(RuntimeData.getInstance().getContext(), result.getError_reason(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void toFamilyChat(int familyId, String redPacketId) {
        Family family = new Family();
        family.setId(familyId);
        family.setRedPacketId(redPacketId);
        toFamilyChat(family);
    }

    /** A family's page. */
    public void openFamily(Family family) {
        openFamily(String.valueOf(family.getId()));
    }

    /** The family rank. */
    public void openRank() {
        openActivity(RankForFamilyActivity.class);
    }

    /** A family's management, for its patriarch and elders. */
    public void toManagementFamily(Family family) {
        openActivityWithForm(KiwiManagementFamilyActivity.class, family);
    }

    /**
     * The family voice room's status changed; its floating entry, which would show it, is not
     * part of this app, so nothing else follows.
     */
    public void refreshLantaRen() {
    }

    public void openFamilyCreate(String param) {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiCreateFamilyActivity"), param, -1);
    }

    /** The live room; the rooms to show travel in the value store under "live_rooms". */
    public void openLiveRoom(LiveRoomP rooms) {
        BaseApi.getInstance().put("live_rooms", rooms);
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiSeeLiveActivity"), null, -1);
    }

    /** The red-packet rain the action announced. */
    public void toRedPacketRain(InterAction action) {
        openActivityWithForm(KiwiRedpacketRainActivity.class, action);
    }

    /** Searching live rooms by their anchor or title. */
    public void toLiveRoomSearch() {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiLiveRoomSearchActivity"), null, -1);
    }

    /** Going live: the start-live screen. */
    public void toStartLive() {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiStartLiveActivity"), null, -1);
    }

    /** The "live ended" page of the room: the viewer's (isAudience) or the anchor's. */
    public void toFinishLive(String roomId, boolean isAudience) {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity." + (isAudience ? "KiwiFinishSeeLiveActivity" : "KiwiFinishLiveActivity")), roomId, -1);
    }

    /** Speed dating: "audio" or "video" starts matching at once, empty lets the user choose. */
    public void toSpeedDating(String param) {
        openActivityWithParam(KiwiSpeedDatingActivity.class, param);
    }

    /** The guard lists of the signed-in user: whom they guard, who guards them. */
    public void toGuard() {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiGuardActivity"), null, -1);
    }

    /** A user's guard page. */
    public void toUserGuard(int userId) {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiUserGuardActivity"), String.valueOf(userId), -1);
    }

    /** A user's medals (form.userid). */
    public void toMedalTab(UserForm form) {
        openActivityWithForm(KiwiMedalTabActivity.class, form);
    }

    /** The live ranking of a category (empty: contributions). */
    public void toLiveRanking(String category) {
        openActivityWithParam(KiwiLiveRankingActivity.class, category);
    }

    public void toLivingCertif() {
        openActivityForResult(intentByName(byFlavour("KiwiLivingCertifActivity", "KiwiLivingCertifActivityAuth")), null, -1);
    }

    public void authRealName(String type) {
        openActivityForResult(intentByName(byFlavour("KiwiRealNameAuthenticationActivity", "RealNameAuthenticationActivityAuth")), type, -1);
    }

    public void authPhone() {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiBindMobileActivity"), null, -1);
    }

    /** The signed-in user's verifications. */
    public void openAuthInfo() {
        openActivityForResult(intentByName(byFlavour("MyAuthenticationActivity", "FjxaAuthenticationActivity")), null, -1);
    }

    /** The verification screens' app:// addresses; false when url is none of them. */
    private boolean openVerification(String url) {
        if ("app://users/my_auth".equals(url)) {
            openAuthInfo();
        } else if ("app://users/idcard_auth".equals(url)) {
            authRealName("normal_verify");
        } else if (url.startsWith("app://users/ali_verify")) {
            start(intentByName("k.i.w.i.m.assemble.activity.KiwiAliRealNameAuthActivity").setData(Uri.parse(url)));
        } else {
            return false;
        }
        return true;
    }

    /** Online customer service, for the kind of problem (2: real-name verification). */
    public void goOnlineService(int type) {
        openUrl("url://m/services?type=" + type);
    }

    /** Another way of real-name verification ("normal_verify": the ID-card pictures). */
    public void openPage(String type) {
        authRealName(type);
    }

    /** Where a finished verification leads; an empty address leads nowhere. */
    public void redirect(String url) {
        openUrl(url);
    }

    public void openService(int type) {
        goOnlineService(type);
    }

    /** The liveness camera (one camera screen serves both flavours). */
    public void startLivingDetect() {
        start(intentByName("k.i.w.i.m.assemble.activity.KiwiLivingCameraActivityAuth"));
    }

    /** The liveness result, which submits what the camera took (handed on in the value store). */
    public void openRealPersonAuth(RealPersonAuth auth) {
        BaseApi.getInstance().put("real_person_auth", auth);
        start(intentByName(byFlavour("KiwiLivingCertifResultActivity", "LivingCertifResultActivityAuth")));
    }

    /** Real-person verification starts at the liveness intro. */
    public void openRealPersonAuth() {
        toLivingCertif();
    }

    public void openVerify(String type) {
        authRealName(type);
    }

    public void openAudioAuth() {
        openVoiceRecord();
    }

    public void openBindMobile() {
        toBindMobile();
    }

    public void openBindPhone() {
        toBindMobile();
    }

    private String byFlavour(String kiwi, String auth) {
        return "k.i.w.i.m.assemble.activity." + (isAuthVersion() ? auth : kiwi);
    }

    /**
     * The video-consult grids.
     */
    public void toP2pVideo() {
        openActivity(KiwiP2pVideoActivity.class);
    }

    /**
     * Picks users to share a live room with or to invite to the family, as the param says.
     */
    public void toShareSelect(ShareParam param) {
        openActivityWithForm(ShareSelectActivity.class, param);
    }

    /**
     * The Kiwi close-friends list ("密友"), picking as the param says.
     */
    public void toSelectFriendList(ShareParam param) {
        openActivityWithForm(KiwiSelectFriendListActivity.class, param);
    }

    /**
     * Fans, follows or friends, as the param names the list ("fans_fragment", ...).
     */
    public void toRelationship(String param) {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiRelationshipActivity"), param, -1);
    }

    public void toMakeFenneTix() {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.FjxaMakeFenneTixActivityAuth"), null, -1);
    }

    /**
     * The price and switch of a call service (type 2: voice calls).
     */
    public void openAudioService(int type) {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiFeeSettingActivity"), String.valueOf(type), -1);
    }

    /**
     * A user list handed from one screen to the next (the page opened from a list continues
     * it), under the name of the screen it came from.
     */
    public void putUserList(String key, UserListP userList) {
        userLists.put(key, userList);
    }

    public boolean containsUserList(String key) {
        return userLists.containsKey(key);
    }

    public UserListP getUserList(String key) {
        return userLists.get(key);
    }

    public void removeUserList(String key) {
        userLists.remove(key);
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
     * The tip the backend gives instead of a peek into a conversation ("secretly see").
     */
    public void showSecretlySee(TipPopup tip) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (tip != null && activity != null) {
            new AlertDialog.Builder(activity).setTitle(tip.getTitle()).setMessage(tip.getContent())
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /**
     * Opens a link: a web page (http, or url://m/... for the backend's own pages) in WebActivity.
     */
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (openVerification(url)) {
            return;
        }
        if (url.startsWith("app://users/dialog")) {
            // The user cards over the list the tap came from (kept under "user_list_key").
            start(intentOf(KiwiGarvaVexActivity.class));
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

    /**
     * Request code of the screens whose answer updates a dynamic's like in the list that opened
     * them (the dynamic detail and the album viewer).
     */
    public static final int REQUEST_DYNAMIC = 25;

    public void openDynamicDetail(String dynamicId) {
        UserForm form = new UserForm();
        form.dynamicid = dynamicId;
        openDynamicDetail(form);
    }

    /**
     * The dynamic of form.dynamicid; with isNeedStartShowSofterInput the comment input opens.
     */
    public void openDynamicDetail(UserForm form) {
        if (isAuthVersion()) {
            openActivityForResult(intentOf(DynamicDetailActivityAuth.class), form, REQUEST_DYNAMIC);
        } else {
            openActivityForResult(intentOf(KiwiDynamicDetailActivity.class), form, REQUEST_DYNAMIC);
        }
    }

    public void openCreateDynamic() {
        openCreateDynamic(null);
    }

    /**
     * The publish screen; a form names the topic the dynamic joins.
     */
    public void openCreateDynamic(RingPopupForm form) {
        openActivityForResult(intentOf(CreateDynamicActivityAuth.class), form, -1);
    }

    public void openDynamicNotice() {
        start(intentOf(isAuthVersion() ? DynamicNotifyActivityAuth.class : DynamicNotifyActivity.class));
    }

    public void openTopic(TopicSquare topic) {
        openActivityForResult(intentOf(KiwiTopicSquareDetailsActivity.class), topic, -1);
    }

    public void openTopicSquare() {
        openActivity(KiwiTopicSquareActivity.class);
    }

    /**
     * The chat with form.userid; none with oneself. The system conversations 1, 2 and 5 go to the
     * system chat screen (not written yet), any other user to the flavour's chat screen.
     */
    public void openChat(UserForm form) {
        User self = RuntimeData.getInstance().getUser();
        if (self != null && form.userid == self.getId()) {
            return;
        }
        if (form.userid == 1 || form.userid == 2 || form.userid == 5) {
            start(intentByName("k.i.w.i.m.assemble.activity.KiwiSystemChatActivity").putExtra(CoreActivity.PARAM, String.valueOf(form.userid)));
            return;
        }
        openActivityForResult(intentOf(isAuthVersion() ? ChatActivityAuth.class : KiwiChatActivity.class), form, -1);
    }

    public void openChat(int userId) {
        UserForm form = new UserForm();
        form.userid = userId;
        openChat(form);
    }

    /**
     * The chat screen sets the listener of chats opened from elsewhere (null while it has none);
     * the router keeps it for the chat screens.
     */
    public void setChatListener(Object chatListener) {
        this.chatListener = chatListener;
    }

    /** The chat screen is gone: no conversation is open now. */
    public void releaseChat() {
        chatListener = null;
        ChatListDM.setCurrentChatUserId(0);
    }

    /**
     * A group chat: the group goes through the data cache under "groupChat".
     */
    public void toGroupChat(GroupChat chat) {
        BaseApi.getInstance().put("groupChat", chat);
        start(intentByName("k.i.w.i.m.assemble.activity.KiwiGroupChatActivity"));
    }

    /**
     * A group's members (the group's id as the parameter), written with the group member screens.
     */
    public void toGroupMembers(GroupChat chat) {
        start(intentByName("k.i.w.i.m.assemble.activity.KiwiGroupMembersActivity").putExtra(CoreActivity.PARAM, String.valueOf(chat.getId())));
    }

    /**
     * Drops the group chat the data cache still holds, when its screen closes.
     */
    public void clearCache() {
        BaseApi.getInstance().getTempData("groupChat", true);
    }

    /**
     * Recharge: the web recharge page; the in-app diamond packs are written with the pay screens.
     */
    public void recharge(Recharge recharge) {
        if (recharge != null && (recharge.isRechargeWeb() || recharge.isRechargeNormalWeb())) {
            openUrl(recharge.getRecharge_url());
        }
    }

    /**
     * A red packet's page (sending and grabbing are written with the red packet screens).
     */
    public void openRedPacket(RedPacket redPacket) {
        if (redPacket != null) {
            openUrl(redPacket.getClient_url());
        }
    }

    /**
     * The quick voice replies; "open_dialog" opens the recorder at once. A reply picked there is
     * sent into the chat in front (CustomBus 3).
     */
    public void openQuickReply(String param) {
        openActivityForResult(intentOf(KiwiQuickReplyActivity.class), param, 31);
    }

    public void openQuickReplyManager(String param) {
        openQuickReply(param);
    }

    /**
     * The common phrases; one picked there is sent into the chat in front (event 59).
     */
    public void openCommonWords() {
        openActivityForResult(intentOf(KiwiCommondWordsActivity.class), null, 28);
    }

    /**
     * The full-screen player, written with the media screens.
     */
    public void openVideo(VideoForm form) {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiFullScreenPlayActivity"), form, -1);
    }

    /**
     * The album viewer, written with the album screens; its answer carries the like it changed.
     */
    public void openAlbum(AlbumQueryForm form) {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiPicturePreviewActivity"), form, REQUEST_DYNAMIC);
    }

    private Intent intentByName(String className) {
        return new Intent().setClassName(RuntimeData.getInstance().getContext(), className);
    }

    /**
     * Opens the screen with the form as its parameter (CoreActivity.getParam); a request code of
     * 0 or more asks the screen in front for its answer.
     */
    private void openActivityForResult(Intent intent, Serializable form, int requestCode) {
        if (form != null) {
            intent.putExtra(CoreActivity.PARAM, form);
        }
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        if (requestCode >= 0 && current != null && !current.isFinishing()) {
            current.startActivityForResult(intent, requestCode);
        } else {
            start(intent);
        }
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

    public void openActivityWithForm(Class<?> page, Serializable form) {
        start(intentOf(page).putExtra(CoreActivity.PARAM, form));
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
