package app.handler;

import android.view.View;
import com.app.model.ShareB;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.MedalWS;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import PresenterContract.BasePresenter;
import api.DataCache;
import com.bravatro.kiwi.dialog.PayListener;
import callback.ItemSelectListener;
import download.DownloadCallback;
import form.PicturePreviewForm;
import mvp.BaseView;
import scheme.SchemeCallback;

import android.app.Activity;
import android.app.AlertDialog;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.TipPopup;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.activity.WebActivity;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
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
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.User;

import java.io.Serializable;
import java.util.Map;

import dialog.LogoutDialog;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.KiwiAliRealNameAuthActivity;
import k.i.w.i.m.assemble.activity.KiwiPicturePreviewActivity;
import k.i.w.i.m.assemble.activity.KiwiLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiLiveRankingActivity;
import k.i.w.i.m.assemble.activity.KiwiTopicSquareActivity;


/**
 * The router's base: each toXxx opens one screen (navigator.AppNavigator, the router the app
 * installs, opens them), the openXxx names the screens call lead to them, openUrl opens a link,
 * from the activity in front (or, with none, as a new task from the app context); and the
 * app-wide events that app.notify.EventHandlerBase shows.
 */
public abstract class BaseEventHandler {
    private Object chatListener;

    // The screens and events navigator.AppNavigator and app.notify.EventHandlerBase handle.
    public abstract void toWatcherTab();
    public abstract void toSayHello();
    public abstract void toNickName(UserOptionP userOptionP, String nickname);
    public abstract void toTag();
    public abstract void toOccupation();
    public abstract void toAudioTag();
    public abstract void toDynamicDetail(String uid);
    public abstract void toDynamicDetail(UserForm form);
    public abstract void toRealNameAuth(String type);
    public abstract void toCreateDynamic();
    public abstract void toCreateDynamic(UserForm userForm);
    public abstract void showShareDialog(String from);
    public abstract void showAccountDialog(User user, Activity activity);
    public abstract void onTipPopup(TipPopup tipPopup);
    public abstract void showTipPopup(TipPopup popup);
    public abstract void showMessageRemind(String type);
    public abstract void showThrowBallDialog(ThrowBallDialogInfo throwBallDialogInfo);
    public abstract void dismissThrowBallDialog();
    public abstract void toLantaRenRank(VoiceRoomBaseP lantaRenBaseP);
    public abstract void toLantaRenBackground(FamilyVoiceRoomP faimlyLantaRen);
    public abstract void showMedalUpgradeDialog(MedalWS medalWS);
    public abstract void showPendingCallDialog();
    public abstract boolean isInCall();
    public abstract void toNetworkReport();
    public abstract void showLikeDynamicRemind();
    public abstract boolean showChatListDialog();
    public abstract boolean isGiftBlocked(Gift gift);
    public abstract void showFamilyDialog(Family family);
    public abstract void toAnchorEvaluate(String param);
    public abstract void toFamilyBlackList(String param);
    public abstract boolean canShowRedPacket(RedPacket packet);
    public abstract void toLantaRen(int familyId);
    public abstract void toLantaRen(int familyId, String redPacketId);
    public abstract void reportUser(int userId);
    public abstract void toMonologue(String monologue);
    public abstract void toMyAlbum();
    public abstract void toCoverVideo();
    public abstract void toPhoneLogin();
    public abstract void toGroupChatList();
    public abstract void toGarvaVex();
    public abstract void toChat(UserForm form);
    public abstract void toChat(int userId);
    public abstract void toFamilyJoinCondition(Family family);
    public abstract void showChatTip(Notify notify);
    public abstract void toVideoGoddess();
    public abstract void toDynamicNotify();
    public abstract void toPermissionSetting();
    public abstract void toReport(UserForm form);
    public abstract void toFullScreenPlay(VideoForm form);
    public abstract void toUserDetail(UserForm form);
    public abstract void toEditInfo(User user);
    public abstract void toFamilyDetail(String param);
    public abstract void toPicturePreview(PicturePreviewForm form);
    public abstract void toFamilyRank();
    public abstract void toGiftWall(User user);
    public abstract void toCommonWords();
    public abstract void toTopicSquareDetails(TopicSquare square);
    public abstract void toFeeSetting();
    public abstract void toAuthentication();
    public abstract void toCreateFamily();
    public abstract void toGoddessSetting();
    public abstract void toLivingCertifResult(RealPersonAuth auth);
    public abstract void toUserDynamic(UserForm form);
    public abstract void toSeeLive(LiveRoomP room);
    public abstract void toQuickReply(String param);
    public abstract void showShareParamDialog(ShareParam param);
    public abstract void toLivingCamera();
    public abstract void toCreateLantaRen(String roomId);
    public abstract boolean isMainActivity();
    public abstract boolean isWebActivityTop();
    public abstract void onAppExit();
    public abstract void share(ShareB shareB);
    public abstract void onAppResume();
    public abstract void onAppPause();
    public abstract void onAppStart();
    public abstract void showAgoraDialog(AgoraDialog agoraDialog);
    public abstract void loadProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);
    public abstract void loadClientThemes(RequestDataCallback<ClientThemesP> callback);
    public abstract void showSignIn(InterAction userSignBean);
    public abstract void downloadBanner(String bannerUrl, DownloadCallback callback);
    public abstract void enterMain(User receiverUser, String giftTag);
    public abstract void enterMainWithText(User receiverUser, String msgTag, String text);
    public abstract void showRoomGift(Gift gift);
    public abstract void showPrivateGift(Gift banner);
    public abstract void onMedalWear(MedalWS medalWS);
    public abstract void showDisturbDialog(InterAction action);
    public abstract void showRedPacketDialog(RedPacket redPacket);
    public abstract void putDynamic(String key, Dynamic dynamic);
    public abstract Dynamic getDynamic(String dynamicID);
    public abstract Map<String, Dynamic> getDynamics();
    public abstract String getSourceTag();
    public abstract void setSourceTag(String tag);
    public abstract boolean isAudioBusy();
    public abstract void changeRegion(String tag, String targetRegion);
    public abstract void showInterActionBanner(InterAction activities);
    public abstract void showInterActionUsers(InterAction interAction);
    public abstract void showLogoutDialog(InterAction action);
    public abstract void showInterAction(InterAction action);
    public abstract View getRootTopView();
    public abstract void showRing(Ring ring, boolean isReceiver);
    public abstract void releaseGiftAnimation();

    /** Hears how a payment begun in a tip popup or the web recharge ended; none is set by default. */
    public PayListener payListener;

    /** Runs a backend answer's check for the router, which has no screen of its own. */
    protected final BasePresenter presenter = new BasePresenter() {
        @Override
        public BaseView getView() {
            return null;
        }
    };

    private ItemSelectListener pageListener;

    /**
     * Hears the tip popup in front: the links clicked in it (onItemSelected with the url) and
     * its closing (onItemEvent); null: no one hears.
     */
    public void setPageListener(ItemSelectListener listener) {
        pageListener = listener;
    }

    public ItemSelectListener getPageListener() {
        return pageListener;
    }

    /** The store of values handed between screens. */
    public DataCache getDataCache() {
        return DataCache.getInstance();
    }

    /** A short tip over whatever screen is in front. */
    public void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            BaseApi.getInstance().showToast(text);
        }
    }

    /** Deletes the account (one pending deletion) at the backend now, as the user confirmed. */
    public void cancelAccount(String userId) {
        ApiFactory.getRemoteApi().cancelAccount(userId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (result != null) {
                    showToast(result.getError_reason());
                }
            }
        });
    }

    /** The users of an interaction are offered in the Kiwi flavour; Auth shows the plain dialog. */
    public boolean canShowUsers() {
        return !isAuthVersion();
    }

    /** A fortune or charm level went up: the signed-in user is read again. */
    public void showUpgrade(InterAction interAction) {
        refreshUser();
    }

    /** A medal lit up: the signed-in user is read again. */
    public void showMedalLightUp(MedalWS medalWS) {
        refreshUser();
    }

    private void refreshUser() {
        ApiFactory.getRemoteApi().getCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (user != null && user.isSuccess()) {
                    RuntimeData.getInstance().setUser(user);
                }
            }
        });
    }

    /** The app goes: no conversation stays open, and the dialogs no longer showing are let go. */
    public void release() {
        releaseChat();
        releaseDialogs();
    }

    /** Lets go of the dialogs that no longer show; the base keeps none. */
    public void releaseDialogs() {
    }

    /** Signs out at the backend, telling the user why (msg) when there is a reason. */
    public void logout(String msg, String url) {
        BaseApi.getInstance().logout(null);
        showToast(msg);
    }

    /**
     * Opens an app link ("app://..."): true when one of the app's screens took it.
     */
    public boolean openScheme(String url, String from, SchemeCallback callback) {
        if (TextUtils.isEmpty(url) || openVerification(url)) {
            return !TextUtils.isEmpty(url);
        }
        if (url.startsWith("app://users/dialog")) {
            // The user cards over the list the tap came from (kept under "user_list_key").
            toGarvaVex();
        } else if (url.startsWith("app://users/my_album")) {
            toMyAlbum();
        } else if (url.startsWith("app://dynamics/mine")) {
            toMineDynamic();
        } else if (url.startsWith("app://setting")) {
            toMySetting();
        } else if (url.startsWith("app://users/visitors")) {
            toWatcherTab();
        } else if (url.startsWith("app://users/guard")) {
            toGuard();
        } else if (url.startsWith("app://users/fans")) {
            toRelationship("fans_fragment");
        } else if (url.startsWith("app://families/mine")) {
            toFamilyListPage("");
        } else if (url.startsWith("app://family_chat")) {
            // The user's family chat: the user's family first.
            ApiFactory.getFamilyApi().getMyFamily(new RequestDataCallback<Family>() {
                @Override
                public void dataCallback(Family family) {
                    if (family != null && family.isSuccess()) {
                        toFamilyChat(family);
                    }
                }
            });
        } else if (url.startsWith("app://group_chat")) {
            toGroupChatList();
        } else {
            return false;
        }
        return true;
    }

    public void openActivityForResult(Class<?> page, int requestCode) {
        openActivityForResult(intentOf(page), null, requestCode);
    }

    public void openActivityWithFormForResult(Class<?> page, Serializable form, int requestCode) {
        openActivityForResult(intentOf(page), form, requestCode);
    }

    public void openActivityWithParamForResult(Class<?> page, String param, int requestCode) {
        openActivityForResult(intentOf(page).putExtra(CoreActivity.PARAM, param), null, requestCode);
    }

    public void openActivityWithFlags(Class<?> page, int flags) {
        start(intentOf(page).addFlags(flags));
    }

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

    public abstract void toInputPhoneLogin();

    public abstract void toPhoneLogin(String param);

    public abstract void toPerfectInformation();

    public abstract void toUserDetail(int userId);

    /**
     * Reporting a user.
     */
    public void openReport(int userId) {
        reportUser(userId);
    }

    /** Reporting a user, with what the report is about in the form. */
    public void openReport(UserForm form) {
        toReport(form);
    }

    public abstract void toEditInfo();

    public void openUserInfo(User user) {
        toEditInfo(user);
    }

    /** The profile editor's sub-screens; each hands its value back in the "str" extra. */
    public void openEditItem() {
        toTag();
    }

    public void openMonologue(String monologue) {
        toMonologue(monologue);
    }

    public void openOccupation() {
        toOccupation();
    }

    public void openAudio() {
        toAudioTag();
    }

    /** The signed-in user's album editor; the editor hears back (request 27). */
    public void openAlbum() {
        toMyAlbum();
    }

    public void openCoverVideo() {
        toCoverVideo();
    }

    /** The voice tag (one screen serves both flavours). */
    public void openVoiceRecord() {
        toAudioTag();
    }

    public abstract void toMineDynamic();

    /** Another user's dynamics, with the accost popup the profile carried. */
    public void openRingPopup(RingPopupForm form) {
        toUserDynamic(form);
    }

    public void openGiftWall(User user) {
        toGiftWall(user);
    }

    public void openFamily(String familyId) {
        toFamilyDetail(familyId);
    }

    public abstract void toFamilyListPage(String param);

    public abstract void toFamilyMembers(Family family);

    public abstract void toFamilyApply(String param);

    public abstract void toMain(String param);

    public abstract void toFamilyUpdate(Family family, int requestCode);

    public abstract void toLantaRen(Family family);

    public abstract void toLantaRenFinish(String param);

    public abstract void toLantaRenManage(User user);

    public abstract void toFamilyChat(Family family);

    public abstract void toFamilyChat(int familyId, String redPacketId);

    /** A family's page. */
    public void openFamily(Family family) {
        openFamily(String.valueOf(family.getId()));
    }

    /** The family rank. */
    public void openRank() {
        toFamilyRank();
    }

    public abstract void toManagementFamily(Family family);

    /**
     * The family voice room's status changed; its floating entry, which would show it, is not
     * part of this app, so nothing else follows.
     */
    public void refreshLantaRen() {
    }

    public void openFamilyCreate(String param) {
        toCreateFamily();
    }

    /** The live room; the rooms to show travel in the value store under "live_rooms". */
    public void openLiveRoom(LiveRoomP rooms) {
        toSeeLive(rooms);
    }

    public abstract void toRedPacketRain(InterAction action);

    public abstract void toLiveRoomSearch();

    /** Going live: the start-live screen. */
    public void toStartLive() {
        toStartLive(null);
    }

    public abstract void toStartLive(Room room);

    public abstract void toFinishLive(String param, boolean isAudience);

    public abstract void toSpeedDating(String param);

    public abstract void toGuard();

    public abstract void toUserGuard(int userId);

    public abstract void toMedalTab(UserForm form);

    /** The live ranking of a category (empty: contributions). */
    public void toLiveRanking(String category) {
        openActivityWithParam(KiwiLiveRankingActivity.class, category);
    }

    public abstract void toLivingCertif();

    public void authRealName(String type) {
        toRealNameAuth(type);
    }

    public void authPhone() {
        toBindMobile();
    }

    /** The signed-in user's verifications. */
    public void openAuthInfo() {
        toAuthentication();
    }

    /** The verification screens' app:// addresses; false when url is none of them. */
    private boolean openVerification(String url) {
        if ("app://users/my_auth".equals(url)) {
            openAuthInfo();
        } else if ("app://users/idcard_auth".equals(url)) {
            authRealName("normal_verify");
        } else if (url.startsWith("app://users/ali_verify")) {
            start(intentOf(KiwiAliRealNameAuthActivity.class).setData(Uri.parse(url)));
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

    /** The liveness camera of the flavour. */
    public void startLivingDetect() {
        toLivingCamera();
    }

    /** The liveness result, which submits what the camera took (handed on in the value store). */
    public void openRealPersonAuth(RealPersonAuth auth) {
        BaseApi.getInstance().put("real_person_auth", auth);
        toLivingCertifResult(auth);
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

    public abstract void toP2pVideo();

    public abstract void toShareSelect(ShareParam param);

    public abstract void toSelectFriendList(ShareParam param);

    public abstract void toRelationship(String param);

    public abstract void toMakeFenneTix();

    /**
     * The price and switch of a call service (type 2: voice calls).
     */
    public void openAudioService(int type) {
        toFeeSetting();
    }

    public abstract void putUserList(String key, UserListP userList);

    public abstract boolean containsUserList(String key);

    public abstract UserListP getUserList(String key);

    public abstract void removeUserList(String key);

    public abstract void showAccountDialog(User user);

    /**
     * The login screen as the only screen left.
     */
    public void toLogin() {
        openActivity(KiwiLoginActivity.class, true);
    }

    public abstract void logout();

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

    public abstract void toMySetting();

    public abstract void toAboutMe();

    public abstract void toAccountSetting();

    public abstract void toNotificationSetting();

    public abstract void toGeneralSetting();

    public abstract void toPrivacySetting();

    public abstract void toNobleSetting();

    public abstract void toBlackList();

    public abstract void toFeedBack();

    public abstract void toBeautySetting();

    public abstract void toBindMobile();

    public abstract void toTeenagers();

    public abstract void toTeenagersStatus();

    public abstract void toTeenagersPassword(Form form);

    public abstract void showTeenagersDialog(String authCode);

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
        if (url.startsWith("app://")) {
            openScheme(url, "", null);
            return;
        }
        url = HTTPCaller.Instance().toWebUrl(url);
        if (url.startsWith("http")) {
            openWeb(url, false);
        }
    }

    public abstract void openWeb(String url, boolean isFullScreen);

    public void openWeb(String url) {
        openWeb(url, false);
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
        toDynamicDetail(dynamicId);
    }

    /**
     * The dynamic of form.dynamicid; with isNeedStartShowSofterInput the comment input opens.
     */
    public void openDynamicDetail(UserForm form) {
        toDynamicDetail(form);
    }

    public void openCreateDynamic() {
        toCreateDynamic();
    }

    /**
     * The publish screen; a form names the topic the dynamic joins.
     */
    public void openCreateDynamic(RingPopupForm form) {
        toCreateDynamic(form);
    }

    public void openDynamicNotice() {
        toDynamicNotify();
    }

    public void openTopic(TopicSquare topic) {
        toTopicSquareDetails(topic);
    }

    public void openTopicSquare() {
        openActivity(KiwiTopicSquareActivity.class);
    }

    public void openChat(UserForm form) {
        toChat(form);
    }

    public void openChat(int userId) {
        toChat(userId);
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

    public abstract void toGroupChat(GroupChat chat);

    public abstract void toGroupMembers(GroupChat chat);

    /**
     * Drops the group chat the data cache still holds, when its screen closes.
     */
    public void clearCache() {
        BaseApi.getInstance().getTempData("groupChat", true);
    }

    public abstract void recharge(Recharge recharge);

    /** A red packet's page. */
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
        toQuickReply(param);
    }

    public void openQuickReplyManager(String param) {
        openQuickReply(param);
    }

    /**
     * The common phrases; one picked there is sent into the chat in front (event 59).
     */
    public void openCommonWords() {
        toCommonWords();
    }

    public void openVideo(VideoForm form) {
        toFullScreenPlay(form);
    }

    /**
     * The album viewer; its answer carries the like it changed.
     */
    public void openAlbum(AlbumQueryForm form) {
        openActivityForResult(intentOf(KiwiPicturePreviewActivity.class), form, REQUEST_DYNAMIC);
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
