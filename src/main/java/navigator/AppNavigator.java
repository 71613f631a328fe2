/*
 * Routes navigation and popup requests to concrete screens and dialogs by overriding hooks of
 * EventHandlerBase. Most methods pick a screen, often by checking isAuthVersion(), and pass it to
 * the inherited openActivity helpers, sometimes with a form, a string parameter or a fixed request
 * code. Dialog methods read the current activity from RuntimeData and return early when
 * Util.isActivityUseable rejects it. Some dialogs are kept in public fields so later calls can see
 * whether they are showing and releaseDialogs can drop them. Voice-room and live entries first
 * check SurfaceManager and AudioManager state, and may delay opening by 200 or 300 ms after
 * leaving a room.
 */
package navigator;

import PresenterContract.BasePresenter;

import app.notify.EventHandlerBase;

import mvp.BaseView;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.app.activity.BaseActivity;
import com.app.activity.CoreActivity;
import com.app.activity.SimpleCoreActivity;
import com.app.activity.UserPolicyActivity;
import com.app.activity.WebActivity;
import com.app.dialog.ConfirmDialog2;
import com.app.dialog.ThrowBallDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.MedalWS;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.app.model.protocol.bean.VoiceRoomPrepare;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.faceunity.app.activity.BeautyOptionsSettingActivity;
import com.module.chatlist.ChatListDialog;
import com.module.voiceroom.dialog.manage.VoiceRoomManageActivityDialog;
import com.module.voiceroom.dialog.rank.VoiceRoomRankActivityDialog;
import com.module.voiceroom.dialog.setting.setbackground.VoiceRoomSetBackGroundActivityDialog;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.dialog.LikeDynamicRemindDialog;
import com.bravatro.kiwi.dialog.RechargeDialog;
import com.bravatro.kiwi.dialog.WebRechargeDialog;
import com.bravatro.kiwi.view.TopMessageRemindView;
import com.bravatro.kiwi.view.TopTipView;

import share.LinkShareDialog;
import share.ShareDialog;
import share.UserApi;

import surface.SurfaceManager;

import java.util.List;

import app.api.ApiFactory;
import api.DataCache;
import audio.AudioManager;
import family.FamilyChatState;
import floatwindow.FloatWindowManager;
import form.DynamicUserForm;
import form.PicturePreviewForm;
import helper.ImHelper;
import listener.ConfirmCallback;
import scheme.SchemeCallback;
import stack.ActivityStack;
import teenagers.TeenagersPwdDialog;
import threadpool.ThreadPoolManager;
import lantaren.LantaRenManager;

import k.i.w.i.m.assemble.R;
import com.app.model.net.HTTPCaller;
import k.i.w.i.m.assemble.activity.DynamicNotifyActivity;
import k.i.w.i.m.assemble.activity.EditInfoActivityAuth;
import k.i.w.i.m.assemble.activity.FjxaAuthenticationActivity;
import k.i.w.i.m.assemble.activity.FjxaMakeFenneTixActivityAuth;
import k.i.w.i.m.assemble.activity.FjxaTeenagersPasswordAuthActivity;
import k.i.w.i.m.assemble.activity.FjxaTeenagersStatusActivityAuth;
import k.i.w.i.m.assemble.activity.GeneralSettingActivity;
import k.i.w.i.m.assemble.activity.GiftWallActivity;
import k.i.w.i.m.assemble.activity.InputPhoneLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiAboutMeActivity;
import k.i.w.i.m.assemble.activity.KiwiAboutMeAuthActivity;
import k.i.w.i.m.assemble.activity.KiwiAccountSettingActivity;
import k.i.w.i.m.assemble.activity.KiwiAccountSettingActivityAuth;
import k.i.w.i.m.assemble.activity.KiwiAliRealNameAuthActivity;
import k.i.w.i.m.assemble.activity.KiwiAnchorEvaluateActivity;
import k.i.w.i.m.assemble.activity.KiwiAudioTagActivity;
import k.i.w.i.m.assemble.activity.KiwiBindMobileActivity;
import k.i.w.i.m.assemble.activity.KiwiBlackListActivity;
import k.i.w.i.m.assemble.activity.KiwiChatActivity;
import k.i.w.i.m.assemble.activity.KiwiCommondWordsActivity;
import k.i.w.i.m.assemble.activity.KiwiCoverVideoActivity;
import k.i.w.i.m.assemble.activity.KiwiCreateDynamicActivity;
import k.i.w.i.m.assemble.activity.KiwiCreateFamilyActivity;
import k.i.w.i.m.assemble.activity.KiwiCreateLantaRenActivity;
import k.i.w.i.m.assemble.activity.KiwiDynamicDetailActivity;
import k.i.w.i.m.assemble.activity.KiwiEditInfoActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyApplyActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyBlackActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyChatActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyDetailActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyJoinConditionActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyListPageActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyMembersActivity;
import k.i.w.i.m.assemble.activity.KiwiFamilyUpdateActivity;
import k.i.w.i.m.assemble.activity.KiwiFeeSettingActivity;
import k.i.w.i.m.assemble.activity.KiwiFeedBackActivity;
import k.i.w.i.m.assemble.activity.KiwiFinishLiveActivity;
import k.i.w.i.m.assemble.activity.KiwiFinishSeeLiveActivity;
import k.i.w.i.m.assemble.activity.KiwiFullScreenPlayActivity;
import k.i.w.i.m.assemble.activity.KiwiGoddessSettingActivity;
import k.i.w.i.m.assemble.activity.KiwiGroupChatActivity;
import k.i.w.i.m.assemble.activity.KiwiGroupChatListActivity;
import k.i.w.i.m.assemble.activity.KiwiGroupMembersActivity;
import k.i.w.i.m.assemble.activity.KiwiGuardActivity;
import k.i.w.i.m.assemble.activity.KiwiLiveRoomSearchActivity;
import k.i.w.i.m.assemble.activity.KiwiLivingCameraActivity;
import k.i.w.i.m.assemble.activity.KiwiLivingCameraActivityAuth;
import k.i.w.i.m.assemble.activity.KiwiLivingCertifActivity;
import k.i.w.i.m.assemble.activity.KiwiLivingCertifActivityAuth;
import k.i.w.i.m.assemble.activity.KiwiLivingCertifResultActivity;
import k.i.w.i.m.assemble.activity.KiwiLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiManagementFamilyActivity;
import k.i.w.i.m.assemble.activity.KiwiMedalTabActivity;
import k.i.w.i.m.assemble.activity.KiwiMineDynamicActivity;
import k.i.w.i.m.assemble.activity.KiwiMonologueActivity;
import k.i.w.i.m.assemble.activity.KiwiMyAlbumActivity;
import k.i.w.i.m.assemble.activity.KiwiMyAlbumAuthActivity;
import k.i.w.i.m.assemble.activity.KiwiMySettingActivity;
import k.i.w.i.m.assemble.activity.KiwiMySettingAuthActivity;
import k.i.w.i.m.assemble.activity.KiwiNetworkReportActivity;
import k.i.w.i.m.assemble.activity.KiwiNickNameActivity;
import k.i.w.i.m.assemble.activity.KiwiNobleSettingActivity;
import k.i.w.i.m.assemble.activity.KiwiNotificationSettingActivity;
import k.i.w.i.m.assemble.activity.KiwiOccupationActivity;
import k.i.w.i.m.assemble.activity.KiwiP2pVideoActivity;
import k.i.w.i.m.assemble.activity.KiwiPerfectInformationActivity;
import k.i.w.i.m.assemble.activity.KiwiPermissionSettingActivity;
import k.i.w.i.m.assemble.activity.KiwiPhoneLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiPicturePreviewActivity;
import k.i.w.i.m.assemble.activity.KiwiPrivacySettingActivity;
import k.i.w.i.m.assemble.activity.KiwiQuickReplyActivity;
import k.i.w.i.m.assemble.activity.KiwiRealNameAuthenticationActivity;
import k.i.w.i.m.assemble.activity.KiwiRedpacketRainActivity;
import k.i.w.i.m.assemble.activity.KiwiRelationshipActivity;
import k.i.w.i.m.assemble.activity.KiwiReportActivity;
import k.i.w.i.m.assemble.activity.KiwiSayHelloActivity;
import k.i.w.i.m.assemble.activity.KiwiSeeLiveActivity;
import k.i.w.i.m.assemble.activity.KiwiSelectFriendListActivity;
import k.i.w.i.m.assemble.activity.KiwiSpeedDatingActivity;
import k.i.w.i.m.assemble.activity.KiwiStartLiveActivity;
import k.i.w.i.m.assemble.activity.KiwiSystemChatActivity;
import k.i.w.i.m.assemble.activity.KiwiTagActivity;
import k.i.w.i.m.assemble.activity.KiwiTeenagersActivity;
import k.i.w.i.m.assemble.activity.KiwiTeenagersPasswordActivity;
import k.i.w.i.m.assemble.activity.KiwiTeenagersStatusActivity;
import k.i.w.i.m.assemble.activity.KiwiTopicSquareDetailsActivity;
import k.i.w.i.m.assemble.activity.KiwiUserDetailActivity;
import k.i.w.i.m.assemble.activity.KiwiUserGuardActivity;
import k.i.w.i.m.assemble.activity.KiwiGarvaVexActivity;
import k.i.w.i.m.assemble.activity.KiwiVideoGoddessActivity;
import k.i.w.i.m.assemble.activity.KiwiLantaRenActivity;
import k.i.w.i.m.assemble.activity.KiwiLantaRenFinishActivity;
import k.i.w.i.m.assemble.activity.KiwiWatcherTabActivity;
import k.i.w.i.m.assemble.activity.LivingCertifResultActivityAuth;
import k.i.w.i.m.assemble.activity.MyAuthenticationActivity;
import k.i.w.i.m.assemble.activity.RankForFamilyActivity;
import k.i.w.i.m.assemble.activity.RealNameAuthenticationActivityAuth;
import k.i.w.i.m.assemble.activity.UserDynamicActivity;
import k.i.w.i.m.assemble.activity_auth.ChatActivityAuth;
import k.i.w.i.m.assemble.activity_auth.CreateDynamicActivityAuth;
import k.i.w.i.m.assemble.activity_auth.DynamicActivityAuth;
import k.i.w.i.m.assemble.activity_auth.DynamicDetailActivityAuth;
import k.i.w.i.m.assemble.activity_auth.DynamicNotifyActivityAuth;
import k.i.w.i.m.assemble.activity_auth.GeneralSettingAuthActivity;
import k.i.w.i.m.assemble.activity_auth.KiwiAudioTagAuthActivity;
import k.i.w.i.m.assemble.activity_auth.KiwiBlackListAuthActivity;
import k.i.w.i.m.assemble.activity_auth.KiwiFeedBackActivityAuth;
import k.i.w.i.m.assemble.activity_auth.KiwiNotificationSettingAuthActivity;
import k.i.w.i.m.assemble.activity_auth.KiwiUserDetailActivityAuth;
import k.i.w.i.m.live.seelive.SeeLiveActivityKiwi;
import k.i.w.i.m.upgrade_remind.MedalNobleLightUpRemindDialog;
import k.i.w.i.share.select.ShareSelectActivity;

