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
import k.i.w.i.m.assemble.activity.FjxaTeenagersPasswordAuthActivity;
import k.i.w.i.m.assemble.activity.FjxaTeenagersStatusActivityAuth;
import k.i.w.i.m.assemble.activity.GeneralSettingActivity;
import k.i.w.i.m.assemble.activity.InputPhoneLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiAboutMeActivity;
import k.i.w.i.m.assemble.activity.KiwiAboutMeAuthActivity;
import k.i.w.i.m.assemble.activity.KiwiAccountSettingActivity;
import k.i.w.i.m.assemble.activity.KiwiAccountSettingActivityAuth;
import k.i.w.i.m.assemble.activity.KiwiBlackListActivity;
import k.i.w.i.m.assemble.activity.KiwiChatActivity;
import k.i.w.i.m.assemble.activity.KiwiFeedBackActivity;
import k.i.w.i.m.assemble.activity.KiwiLoginActivity;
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
import k.i.w.i.m.assemble.activity_auth.CreateDynamicActivityAuth;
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
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiReportActivity"), form, -1);
    }

    // Screens of other parts of the app that the profile page leads to; they are named here and
    // join the app with their parts.

    public void toEditInfo() {
        openActivityForResult(intentByName(byFlavour("KiwiEditInfoActivity", "EditInfoActivityAuth")), null, -1);
    }

    public void openUserInfo(User user) {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiEditInfoActivity"), String.valueOf(user.getId()), -1);
    }

    public void openVoiceRecord() {
        openActivityForResult(intentByName(isAuthVersion() ? "k.i.w.i.m.assemble.activity_auth.KiwiAudioTagAuthActivity" : "k.i.w.i.m.assemble.activity.KiwiAudioTagActivity"), null, -1);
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

    public void openFamilyCreate(String param) {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiCreateFamilyActivity"), param, -1);
    }

    /** The live room; the rooms to show travel in the value store under "live_rooms". */
    public void openLiveRoom(LiveRoomP rooms) {
        BaseApi.getInstance().put("live_rooms", rooms);
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiSeeLiveActivity"), null, -1);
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
            openActivityForResult(intentByName("k.i.w.i.m.assemble.activity_auth.DynamicDetailActivityAuth"), form, REQUEST_DYNAMIC);
        } else {
            openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiDynamicDetailActivity"), form, REQUEST_DYNAMIC);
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
        start(intentByName(isAuthVersion() ? "k.i.w.i.m.assemble.activity_auth.DynamicNotifyActivityAuth" : "k.i.w.i.m.assemble.activity.DynamicNotifyActivity"));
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
        openActivityForResult(isAuthVersion() ? intentByName("k.i.w.i.m.assemble.activity_auth.ChatActivityAuth") : intentOf(KiwiChatActivity.class), form, -1);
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

    /** The quick replies screen (written with it), answering 31. */
    public void openQuickReply(String param) {
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        if (current != null) {
            current.startActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiQuickReplyActivity").putExtra(CoreActivity.PARAM, param), 31);
        }
    }

    /** The common words screen (written with it), answering 28. */
    public void openCommonWords() {
        openActivityForResult(intentByName("k.i.w.i.m.assemble.activity.KiwiCommondWordsActivity"), null, 28);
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