import org.greenrobot.eventbus.EventBus;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

import popup.AccountDeletionDialog;
import popup.FamilyDialog;
import popup.FirstRechargeDialog;
import popup.JoinFamilyLimitDialog;
import popup.LoveTreeDialog;
import popup.TipPopupDialog;

public class AppNavigator  extends EventHandlerBase {


    /**
     * Last unread total the banner knows about. showRemind compares each new count against it, so
     * the banner only appears or updates when the count grows. remindCallback and the "gone"
     * branch of showRemind both write it.
     */
    public int unreadCount;
    /**
     * The single message banner. showRemind creates it when none exists and reuses it on later
     * "gone" or "visible" calls; other types clear it and may replace it.
     */
    public TopMessageRemindView remindView;
    /**
     * Last account-deletion dialog built by either showAccountDialog overload. Each call
     * overwrites it, and fetchUserAndLogin dismisses whichever instance is referenced when the
     * user response arrives.
     */
    public AccountDeletionDialog confirmDialog;

    @Override
    public void showTeenagersDialog(String authCode) {
        // The teenager password is stored per user under the key "<userId>teenages_pwd_key". The
        // dialog is offered only while nothing is stored under that key.
        String key = RuntimeData.getInstance().getUser().getId() + "teenages_pwd_key";
        String pwd = SPManager.getInstance().getString(key);
        if (TextUtils.isEmpty(pwd)) {
            CoreActivity content = (CoreActivity) RuntimeData.getInstance().getCurrentActivity();
            if (Util.isActivityUseable(content)) {
                TeenagersPwdDialog dialog = new TeenagersPwdDialog(content, authCode);
                dialog.show();
                // The show time is saved under "<userId>teenagers_time" only when the dialog was
                // actually shown, not when the activity check failed.
                SPManager.getInstance().putLong(RuntimeData.getInstance().getUserId() + "teenagers_time", System.currentTimeMillis());
            }
        }

    }

    /**
     * Banner created by showChatTip. While it reports isShowingTip(), new tips are dropped.
     * releaseDialogs removes its views and clears the reference.
     */
    public TopTipView topTipView;

    @Override
    public void toWatcherTab() {
        openActivity(KiwiWatcherTabActivity.class);
    }

    @Override
    public void toSayHello() {
        openActivity(KiwiSayHelloActivity.class);
    }

    @Override
    public void toNickName(UserOptionP userOptionP, String nickname) {
        // A null options object is replaced so the nickname can still be set on it. The nickname
        // screen then opens for a result with request code 17.
        if (userOptionP == null) {
            userOptionP = new UserOptionP();
        }
        userOptionP.setNickname(nickname);
        openActivityWithFormForResult(KiwiNickNameActivity.class, userOptionP, 17);
    }

    @Override
    public void toTag() {
        // Request code 18 identifies this result for the caller's onActivityResult handling.
        openActivityForResult(KiwiTagActivity.class, 18);
    }

    @Override
    public void toOccupation() {
        // Request code 19.
        openActivityForResult(KiwiOccupationActivity.class, 19);
    }

    @Override
    public void toAudioTag() {
        // Both variants use request code 20, so the caller handles the result the same way
        // whichever screen opened.
        if (isAuthVersion()) {
            openActivityForResult(KiwiAudioTagAuthActivity.class, 20);
        } else {
            openActivityForResult(KiwiAudioTagActivity.class, 20);
        }
    }

    @Override
    public void toDynamicDetail(String uid) {
        // Wraps the id in a UserForm with the flag false, then lets toDynamicDetail(UserForm)
        // choose between the auth and normal detail screens.
        UserForm userForm = new UserForm(uid, false);
        toDynamicDetail(userForm);
    }

    @Override
    public void toRealNameAuth(String type) {
        // An empty type is only logged. It still fails the equals check below, so it falls into
        // the else branch.
        if (TextUtils.isEmpty(type)) {
            MLog.i("realname_auth", "authType  为空");
        }
        // Only "normal_verify" reaches the in-app real-name screens, with the type passed as the
        // parameter. Every other value, including null or empty, opens KiwiAliRealNameAuthActivity
        // with the fixed parameter "ali_face_verify", and the given type is not passed on.
        if (TextUtils.equals(type, "normal_verify")) {
            if (isAuthVersion()) {
                openActivityWithParam(RealNameAuthenticationActivityAuth.class, type);
            } else {
                openActivityWithParam(KiwiRealNameAuthenticationActivity.class, type);
            }
        } else {
            openActivityWithParam(KiwiAliRealNameAuthActivity.class, "ali_face_verify");
        }
    }

    @Override
    public void toPerfectInformation() {
        openActivity(KiwiPerfectInformationActivity.class);
    }

    @Override
    public void toCreateDynamic(UserForm userForm) {
        // userForm may be null, because toCreateDynamic() passes null. The auth version stores no
        // timestamp; the normal version saves the open time under
        // "<userId>create_dynamic_guide_time" before starting the screen.
        if (isAuthVersion()) {
            openActivityWithForm(CreateDynamicActivityAuth.class, userForm);
        } else {
            SPManager.getInstance().putLong(RuntimeData.getInstance().getUserId() +
                    "create_dynamic_guide_time", System.currentTimeMillis());
            openActivityWithForm(KiwiCreateDynamicActivity.class, userForm);
        }
    }

    @Override
    public void toLiveRoomSearch() {
        openActivity(KiwiLiveRoomSearchActivity.class);
    }

    @Override
    public void showShareDialog(String from) {
        // The work is posted to the main executor so callers on any thread can use this method.
        // The current activity is looked up when the Runnable runs, not when the method is called.
        ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (!Util.isActivityUseable(activity)) {
                    return;
                }
                // Only "poster" and "link" show anything. Any other value of from does nothing
                // once the activity check has passed.
                if (TextUtils.equals(from, "poster")) {
                    new UserApi(activity, from).show();
                }
                if (TextUtils.equals(from, "link")) {
                    new LinkShareDialog(activity, from).show();
                }

            }
        });

    }




    @Override
    public void showAccountDialog(User user, Activity activity) {
        ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                // Replacing the field means only the newest dialog will be dismissed by
                // fetchUserAndLogin; an earlier one still on screen keeps its own listener.
                confirmDialog = new AccountDeletionDialog(activity, user);
                confirmDialog.setActionListener(new AccountDeletionDialog.ActionListener() {
                    @Override
                    public void onCancel() {
                        confirmAccountCancel(activity, user);
                    }

                    @Override
                    public void onConfirm() {
                        fetchUserAndLogin(user.getUser_id());
                    }
                });
                confirmDialog.show();

            }
        });

    }

    @Override
    public void showAccountDialog(User user) {
        ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (activity == null) {
                    return;
                }
                confirmDialog = new AccountDeletionDialog(activity, user);
                confirmDialog.setActionListener(new AccountDeletionDialog.ActionListener() {
                    @Override
                    public void onCancel() {
                        confirmAccountCancel(activity, user);
                    }

                    @Override
                    public void onConfirm() {
                        fetchUserAndLogin(user.getUser_id());
                    }
                });
                confirmDialog.show();

            }
        });


    }

    /**
     * Set only in the fallback branch of showTipPopup, for styles without a dedicated dialog.
     * releaseDialogs clears it once it is no longer showing.
     */
    public TipPopupDialog popupDialog;

    @Override
     public void onTipPopup(TipPopup tipPopup) {
        showTipPopup(tipPopup);
    }

    /**
     * Kept so dismissThrowBallDialog can close the last shown instance. showThrowBallDialog
     * overwrites it without dismissing an earlier one.
     */
    public ThrowBallDialog throwBallDialog = null;

    /**
     * The banner reports count changes through this listener, which keeps unreadCount in step with
     * what is displayed. The next showRemind then compares against the displayed value.
     */
    public TopMessageRemindView.RemindListener remindCallback = new TopMessageRemindView.RemindListener() {
        @Override
        public void onUnreadChanged(int count) {
            unreadCount = count;
        }
    };

    @Override
     public void showMessageRemind(String type) {
        // These three checks run on the calling thread. Only the unread-count read and the display
        // step are moved elsewhere.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (shouldSuppressRemind(activity)) {
            return;
        }
        // When BaseRuntimeData.isShowMsgRemind() is true, the method returns without showing or
        // updating the banner.
        if (BaseRuntimeData.getInstance().isShowMsgRemind()) {
            return;
        }

        // The lambda captures this already-checked activity. It is not read again on the worker
        // thread, so the banner attaches to the screen that passed the suppression checks.
        final AppCompatActivity finalActivity = activity;
        // The unread total is read on the CPU executor, off the calling thread, before the UI step
        // is queued.
        ThreadPoolManager.getInstance().getCpuExecutor().execute(() -> postShowRemind(type, finalActivity));
    }

    private void postShowRemind(String type, AppCompatActivity activity) {
        try {
            // Any exception from the count query or from queuing the UI step is caught and
            // printed, so no banner appears and the executor thread carries on.
            int count = ChatListDM.getTotalUnReadCount();
            // Runs the display step through ImHelper.runOnView with the current remindView, which
            // is still null before the first banner has been created.
            ImHelper.runOnView(remindView, () -> showRemind(type, count, activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true on the message tab, the chat and system chat screens, the live and speed-dating
     * screens, web pages, and the launch, login, policy and profile-completion screens, and under a
     * floating call or voice-room window. Every other screen allows the banner.
     */
    public boolean shouldSuppressRemind(AppCompatActivity activity) {
        // MainActivity suppresses the banner only while its message tab is selected. On its other
        // tabs the banner may show.
        if (activity instanceof MainActivity && ((MainActivity) activity).isMessageTabSelected()) {
            return true;
        }
        if (activity instanceof KiwiChatActivity) {
            return true;
        }
        if (activity instanceof KiwiFamilyChatActivity) {
            return true;
        }
        if (activity instanceof KiwiGroupChatActivity) {
            return true;
        }
        if (activity instanceof KiwiStartLiveActivity) {
            return true;
        }
        if (activity instanceof SeeLiveActivityKiwi) {
            return true;
        }
        if (activity instanceof KiwiSpeedDatingActivity) {
            return true;
        }

        if (activity instanceof WebActivity) {
            return true;
        }
        if (activity instanceof KiwiSystemChatActivity) {
            return true;
        }

        if (activity instanceof LauncherActivity) {
            return true;
        }
        if (activity instanceof KiwiLoginActivity) {
            return true;
        }
        if (activity instanceof KiwiPhoneLoginActivity) {
            return true;
        }
        if (activity instanceof KiwiPerfectInformationActivity) {
            return true;
        }
        if (activity instanceof InputPhoneLoginActivity) {
            return true;
        }
        if (activity instanceof UserPolicyActivity) {
            return true;
        }

        // a floating call or voice-room window suppresses the remind too
        return hasFloatingCallWindow();
    }

    /**
     * The type selects the action when a banner exists. "gone" hides it and takes count as the new
     * baseline, so only later growth shows it again. "visible" updates and shows it only when the
     * count grew: with unreadCount 3 and count 5 it shows 5, while count 3 leaves it as is. Any
     * other type clears the banner and falls through to the creation check below. With no banner
     * yet, every type goes straight to that check.
     */
    private void showRemind(String type, int count, AppCompatActivity activity) {
        if (remindView != null) {
            if (TextUtils.equals(type, "gone")) {
                remindView.setVisibility(View.GONE);
                // Recording the count while hidden means messages already counted do not bring the
                // banner back on the next "visible" call.
                unreadCount = count;
                return;
            } else if (TextUtils.equals(type, "visible")) {
                if (unreadCount < count) {
                    remindView.updateCount(count);
                    remindView.setVisibility(View.VISIBLE);
                }
                return;
            } else {
                remindView.clear();
            }

        }
        // A new banner is created only for a positive count above the baseline. For example,
        // unreadCount 2 and count 4 builds one, while count 0 or count 2 does not. unreadCount
        // itself is not changed here.
        if (count > 0 && count > unreadCount) {
            // The new view replaces the reference. The previous banner, if any, was cleared in the
            // else branch above.
            remindView = new TopMessageRemindView(activity);
            remindView.inflateLayout(R.layout.layout_chat_message_top_remind, activity);
            remindView.setCallBack(remindCallback);
            remindView.setCount(count);
        }

    }

    public boolean hasFloatingCallWindow() {
        // Either tagged float window counts. The two tags are the call float window and the
        // voice-room float window looked up in FloatWindowManager.
        return FloatWindowManager.findWindow("floatwindow_call_dialog_tag") != null ||
                FloatWindowManager.findWindow("floatwindow_voice_room") != null;
    }

    @Override
    public void showThrowBallDialog(ThrowBallDialogInfo throwBallDialogInfo) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // A null info object, or any current screen that is not a SimpleCoreActivity, shows
        // nothing.
        if (throwBallDialogInfo == null ||
                !(activity instanceof SimpleCoreActivity)) {

            return;
        }
        throwBallDialog = new ThrowBallDialog(activity, throwBallDialogInfo);
        throwBallDialog.show();
    }

    @Override
    public void dismissThrowBallDialog() {
        // Only a showing dialog is dismissed and cleared. A stored but hidden instance stays
        // referenced until releaseDialogs drops it.
        if (throwBallDialog != null && throwBallDialog.isShowing()) {
            throwBallDialog.dismiss();
            throwBallDialog = null;
        }
    }

    @Override
     public void toAboutMe() {
        if (isAuthVersion()) {
            openActivity(KiwiAboutMeAuthActivity.class);
        } else {
            openActivity(KiwiAboutMeActivity.class);
        }
    }

    @Override
     public void toLantaRenRank(VoiceRoomBaseP lantaRenBaseP) {
        // The voice-room rank dialog is an activity, so it opens through openActivityWithForm with
        // the room data as its form.
        openActivityWithForm(VoiceRoomRankActivityDialog.class, lantaRenBaseP);
    }

    @Override
     public void toLantaRenBackground(FamilyVoiceRoomP faimlyLantaRen) {
        // Opens the background-setting dialog activity with the family voice-room data as its
        // form.
        openActivityWithForm(VoiceRoomSetBackGroundActivityDialog.class, faimlyLantaRen);
    }

    @Override
     public void showMedalUpgradeDialog(MedalWS medalWS) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        // Without upgrade info there is nothing to render, so no dialog is built.
        if (medalWS.getUpgrade_info() == null) {
            return;
        }
        MedalNobleLightUpRemindDialog dialog = new MedalNobleLightUpRemindDialog(activity);
        // The noble and medal levels are read from ActivityStack at show time and passed alongside
        // the upgrade info.
        dialog.setData(medalWS.getUpgrade_info(), ActivityStack.getInstance().getNobleLevel(), ActivityStack.getInstance().getMedalLevel());
        dialog.show();
    }

    /**
     * Kept so showWebRecharge can refuse to open a second web recharge dialog while one is
     * showing. releaseDialogs clears it once it is hidden.
     */
    public WebRechargeDialog webRechargeDialog;


    @Override
    public void recharge(Recharge recharge) {
        if (recharge == null) {
            MLog.i("Recharge", "rechargeB is null");
            return;
        }
        MLog.i("Recharge", "rechargeB" + " type " + recharge.getType());
        // The type checks run in this order and the first match wins. A recharge matching none of
        // the three is only logged.
        if (recharge.isRechargeNormalWeb()) {
            showWebRecharge(recharge);
        } else if (recharge.isRechargeAndroidDiamond()) { //钻石
            showRechargeDialog(recharge);
        } else if (recharge.isRechargeWeb()){
            // A statistical event ("recharge", "web") is recorded before the recharge URL,
            // converted by HTTPCaller.toWebUrl, opens in the web screen.
            RuntimeData.getInstance().addStatisticalEvent("recharge", "web");
            openWeb(HTTPCaller.Instance().toWebUrl(recharge.getRecharge_url()));
        }
    }



    /**
     * Builds a new diamond recharge dialog on every call. Unlike showWebRecharge, it does not
     * check for a dialog already showing.
     */
    public final void showRechargeDialog(Recharge recharge) {
        if (recharge == null) {
            return;
        }

        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            MLog.i("Recharge", "activity 不可用");
            return;
        }

        RechargeDialog dialog = new RechargeDialog(activity);
        dialog.setRecharge(recharge);
        dialog.show();
    }


    public final void showWebRecharge(Recharge recharge) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            MLog.i("recharge", "activity 不可用");
            return;
        }
        // A second request while the web recharge dialog is showing is logged and ignored, so two
        // payment dialogs never stack.
        if (webRechargeDialog != null && webRechargeDialog.isShowing()) {
            MLog.i("recharge", "webRechargeDialog 已经显示过了");
            return;
        }
        webRechargeDialog = new WebRechargeDialog(activity);
        webRechargeDialog.setRecharge(recharge);
        // The inherited payListener is attached so payment results from this dialog reach the same
        // handler used by TipPopupDialog.
        webRechargeDialog.setOnPayListener(payListener);
        webRechargeDialog.show();
    }

    /**
     * Sends the id as a string to fetchUser and handles the answer in the callback. The answer is
     * dropped when there is no current CoreActivity or the user is null.
     */
    public void fetchUserAndLogin(int uid) {
        ApiFactory.getRemoteApi().fetchUser(String.valueOf(uid), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
                if (activity == null || user == null) {
                    return;

                }
                // On success the user goes to whichever of the three login screens is current. Any
                // other screen receives nothing.
                if (user.isSuccess()) {
                    if (activity instanceof KiwiLoginActivity) {
                        ((KiwiLoginActivity) activity).updateUser(user);
                    } else if (activity instanceof KiwiPhoneLoginActivity) {
                        ((KiwiPhoneLoginActivity) activity).bindUser(user);
                    } else if (activity instanceof InputPhoneLoginActivity) {
                        ((InputPhoneLoginActivity) activity).bindUser(user);
                    }
                }
                // The toast with error_reason runs for both successful and failed responses.
                // Afterwards the stored account dialog is dismissed if one exists.
                showToast(user.getError_reason());
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
    }

    public void confirmAccountCancel(Activity activity, User user) {
        // Second confirmation before deletion. Only the confirm callback is set; it calls the
        // inherited cancelAccount with the user id as a string.
        ConfirmDialog2 cancelUserDialog = new ConfirmDialog2(activity, "是否立即注销账号？");
        cancelUserDialog.setConfirmText(activity.getString(R.string.confirm));
        cancelUserDialog.setCancelText(activity.getString(R.string.cancel));
        cancelUserDialog.setCallback(new ConfirmCallback() {
            @Override
            public void confirm(Dialog dialog) {
                cancelAccount(String.valueOf(user.getUser_id()));
            }
        });
        cancelUserDialog.show();
    }

    public void showBlockLoginDialog(String title, String message) {
        // Reads the current activity from BaseRuntimeData, not RuntimeData as most other dialog
        // methods here do.
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        ConfirmDialog2 blockLoginDialog = new ConfirmDialog2(activity, title, message);
        // The confirm callback is empty, so confirming triggers nothing beyond what ConfirmDialog2
        // does itself.
        blockLoginDialog.setCallback(new ConfirmCallback() {
            @Override
            public void confirm(Dialog dialog) {

            }
        });
        blockLoginDialog.show();
    }

    @Override
     public void toNotificationSetting() {
        //通知设置
        if (isAuthVersion()) {
            openActivity(KiwiNotificationSettingAuthActivity.class);
        } else {
            openActivity(KiwiNotificationSettingActivity.class);
        }
    }

    @Override
     public void toBeautySetting() {
        // A true result from AudioManager.pauseIfPlaying() cancels the navigation. toSpeedDating
        // and toFullScreenPlay use the same check.
        if (AudioManager.getInstance().pauseIfPlaying()) {
            return;
        }
        openActivity(BeautyOptionsSettingActivity.class);
    }

    @Override
     public void showPendingCallDialog() {
        AgoraDialog dialog = AudioManager.getInstance().getPendingDialog();
        if (dialog != null) {
            // A pending dialog is shown again only if it was not closed, cancelled or rejected,
            // and only when AudioManager has no active dialog. This keeps two call dialogs from
            // stacking.
            if (!dialog.isClose() && !dialog.isCancel() && !dialog.isReject()) {
                if (!AudioManager.getInstance().hasActiveDialog()) {
                    AudioManager.getInstance().showDialog(dialog);
                }
            }
        }
    }

    @Override
     public boolean isInCall() {
        // Returns the result of pauseIfPlaying(), the same call that gates the media screens, so
        // asking this question also runs that call.
        return AudioManager.getInstance().pauseIfPlaying();
    }

    @Override
     public void toNetworkReport() {
        openActivity(KiwiNetworkReportActivity.class);
    }

    @Override
     public void showLikeDynamicRemind() {
        // The reminder is skipped entirely in the auth version and for female users.
        if (isAuthVersion()){
            return;
        }
        if (BaseRuntimeData.getInstance().getUser().isWomen()) {
            return;
        }
        // The per-user flag defaults to true and is switched off before the activity check. If the
        // activity is unusable at that moment, the one-time reminder is used up without being
        // shown.
        if (SPManager.getInstance().getUserIdBoolean("like_dynamic_remind", true)) {
            SPManager.getInstance().putUserIdBoolean("like_dynamic_remind", false);
            AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
            if(!Util.isActivityUseable(currentActivity)){
                return;
            }
            new LikeDynamicRemindDialog(currentActivity).show();
        }
    }

    /**
     * Last chat-list dialog fragment shown. showChatListDialog reuses it while it is showing and
     * replaces it otherwise.
     */
    public ChatListDialog chatListDialog;

    @Override
     public boolean showChatListDialog() {
        FragmentActivity fragmentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(fragmentActivity)) {
            return false;
        }
        if (chatListDialog != null) {
            if (chatListDialog.isDialogShowing()) {
                return true;
            } else {
                // A reference to a dialog that is no longer showing is discarded so a fresh
                // fragment is created and shown.
                chatListDialog = null;
            }
        }
        chatListDialog = new ChatListDialog();
        chatListDialog.show(fragmentActivity.getSupportFragmentManager(), "chat_list_dialog");
        return true;
    }

    @Override
    public synchronized boolean isGiftBlocked(Gift gift) {
        if (gift == null) {
            return true;
        }

        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && (activity instanceof KiwiLantaRenActivity)) {
            if (!gift.isFullLantaRenGift()) {
                return true;
            }
        }

        return super.isGiftBlocked(gift);
    }

    @Override
    public void toBindMobile() {
        openActivity(KiwiBindMobileActivity.class);
    }

    @Override
    public void showFamilyDialog(Family family) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        // Shows a new FamilyDialog for the given family only on a usable current activity.
        if (currentActivity != null && Util.isActivityUseable(currentActivity)) {
            new FamilyDialog(currentActivity, family).show();
        }
    }

    @Override
    public void toAnchorEvaluate(String param) {
        openActivityWithParam(KiwiAnchorEvaluateActivity.class, param);
    }

    @Override
    public void toP2pVideo() {
        openActivity(KiwiP2pVideoActivity.class);
    }

    @Override
    public void toFamilyChat(Family family) {
        // When this family's chat is the current one, the chat opens right away with the passed
        // object and no enterFamily request is made. family must be non-null.
        if (FamilyChatState.currentFamilyId == family.getId()) {
            openActivityWithForm(KiwiFamilyChatActivity.class, family);
            return;
        }
        // Otherwise the server is asked to enter the family with its id and red packet id. The
        // callback then decides whether to open the chat, clean up or report an error.
        ApiFactory.getFamilyApi().enterFamily(String.valueOf(family.getId()), family.getRedPacketId(), new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family result) {
                if (result == null) {
                    // A null response only shows the failure toast.
                    showToast("进入家族失败");
                } else if (result.isErrorNone()) {
                    // Someone who is inside this family's voice room must leave it before the chat
                    // opens. The check needs a voice room, a positive id and isInsideLantaRen().
                    if (result.getVoice_room() != null && result.getId() > 0 && result.getVoice_room().isInsideLantaRen()) {
                        // Same mode 2 handling as toLantaRen(Family). While publishing, nothing
                        // opens. Otherwise the live screen is exited and the chat opens 200 ms
                        // later.
                        if (SurfaceManager.getInstance().getMode() == 2) {
                            if (SurfaceManager.getInstance().isPublishing()) {
                                AudioManager.getInstance().pauseIfPlaying();
                            } else {
                                BaseActivity activity = ActivityStack.getInstance().getTopActivity();
                                if (activity != null && activity instanceof KiwiSeeLiveActivity) {
                                    ((KiwiSeeLiveActivity) activity).exitLive();
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openActivityWithForm(KiwiFamilyChatActivity.class, result);
                                    }
                                }, 200L);
                            }
                            return;
                        }
                        // Outside surface mode 2, the voice room is exited and the chat opens
                        // right away with the server's family object.
                        LantaRenManager.getInstance().exitRoom();
                        openActivityWithForm(KiwiFamilyChatActivity.class, result);
                        return;
                    }
                    // Not in the voice room: the chat opens with the refreshed family returned by
                    // the server.
                    openActivityWithForm(KiwiFamilyChatActivity.class, result);
                } else if (result.isGeneralError()) {
                    showToast(result.getError_reason());
                    // A general error with status 1 stops after the toast. Other statuses continue
                    // below and remove the stale chat-list rows.
                    if (result.getStatus() == 1) {
                        return;
                    }
                    // drop the stale family conversation from the chat list
                    if (isFamilyTourist(family.getId())) {
                        // The tourist row is checked before the member row. A matching tourist
                        // entry deletes the row stored under user id 4, a matching member entry
                        // deletes the row under id 3, and if neither matches nothing is deleted.
                        ChatListDM.deleteByUserId(4);
                    } else if (isFamilyChat(family.getId())) {
                        ChatListDM.deleteByUserId(3);
                    }
                    // The Integer 24 is posted on the default EventBus after the cleanup,
                    // whichever row, if any, was removed.
                    EventBus.getDefault().post(24);
                } else {
                    // Any other error is passed to the inherited presenter's checkCallbackData
                    // with false before the reason is shown.
                    presenter.checkCallbackData(result, false);
                    showToast(result.getError_reason());
                }
            }
        });
    }

    @Override
    public void toRedPacketRain(InterAction action) {
        openActivityWithForm(KiwiRedpacketRainActivity.class, action);
    }

    @Override
    public void toGroupMembers(GroupChat chat) {
        openActivityWithForm(KiwiGroupMembersActivity.class, chat);
    }

    @Override
    public void toFamilyBlackList(String param) {
        openActivityWithParam(KiwiFamilyBlackActivity.class, param);
    }

    @Override
    public boolean canShowRedPacket(RedPacket packet) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (packet.isSendRedPacket()) {
            return true;
        }
        if (packet.isFromFamily()) {
            return currentActivity instanceof KiwiFamilyChatActivity;
        }
        if (packet.isFromGroup()) {
            return currentActivity instanceof KiwiGroupChatActivity;
        }
        if (packet.isFromLive()) {
            return currentActivity instanceof KiwiSeeLiveActivity
                    || currentActivity instanceof KiwiStartLiveActivity;
        }
        if (packet.isFromChat()) {
            return currentActivity instanceof KiwiChatActivity;
        }
        if (packet.isFromLantaRen()) {
            return currentActivity instanceof KiwiLantaRenActivity;
        }
        return false;
    }

    @Override
    public void toLantaRen(int familyId, String redPacketId) {
        // Builds a minimal Family holding only the id and red packet id. The 200 ms retry in
        // toLantaRen(Family) goes through this path.
        Family family = new Family();
        family.setId(familyId);
        family.setRedPacketId(redPacketId);
        toLantaRen(family);
    }

    @Override
    public void toLantaRenFinish(String param) {
        openActivityWithParam(KiwiLantaRenFinishActivity.class, param);
    }

    @Override
    public void reportUser(int userId) {
        // The form carries the reported user id and the source "report_user" into the report
        // screen.
        UserForm form = new UserForm();
        form.setUserid(userId);
        form.setFrom("report_user");
        toReport(form);
    }

    @Override
    public void toSpeedDating(String param) {
        // A true pauseIfPlaying() result keeps the speed-dating screen closed.
        if (AudioManager.getInstance().pauseIfPlaying()) {
            return;
        }
        openActivityWithParam(KiwiSpeedDatingActivity.class, param);
    }

    @Override
    public void toCreateDynamic() {
        // Passes null, so the create screen opens without a user form.
        toCreateDynamic(null);
    }

    @Override
    public void toUserGuard(int userId) {
        // The user id goes to the guard screen as a string parameter.
        openActivityWithParam(KiwiUserGuardActivity.class, "" + userId);
    }

    @Override
    public void toEditInfo() {
        if (isAuthVersion()) {
            // Both edit screens use request code 26 for their result.
            openActivityForResult(EditInfoActivityAuth.class, 26);
        } else {
            openActivityForResult(KiwiEditInfoActivity.class, 26);
        }
    }

    @Override
    public void toMonologue(String monologue) {
        // The current monologue is passed as the parameter, and the result comes back with request
        // code 16.
        openActivityWithParamForResult(KiwiMonologueActivity.class, monologue, 16);
    }

    @Override
    public void toUserDetail(int userId) {
        // Builds a form from the id plus two empty strings and lets toUserDetail(UserForm) pick
        // the screen and request code.
        toUserDetail(new UserForm(userId, "", ""));
    }

    @Override
    public void toFamilyUpdate(Family family, int requestCode) {
        // The caller chooses the request code, so each caller can tell its own update result
        // apart.
        openActivityWithFormForResult(KiwiFamilyUpdateActivity.class, family, requestCode);
    }

    @Override
    public void toMyAlbum() {
        if (isAuthVersion()) {
            // Both album screens use request code 27.
            openActivityForResult(KiwiMyAlbumAuthActivity.class, 27);
        } else {
            openActivityForResult(KiwiMyAlbumActivity.class, 27);
        }
    }

    @Override
    public void toTeenagersStatus() {
        if (isAuthVersion()) {
            openActivity(FjxaTeenagersStatusActivityAuth.class);
        } else {
            openActivity(KiwiTeenagersStatusActivity.class);
        }
    }

    @Override
    public void toDynamicDetail(UserForm form) {
        if (isAuthVersion()) {
            openActivityWithForm(DynamicDetailActivityAuth.class, form);
        } else {
            openActivityWithForm(KiwiDynamicDetailActivity.class, form);
        }
    }

    @Override
    public void toBlackList() {
        if (isAuthVersion()) {
            openActivity(KiwiBlackListAuthActivity.class);
        } else {
            openActivity(KiwiBlackListActivity.class);
        }
    }

    @Override
    public void toCoverVideo() {
        openActivity(KiwiCoverVideoActivity.class);
    }

    @Override
    public void toPhoneLogin() {
        openActivity(KiwiPhoneLoginActivity.class);
    }

    @Override
    public void toFamilyApply(String param) {
        openActivityWithParam(KiwiFamilyApplyActivity.class, param);
    }

    @Override
    public void toGroupChatList() {
        openActivity(KiwiGroupChatListActivity.class);
    }

    @Override
    public void toGarvaVex() {
        openActivity(KiwiGarvaVexActivity.class);
    }

    @Override
    public void toChat(UserForm form) {
        // Chatting with oneself is ignored silently. form must be non-null.
        if (form.userid == BaseRuntimeData.getInstance().getUser().getId()) {
            return;
        }
        int userid = form.userid;
        // ids 1, 2 and 5 are system conversations
        if (userid != 1 && userid != 2 && userid != 5) {
            if (isAuthVersion()) {
                openActivityWithForm(ChatActivityAuth.class, form);
            } else {
                openActivityWithForm(KiwiChatActivity.class, form);
            }
        } else {
            // System conversations open the system chat screen with the id as a string parameter
            // instead of a form.
            openActivityWithParam(KiwiSystemChatActivity.class, String.valueOf(userid));
        }
    }

    @Override
    public void toShareSelect(ShareParam param) {
        openActivityWithForm(ShareSelectActivity.class, param);
    }

    @Override
    public void toFamilyJoinCondition(Family family) {
        openActivityWithForm(KiwiFamilyJoinConditionActivity.class, family);
    }

    public final boolean isFamilyChat(int familyId) {
        // True only when a family chat row exists and its ext info holds this family id.
        ChatListDM familyChatList = ChatListDM.getFamilyChatList();
        return familyChatList != null && familyChatList.getExtInfo().getFamily_id() == familyId;
    }

    @Override
    public void showChatTip(Notify notify) {
        // Tips are not shown while the app is in the background, or while another tip is still
        // visible.
        if (RuntimeData.getInstance().isBack()) {
            MLog.d("navigator", "showChatTip 软件在后台");
            return;
        }
        if (topTipView != null && topTipView.isShowingTip()) {
            MLog.d("navigator", "shtv_contentowChatTip 正在显示中");
            return;
        }
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(currentActivity)) {
            return;
        }
        // Inside chat screens and the message tab the tip is skipped unless
        // notify.isChat_list_show() is true. The start-live screen blocks every tip.
        if (!notify.isChat_list_show() && currentActivity instanceof MainActivity
                && ((MainActivity) currentActivity).isMessageTabSelected()) {
            return;
        }
        if (!notify.isChat_list_show() && currentActivity instanceof KiwiChatActivity) {
            return;
        }
        if (!notify.isChat_list_show() && currentActivity instanceof ChatActivityAuth) {
            return;
        }
        if (!notify.isChat_list_show() && currentActivity instanceof KiwiFamilyChatActivity) {
            return;
        }
        if (!notify.isChat_list_show() && currentActivity instanceof KiwiGroupChatActivity) {
            return;
        }
        if (currentActivity instanceof KiwiStartLiveActivity) {
            return;
        }
        // On SeeLiveActivityKiwi only chat_list_show decides, and the room check is skipped. On
        // any other screen, being in a room that is not minimized blocks the tip.
        if (currentActivity instanceof SeeLiveActivityKiwi) {
            if (!notify.isChat_list_show()) {
                return;
            }
        } else if (SurfaceManager.getInstance().isInRoom() && !SurfaceManager.getInstance().isMinimized()) {
            return;
        }
        // A new banner is built for each accepted notify. Any earlier one was already found not to
        // be showing by the check above.
        topTipView = new TopTipView(currentActivity);
        // Either normal style uses the normal_one layout. All other styles use the default top-tip
        // layout.
        if (!notify.isNormalStyleOne() && !notify.isNormalStyleTwo()) {
            topTipView.inflateLayout(R.layout.layout_chat_top_tip, currentActivity);
        } else {
            topTipView.inflateLayout(R.layout.layout_chat_top_tip_normal_one, currentActivity);
        }
        topTipView.showNotify(notify);
    }

    @Override
    public void toNobleSetting() {
        openActivity(KiwiNobleSettingActivity.class);
    }

    @Override
    public void toVideoGoddess() {
        openActivity(KiwiVideoGoddessActivity.class);
    }

    @Override
    public void toMySetting() {
        if (isAuthVersion()) {
            openActivity(KiwiMySettingAuthActivity.class);
        } else {
            openActivity(KiwiMySettingActivity.class);
        }
    }

    @Override
    public void toDynamicNotify() {
        if (isAuthVersion()) {
            openActivity(DynamicNotifyActivityAuth.class);
        } else {
            openActivity(DynamicNotifyActivity.class);
        }
    }

    @Override
    public void toFinishLive(String param, boolean isAudience) {
        // Audiences and hosts get different finish screens with the same parameter.
        if (isAudience) {
            openActivityWithParam(KiwiFinishSeeLiveActivity.class, param);
        } else {
            openActivityWithParam(KiwiFinishLiveActivity.class, param);
        }
    }

    public final boolean isFamilyTourist(int familyId) {
        // Mirrors isFamilyChat, but for the tourist chat-list row.
        ChatListDM familyTourist = ChatListDM.getFamilyTourist();
        return familyTourist != null && familyTourist.getExtInfo().getFamily_id() == familyId;
    }

    @Override
    public void toFamilyChat(int familyId, String redPacketId) {
        // Builds a Family with only the id and red packet id, so a direct open from
        // toFamilyChat(Family) receives just these two fields.
        Family family = new Family();
        family.setId(familyId);
        family.setRedPacketId(redPacketId);
        toFamilyChat(family);
    }

    @Override
    public void toPermissionSetting() {
        openActivity(KiwiPermissionSettingActivity.class);
    }

    @Override
    public void toReport(UserForm form) {
        openActivityWithForm(KiwiReportActivity.class, form);
    }

    @Override
    public void toTeenagersPassword(Form form) {
        if (isAuthVersion()) {
            openActivityWithForm(FjxaTeenagersPasswordAuthActivity.class, form);
        } else {
            openActivityWithForm(KiwiTeenagersPasswordActivity.class, form);
        }
    }

    @Override
    public void toPhoneLogin(String param) {
        openActivityWithParam(KiwiPhoneLoginActivity.class, param);
    }

    @Override
    public void toFullScreenPlay(VideoForm form) {
        // A true pauseIfPlaying() result keeps the player closed.
        if (AudioManager.getInstance().pauseIfPlaying()) {
            return;
        }
        openActivityWithForm(KiwiFullScreenPlayActivity.class, form);
    }

    @Override
    public void toManagementFamily(Family family) {
        openActivityWithForm(KiwiManagementFamilyActivity.class, family);
    }

    @Override
    public boolean openScheme(String url, String from, SchemeCallback callback) {
        if (super.openScheme(url, from, callback)) {
            return true;
        }
        openActivity(MainActivity.class);
        return true;
    }

    @Override
    public void toChat(int userId) {
        toChat(new UserForm(userId, "", ""));
    }

    @Override
    public void toFamilyListPage(String param) {
        openActivityWithParam(KiwiFamilyListPageActivity.class, param);
    }

    @Override
    public void toPrivacySetting() {
        openActivity(KiwiPrivacySettingActivity.class);
    }

    @Override
    public void toFamilyMembers(Family family) {
        openActivityWithForm(KiwiFamilyMembersActivity.class, family);
    }

    @Override
    public void toAccountSetting() {
        if (isAuthVersion()) {
            openActivity(KiwiAccountSettingActivityAuth.class);
        } else {
            openActivity(KiwiAccountSettingActivity.class);
        }
    }

    @Override
    public void toMedalTab(UserForm form) {
        openActivityWithForm(KiwiMedalTabActivity.class, form);
    }

    @Override
    public void toMain(String param) {
        openActivityWithParam(MainActivity.class, param);
    }

    @Override
    public void toEditInfo(User user) {
        openActivityWithForm(isAuthVersion() ? EditInfoActivityAuth.class : KiwiEditInfoActivity.class, user);
    }

    @Override
    public void toFamilyDetail(String param) {
        openActivityWithParam(KiwiFamilyDetailActivity.class, param);
    }

    @Override
    public void toPicturePreview(PicturePreviewForm form) {
        // The preview returns its result with request code 25.
        openActivityWithFormForResult(KiwiPicturePreviewActivity.class, form, 25);
    }

    @Override
    public void toFamilyRank() {
        openActivity(RankForFamilyActivity.class);
    }

    @Override
    public void toInputPhoneLogin() {
        openActivity(InputPhoneLoginActivity.class);
    }

    @Override
    public void toGiftWall(User user) {
        openActivityWithForm(GiftWallActivity.class, user);
    }

    @Override
    public void toCommonWords() {
        // The common-words screen returns its selection with request code 28.
        openActivityForResult(KiwiCommondWordsActivity.class, 28);
    }

    @Override
    public void logout() {
        LantaRenManager.getInstance().stop();
        LantaRenManager.getInstance().release();
        AudioManager.getInstance().reset();
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        openActivityWithFlags(KiwiLoginActivity.class, 268468224);
    }

    @Override
    public void toLantaRenManage(User user) {
        // Opens the voice-room manage dialog activity with the user as its form.
        openActivityWithForm(VoiceRoomManageActivityDialog.class, user);
    }

    @Override
    public void toTopicSquareDetails(TopicSquare square) {
        openActivityWithForm(KiwiTopicSquareDetailsActivity.class, square);
    }

    @Override
    public void toFeeSetting() {
        openActivity(KiwiFeeSettingActivity.class);
    }

    @Override
    public void toLantaRen(int familyId) {
        // An empty red packet id is used when the caller has none.
        toLantaRen(familyId, "");
    }

    @Override
    public void toAuthentication() {
        if (isAuthVersion()) {
            openActivity(FjxaAuthenticationActivity.class);
        } else {
            openActivity(MyAuthenticationActivity.class);
        }
    }

    @Override
    public void showTipPopup(TipPopup popup) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(currentActivity)) {
            return;
        }
        if (popup == null) {
            return;
        }
        if ("first_recharge".equals(popup.getStyle())) {
            new FirstRechargeDialog(currentActivity, popup).show();
        } else if ("block_login".equals(popup.getStyle())) {
            // The block-login path ignores the activity checked above and shows a dialog built
            // from the popup's title and content.
            showBlockLoginDialog(popup.getTitle(), popup.getContent());
        } else if ("join_family_limit".equals(popup.getStyle())) {
            new JoinFamilyLimitDialog(currentActivity, popup).show();
        } else if ("love_tree".equals(popup.getStyle())) {
            MLog.d("navigator", "爱情树弹窗");
            new LoveTreeDialog(currentActivity, popup).show();
        } else {
            // Only the generic dialog is stored and given the payListener, so releaseDialogs can
            // drop it and payments from it reach the shared handler.
            popupDialog = new TipPopupDialog(currentActivity, popup);
            popupDialog.setPayListener(payListener);
            popupDialog.show();
        }
    }

    @Override
    public void toGeneralSetting() {
        if (isAuthVersion()) {
            openActivity(GeneralSettingAuthActivity.class);
        } else {
            openActivity(GeneralSettingActivity.class);
        }
    }

    @Override
    public void toMakeFenneTix() {
        openActivity(FjxaMakeFenneTixActivityAuth.class);
    }

    @Override
    public void toLivingCertif() {
        if (isAuthVersion()) {
            openActivity(KiwiLivingCertifActivityAuth.class);
        } else {
            openActivity(KiwiLivingCertifActivity.class);
        }
    }

    @Override
    public void toMineDynamic() {
        if (isAuthVersion()) {
            // The auth version builds a DynamicUserForm with the current user's id for
            // DynamicActivityAuth. The normal version opens the own-dynamics screen with no form.
            UserForm form = new DynamicUserForm();
            form.setUserid(RuntimeData.getInstance().getUser().getId());
            openActivityWithForm(DynamicActivityAuth.class, form);
        } else {
            openActivity(KiwiMineDynamicActivity.class);
        }
    }

    @Override
    public void toLantaRen(Family family) {
        // Surface mode 2 is handled before any voice-room checks. While publishing, only
        // pauseIfPlaying() runs and no room opens. Otherwise an open KiwiSeeLiveActivity is exited
        // and the entry is retried 200 ms later with the same red packet.
        if (SurfaceManager.getInstance().getMode() == 2) {
            if (SurfaceManager.getInstance().isPublishing()) {
                AudioManager.getInstance().pauseIfPlaying();
            } else {
                BaseActivity activity = ActivityStack.getInstance().getTopActivity();
                if (activity != null && activity instanceof KiwiSeeLiveActivity) {
                    ((KiwiSeeLiveActivity) activity).exitLive();
                }
                // The no-argument Handler binds to the calling thread's Looper, so this path must
                // run on a thread that has one. The retry passes only the id and red packet id, so
                // other fields of family are dropped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toLantaRen(family.getId(), family.getRedPacketId());
                    }
                }, 200L);
            }
            return;
        }
        // A true isBusy(3) result stops entry into the voice room before any permission is
        // requested.
        if (AudioManager.getInstance().isBusy(3)) {
            return;
        }
        // Both denial callbacks only log. The room screen opens only from onPermissionsGranted.
        PermissionManager.getInstance().requestPermissions(new PermissionCallback() {
            @Override
            public void onForceDenied(int requestCode) {
                MLog.i("family_chat", "进语音房 拒绝给视频通话权限");
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> list) {
                MLog.i("family_chat", "进语音房 拒绝给视频通话权限");
            }

            @Override
            public void onPermissionsGranted(int requestCode) {
                // In surface mode 3, when no voice room is joined, the engine is reset before the
                // room screen opens.
                if (SurfaceManager.getInstance().getMode() == 3 && !LantaRenManager.getInstance().isInRoom()) {
                    LantaRenManager.getInstance().resetEngine();
                }
                openActivityWithForm(KiwiLantaRenActivity.class, family);
            }
        });
    }

    @Override
    public void toCreateFamily() {
        openActivity(KiwiCreateFamilyActivity.class);
    }

    @Override
    public void toGoddessSetting() {
        openActivity(KiwiGoddessSettingActivity.class);
    }

    @Override
    public void toRelationship(String param) {
        openActivityWithParam(KiwiRelationshipActivity.class, param);
    }

    @Override
    public void toLivingCertifResult(RealPersonAuth auth) {
        if (isAuthVersion()) {
            openActivityWithForm(LivingCertifResultActivityAuth.class, auth);
        } else {
            openActivityWithForm(KiwiLivingCertifResultActivity.class, auth);
        }
    }

    @Override
    public void toStartLive(Room room) {
        // The room object is the start-live screen's form.
        openActivityWithForm(KiwiStartLiveActivity.class, room);
    }

    @Override
    public void toUserDynamic(UserForm form) {
        // Both variants take the same form. The auth version reuses DynamicActivityAuth, which
        // toMineDynamic also opens.
        if (isAuthVersion()) {
            openActivityWithForm(DynamicActivityAuth.class, form);
        } else {
            openActivityWithForm(UserDynamicActivity.class, form);
        }
    }

    @Override
    public void toSelectFriendList(ShareParam param) {
        openActivityWithForm(KiwiSelectFriendListActivity.class, param);
    }

    @Override
    public void toTeenagers() {
        openActivity(KiwiTeenagersActivity.class, true);
    }

    @Override
    public void toSeeLive(LiveRoomP room) {
        // Already watching live: if a voice room is joined, it is exited and the live screen opens
        // 300 ms later with the room cached under "live_rooms". Otherwise the room is stored under
        // "audience_goto_live" in getDataCache() and the Integer 50 is posted on EventBus, and no
        // new activity is started.
        if (SurfaceManager.getInstance().isWatchingLive()) {
            if (LantaRenManager.getInstance().isInRoom()) {
                LantaRenManager.getInstance().exitRoom();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataCache.getInstance().put("live_rooms", room);
                        openActivity(KiwiSeeLiveActivity.class);
                    }
                }, 300L);
            } else {
                getDataCache().put("audience_goto_live", room);
                EventBus.getDefault().post(50);
            }
            return;
        }
        // When not watching, a true isBusy(2) result blocks opening the live screen.
        if (AudioManager.getInstance().isBusy(2)) {
            return;
        }
        // The live room is handed over through DataCache under "live_rooms", not as a form.
        DataCache.getInstance().put("live_rooms", room);
        openActivity(KiwiSeeLiveActivity.class);
    }

    @Override
    public void toUserDetail(UserForm form) {
        if (isAuthVersion()) {
            // Both detail screens return with request code 29.
            openActivityWithFormForResult(KiwiUserDetailActivityAuth.class, form, 29);
        } else {
            openActivityWithFormForResult(KiwiUserDetailActivity.class, form, 29);
        }
    }

    @Override
    public void toQuickReply(String param) {
        // The quick-reply screen returns its choice with request code 31.
        openActivityWithParamForResult(KiwiQuickReplyActivity.class, param, 31);
    }

    @Override
    public void showShareParamDialog(ShareParam param) {
        // Runs on the main executor and reads the current activity at run time, as showShareDialog
        // does.
        ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (!Util.isActivityUseable(activity)) {
                    return;
                }
                new ShareDialog(activity, param).show();
            }
        });
    }

    @Override
    public void releaseDialogs() {
        super.releaseDialogs();
        if (webRechargeDialog != null && !webRechargeDialog.isShowing()) {
            webRechargeDialog = null;
        }
        if (popupDialog != null && !popupDialog.isShowing()) {
            popupDialog = null;
        }
        if (throwBallDialog != null && !throwBallDialog.isShowing()) {
            throwBallDialog = null;
        }
        if (topTipView != null) {
            topTipView.removeAllViews();
            topTipView = null;
        }
    }

    @Override
    public void toLivingCamera() {
        if (isAuthVersion()) {
            // Both camera screens return with request code 21.
            openActivityForResult(KiwiLivingCameraActivityAuth.class, 21);
        } else {
            openActivityForResult(KiwiLivingCameraActivity.class, 21);
        }
    }

    @Override
    public void toGroupChat(GroupChat chat) {
        // The group chat is handed over through the data cache under "groupChat" rather than as a
        // form.
        getDataCache().put("groupChat", chat);
        openActivity(KiwiGroupChatActivity.class);
    }

    @Override
    public void toGuard() {
        openActivity(KiwiGuardActivity.class);
    }

    @Override
    public void toCreateLantaRen(String roomId) {
        // The prepare response is validated by a throwaway BasePresenter whose view is null, used
        // only for checkCallbackData with false.
        ApiFactory.getLantaRenApi().prepare(roomId, new RequestDataCallback<VoiceRoomPrepare>() {
            @Override
            public void dataCallback(VoiceRoomPrepare prepare) {
                if (new BasePresenter() {
                    @Override
                    public BaseView getView() {
                        return null;
                    }
                }.checkCallbackData(prepare, false)) {
                    if (prepare.isSuccess()) {
                        // The room id is copied onto the prepare result before it becomes the
                        // create screen's form. A failed prepare only shows its error reason.
                        prepare.setId(roomId);
                        openActivityWithForm(KiwiCreateLantaRenActivity.class, prepare);
                    } else {
                        showToast(prepare.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public boolean isMainActivity() {
        // True only when the current RuntimeData activity is a MainActivity.
        return RuntimeData.getInstance().getCurrentActivity() instanceof MainActivity;
    }

    @Override
    public void toFeedBack() {
        // Feedback follows the same auth or normal screen choice as the other settings entries.
        if (isAuthVersion()) {
            openActivity(KiwiFeedBackActivityAuth.class);
        } else {
            openActivity(KiwiFeedBackActivity.class);
        }
    }






}
