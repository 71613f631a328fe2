/*
 * Turns incoming gifts, rings, red packets, interaction notices, upgrade and medal notices into
 * dialogs or animations on whatever activity RuntimeData or BaseRuntimeData reports as current.
 * Gift events share one lazily built GiftAnimationController: its container request is answered by
 * showGiftContainer, and releaseGiftAnimation tears it down. The gift and animation methods are
 * synchronized on the handler, so creating and releasing the controller do not interleave.
 * Entering the main flow can be held back behind a tip popup, with pendingRedirect coordinating
 * the page listener callbacks. The class also keeps in-memory caches for dynamics and user lists,
 * plus a source tag that starts foreground monitoring.
 */
package app.notify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.WebActivity;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.ConfirmDialog2;
import com.app.dialog.DialogHelper;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.MedalWS;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.LocalManageUtil;
import com.app.util.MLog;
import com.app.util.Util;
import com.bravatro.giftanim.GiftAnimationController;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.dialog.MarriagePartnerAuthDialog;
import com.bravatro.kiwi.dialog.SignInDialog;
import com.bravatro.kiwi.view.RingGiftView;

import app.api.ApiFactory;
import audio.AudioManager;
import listener.ConfirmCallback;
import download.DownloadCallback;
import app.handler.BaseEventHandler;
import callback.ItemSelectListener;
import app.media.frame.FrameSizeHelper;
import app.media.frame.GiftMessage;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import k.i.w.i.m.upgrade_remind.FortuneOrCharmUpgradeDialog;
import k.i.w.i.m.upgrade_remind.MedalLightUpRemindDialog;

import org.greenrobot.eventbus.EventBus;

import session.SessionManager;

import threadpool.ThreadPoolManager;

import app.interaction.InterActionBannerDialog;
import app.interaction.InterActionDialog;
import app.interaction.InterActionSimpleDialog;
import app.interaction.InterActionUsersDialog;
import chatdialog.RedPacketDialog;
import app.interaction.SystemRedPacketDialog;

public abstract class EventHandlerBase extends BaseEventHandler {
    //礼物动画
    public GiftAnimationController giftAnimator;
    /**
     * Hashtable is synchronized and rejects null keys and values, so putDynamic with a null key or
     * dynamic throws NullPointerException; getDynamics hands out this same map, not a copy.
     */
    public Map<String, Dynamic> dynamicCache = new Hashtable<>();
    /**
     * Set by setSourceTag, where a non-empty value also starts monitorForeground.
     */
    public String sourceTag = "";
    public boolean pendingRedirect = false;  //跳转浏览器或应用链接后置位，下次关闭回调时跳过一次
    /**
     * Kept so showSignIn can skip building a second dialog while one is showing, and so release
     * can dismiss it.
     */
    public SignInDialog signInDialog;
    /**
     * Given to InterActionUsersDialog in showInterActionUsers; the selected action is routed to
     * handleFenneTix.
     */
    public InterActionUsersDialog.UserSelectCallback actionListener = action -> handleFenneTix(action);

    /**
     * Opens the partner authentication dialog on the current activity only when the chosen action
     * asks for the friend condition; other actions are ignored here.
     */
    private void handleFenneTix(InterAction action) {
        AppCompatActivity currentActivity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (action.isIs_show_condition_friend()) {
            showMarriagePartnerAuth(currentActivity, action);
        }
    }

    /**
     * The flag is checked again here, so callers such as showInterActionUsers get no dialog when
     * isIs_show_condition_friend is false, even if the user list was empty.
     */
    public final void showMarriagePartnerAuth(Activity activity, InterAction action) {
        if (action.isIs_show_condition_friend()) {
            MarriagePartnerAuthDialog dialog = new MarriagePartnerAuthDialog(activity);
            dialog.show();
        }
    }

    @Override
    public boolean isWebActivityTop() {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity instanceof WebActivity) {
            return true;
        }
        return false;
    }

    @Override
    public void onAppExit() {
    }

    @Override
    public void share(ShareB shareB) {
    }

    /**
     * Plain HashMap, unlike dynamicCache: null keys and values are allowed, and a repeated key
     * replaces the earlier list.
     */
    public HashMap<String, UserListP> userListCache = new HashMap<>();

    /**
     * The sign-in dialog, visible or not, is dismissed and the field is cleared.
     */
    @Override
    public void release() {
        super.release();
        if (signInDialog != null) {
            signInDialog.dismiss();
            signInDialog = null;
        }
    }

    @Override
    public void onAppResume() {
    }

    @Override
    public void onAppPause() {
    }

    @Override
    public void showAgoraDialog(AgoraDialog agoraDialog) {
        // Forwards with isHttpCall false; sendAgoraDialog lets the caller choose the flag passed
        // on to AudioManager.
        sendAgoraDialog(agoraDialog, false);
    }

    public void sendAgoraDialog(AgoraDialog agoraDialog, boolean isHttpCall) {
        AudioManager.getInstance().showAgoraDialog(agoraDialog, isHttpCall);
    }

    @Override
    public void openWeb(final String url, boolean isFullScreen) {
        openUrlActivity(WebActivity.class, url, isFullScreen);
    }

    @Override
    public void loadProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback) {

    }

    @Override
    public void showSignIn(InterAction userSignBean) {
        // The dialog is built on the main executor, and the current activity is read there at run
        // time rather than when showSignIn was called.
        ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity currentActivity = BaseRuntimeData.getInstance().getCurrentActivity();
                if (currentActivity == null) {
                    return;
                }
                // Calls made while the dialog is visible are ignored; a dismissed but non-null
                // dialog is replaced by a new one.
                if (signInDialog != null && signInDialog.isShowing()) {
                    return;
                }
                signInDialog = new SignInDialog(currentActivity);
                signInDialog.show();
            }
        });
    }

    @Override
    public void downloadBanner(String bannerUrl, DownloadCallback callback) {

    }

    @Override
    public void enterMain(User receiverUser, String giftTag) {
        // Same as enterMainWithText with a null text.
        enterMainWithText(receiverUser, giftTag, null);
    }

    @Override
    public void enterMainWithText(User receiverUser, String msgTag, String text) {
        // Clears any listener left from an earlier call, and the flag reset keeps a stale redirect
        // from swallowing the first event of the listener installed below.
        setPageListener(null);
        pendingRedirect = false;
        User user = BaseRuntimeData.getInstance().getUser();
        // A missing user or a male user enters main at once; every other user first goes through
        // the plugin-update check, which may show a tip popup.
        if (user == null || user.isMan()) {
            AudioManager.getInstance().enterMain(receiverUser, msgTag, text);
        } else {
            // While the tip popup is up, this listener decides when main is entered: the first
            // onItemEvent enters main and removes the listener, unless a redirect link was just
            // chosen.
            setPageListener(new ItemSelectListener() {
                @Override
                public void onItemEvent(Object user) {
                    if (pendingRedirect) {
                        pendingRedirect = false;
                        return;
                    }
                    setPageListener(null);
                    AudioManager.getInstance().enterMain(receiverUser, msgTag, text);
                }

                @Override
                public boolean onItemSelected(Object data) {
                    //跳转浏览器或应用链接时置标志位
                    if (data instanceof String) {
                        String url = (String) data;
                        if (url.contains("browser") || url.contains("app://"))
                            pendingRedirect = true;
                    }
                    return false;
                }
            });
            // A null response, or one without a tip popup, enters main right away and removes the
            // listener; otherwise entering waits for the listener above.
            ApiFactory.getInstance().checkPluginUpdate("", new RequestDataCallback<PluginUpdateP>() {
                @Override
                public void dataCallback(PluginUpdateP pluginUpdateP) {
                    if (pluginUpdateP != null && pluginUpdateP.getTip_popup() != null) {
                        showTipPopup(pluginUpdateP.getTip_popup());
                    } else {
                        setPageListener(null);
                        AudioManager.getInstance().enterMain(receiverUser, msgTag, text);
                    }
                }
            });
        }
    }

    @Override
    public synchronized void showRoomGift(Gift gift) {
        if (gift == null) return;
        // Only room, group, family and FullLantaRen gifts are handled here; showPrivateGift takes
        // exactly the other gifts.
        if (gift.isRoomGift() || gift.isGroupGift() || gift.isFamilyGift() || gift.isFullLantaRenGift()) {
            User user = CurrentUserHolder.getUser();
            // With effect shielding closed, both SVGA urls are blanked so the message carries no
            // SVGA animation; in dim mode only the main SVGA url gets a frame size of 50 appended,
            // and the banner url is left as is.
            if (user.isGiftSpecialEffectShieldingClose()) {
                gift.setSvga_url("");
                gift.setBanner_svga_url("");
            } else {
                if (TextUtils.equals(user.getSpecial_effects_type(), "dim")) {
                    String svgaUrl = gift.getSvga_url();
                    gift.setSvga_url(FrameSizeHelper.appendFrameSize(svgaUrl, 50));
                }
            }
            // Built on first use with the application context; the controller asks for its view
            // container through onNeedContainer, which attaches it to the current screen.
            if (giftAnimator == null) {
                giftAnimator = new GiftAnimationController(RuntimeData.getInstance().getContext());
                giftAnimator.setCallback(new GiftAnimationController.Callback() {
                    @Override
                    public void onNeedContainer() {
                        showGiftContainer();
                    }
                });
            }
            // Expects the gift to carry both a sender and a receiver. The noble flag is true for
            // any type other than exactly normal, a null type included, and comboCount starts
            // equal to the gift count.
            GiftMessage message = new GiftMessage()
                    .setUserName(gift.getSender().getNickname())
                    .setUserAvatar(gift.getSender().getAvatar_url())
                    .setSendId(gift.getSender().getId())
                    .setReceiverId(gift.getReceiver().getId())
                    .setGiftName(gift.getName())
                    .setGiftNum(gift.getNum())
                    .setGiftUrl(gift.getImage_url())
                    .setSvgaGiftUrl(gift.getSvga_url())
                    .setContent(gift.getContent())
                    .setNoble(!"normal".equals(gift.getType()))
                    .setHighlight(gift.getHighlight())
                    .setReceiverNickname(gift.getReceiver().getNickname())
                    .setFrom(gift.getFrom())
                    .setBannerSvgaUrl(gift.getBanner_svga_url())
                    .setComboCount(gift.getNum());  //这里默认等gift的Num
            giftAnimator.addGift(message);

            MLog.d("orlan", "\"gift\" id: " + gift.getId() + ", name: " + gift.getName() + ", num " + gift.getNum());
            // The custom animation plays in addition to the queued gift, only when the gift has an
            // image url and requests it; isMyReceive becomes the RingGiftView's receiver flag.
            if (!TextUtils.isEmpty(gift.getImage_url()) && gift.isShow_custom_anim()) {
                //显示自定义的动画
                showAccostAnimation(gift.getImage_url(), gift.isMyReceive(), false);
            }
        }
    }

    // 为礼物动画挂载容器
    public final void showGiftContainer() {
        // Expects giftAnimator to be set; here it is reached only through the callback registered
        // when the controller is created. A container supplied by AudioManager takes priority over
        // building one in the activity.
        if (AudioManager.getInstance().getGiftContainer() != null) {
            giftAnimator.setContainer(AudioManager.getInstance().getGiftContainer());
        } else {
            AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
            // With no current activity the controller is left without a container.
            if (activity == null) {
                return;
            }
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            // Looked up by id first, so repeated calls on the same activity reuse one container
            // instead of stacking new ones; a new one is sized to the full screen width and height
            // in pixels.
            ViewGroup rlGiftContain = contentView.findViewById(R.id.rl_gift_container);
            if (rlGiftContain == null) {
                rlGiftContain = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_gift_contain, null);
                contentView.addView(rlGiftContain, new ViewGroup.LayoutParams(DisplayHelper.getWidthPixels(), DisplayHelper.getHeightPixels()));
            }
            giftAnimator.setContainer(rlGiftContain);
            // Raising the root top view keeps it above the gift container that was just added;
            // getRootTopView creates that view if it is absent.
            View rootView = getRootTopView();
            if (rootView != null) {
                rootView.bringToFront();
            }
        }
    }

    @Override
    public void onMedalWear(MedalWS medalWS) {

    }

    @Override
    public void showUpgrade(InterAction i) {
        // The base behaviour always runs; the dialog is added only when the activity is usable and
        // the action carries upgrade info.
        super.showUpgrade(i);
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();

        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (i.getUpgrade_info() == null) {
            return;
        }
        FortuneOrCharmUpgradeDialog fortuneOrCharmUpgradeDialog = new FortuneOrCharmUpgradeDialog(activity);
        fortuneOrCharmUpgradeDialog.setData(i);
        fortuneOrCharmUpgradeDialog.show();
    }

    @Override
    public void showMedalLightUp(MedalWS i) {
        // As in showUpgrade, the base handling runs first; here only the upgrade info, not the
        // whole MedalWS, is passed to the dialog.
        super.showMedalLightUp(i);
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();

        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (i.getUpgrade_info() == null) {
            return;
        }
        MedalLightUpRemindDialog medalLightUpRemindDialog = new MedalLightUpRemindDialog(activity);
        medalLightUpRemindDialog.setData(i.getUpgrade_info());
        medalLightUpRemindDialog.show();

    }

    @Override
    public void showDisturbDialog(InterAction action) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // Nothing is shown for a null action or an unusable activity.
        if (Util.isActivityUseable(activity) && action != null) {
            ConfirmDialog dialog = new ConfirmDialog(activity, action.getContent(), "open_disturb", new ConfirmDialog.TextInputCallback() {
                @Override
                public void onConfirm(String tag, String text) {
                    // Confirming sends false to updateDisturb; on a successful response the
                    // returned disturb status is copied into the cached user, and the Integer 26
                    // is posted on the default EventBus.
                    ApiFactory.getInstance().updateDisturb(false, new RequestDataCallback<User>() {
                        @Override
                        public void dataCallback(User user) {
                            super.dataCallback(user);
                            if (user != null && user.isSuccess()) {
                                BaseRuntimeData.getInstance().getUser().setDisturb_status(user.getDisturb_status());
                                EventBus.getDefault().post(26);
                            }
                        }
                    });
                }

                @Override
                public void onCancel(String tag) {
                    // Cancel is delegated to DialogHelper with this callback and the tag; close
                    // does nothing.
                    DialogHelper.onCancel(this, tag);
                }

                @Override
                public void onClose(String tag) {
                }
            });
            dialog.setCancelText("否");
            dialog.setConfirmText("是");
            dialog.show();
        }
    }

    @Override
    public void showRedPacketDialog(RedPacket redPacket) {
        // Deferred to ShowRedPacketTask on the main executor, which waits for a usable activity
        // before calling showRedPacket.
        ThreadPoolManager.getInstance().getMainExecutor().execute(new ShowRedPacketTask(this, redPacket));
    }

    @Override
    public void putDynamic(String key, Dynamic dynamic) {
        dynamicCache.put(key, dynamic);
    }

    @Override
    public Dynamic getDynamic(String dynamicID) {
        return dynamicCache.get(dynamicID);
    }

    @Override
    public Map<String, Dynamic> getDynamics() {
        return dynamicCache;
    }

    @Override
    public String getSourceTag() {
        return sourceTag;
    }

    public final void monitorForeground() {
        // With a 6000 ms span and a 2000 ms interval, the timer ticks at start and then about
        // every two seconds. Each tick while the app is not in the foreground calls setTopApp with
        // false, and the finish step always calls it with true.
        new CountDownTimer(6000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Context context = RuntimeData.getInstance().getContext();
                MLog.i("mirel", "context:" + context + " 是否前台:" + BaseUtil.isRunningForeground(context));
                if (context == null) {
                    return;
                }
                if (!BaseUtil.isRunningForeground(context)) {
                    MLog.i("mirel", "AppUtil.setTopApp false");
                    BaseUtil.setTopApp(context, false);
                }
            }

            @Override
            public void onFinish() {
                Context context = RuntimeData.getInstance().getContext();
                MLog.i("mirel", "AppUtil.setTopApp true");
                BaseUtil.setTopApp(context, true);
            }
        }.start();
    }

    @Override
    public void setSourceTag(String tag) {
        // Null or empty tags are stored without starting the monitor; each non-empty call starts a
        // new timer, so rapid calls run overlapping timers.
        if (!TextUtils.isEmpty(tag)) {
            monitorForeground();
        }
        sourceTag = tag;
    }

    @Override
    public void putUserList(String key, UserListP userList) {
        userListCache.put(key, userList);
    }

    /**
     * Can be true while getUserList returns null, because a null list can be stored under a key.
     */
    @Override
    public boolean containsUserList(String key) {
        return userListCache.containsKey(key);
    }

    @Override
    public void removeUserList(String key) {
        userListCache.remove(key);
    }

    @Override
    public UserListP getUserList(String key) {
        return userListCache.get(key);
    }

    @Override
    public void logout(String msg, String url) {
        // The order is: base logout, language selection reset and sent to HTTPCaller, login flag
        // cleared, session cleared, then toLogin.
        super.logout(msg, url);
        resetLanguageSetting();
        BaseRuntimeData.getInstance().setLoginStatus(false);
        SessionManager.getInstance().clear();
        toLogin();
    }

    @Override
    public boolean isAudioBusy() {
        return AudioManager.getInstance().isBusy();
    }

    public final void showRedPacket(RedPacket redPacket) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        MLog.i("红包收到id: " + redPacket.getId());
        // System packets always get their own dialog. Other packets need canShowRedPacket and must
        // be a user or send packet; any other kind is dropped without a dialog.
        if (redPacket.isSystemRedPacket()) {
            SystemRedPacketDialog redPacketDialog = new SystemRedPacketDialog(activity, redPacket);
            redPacketDialog.show();
        } else if (canShowRedPacket(redPacket)) {
            if (redPacket.isUserRedPacket() || redPacket.isSendRedPacket()) {
                RedPacketDialog redPacketDialog = new RedPacketDialog(activity, redPacket);
                redPacketDialog.show();
            }
        }
    }

    @Override
    public void changeRegion(String tag, String targetRegion) {

    }

    @Override
    public void showInterActionBanner(InterAction activities) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // Nothing is shown for a null action or an unusable activity.
        if (Util.isActivityUseable(activity)) {
            if (activities != null) {
                InterActionBannerDialog activity1 = new InterActionBannerDialog(activity, activities);
                activity1.show();
            }
        }
    }

    @Override
    public void showInterActionUsers(InterAction interAction) {
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // When canShowUsers is false, every action gets the simple dialog whatever its user list.
        // Otherwise a null or empty list goes to showMarriagePartnerAuth, which shows nothing
        // unless the friend condition flag is set.
        if (canShowUsers()) {
            // 先判断是否满足条件
            if ((interAction.getUsers() == null || interAction.getUsers().size() == 0)) {
                // 不满足条件, 弹出婚恋认证弹窗
                showMarriagePartnerAuth(activity, interAction);
            } else {
                InterActionUsersDialog interActionDialog = new InterActionUsersDialog(activity, interAction);
                interActionDialog.setCallback(actionListener);
                interActionDialog.show();
            }
        } else {
            InterActionSimpleDialog interActionDialog = new InterActionSimpleDialog(activity, interAction);
            interActionDialog.show();
        }
    }

    // 子类可返回true以拦截礼物展示
    public boolean isGiftBlocked(Gift gift) {
        return false;
    }

    @Override
    public synchronized void showPrivateGift(Gift banner) {
        if (banner == null) return;
        // Rejects exactly the kinds showRoomGift accepts, so any gift is handled by at most one of
        // the two methods.
        if (banner.isGroupGift() || banner.isRoomGift() || banner.isFamilyGift() || banner.isFullLantaRenGift())
            return;
        // Subclass hook: a blocked gift is dropped before any url rewriting or controller
        // creation.
        if (isGiftBlocked(banner)) return;
        User user = CurrentUserHolder.getUser();
        // From here on this mirrors showRoomGift, with the same url rewriting, shared controller
        // and message fields, but without the debug log.
        if (user.isGiftSpecialEffectShieldingClose()) {
            banner.setSvga_url("");
            banner.setBanner_svga_url("");
        } else {
            if (TextUtils.equals(user.getSpecial_effects_type(), "dim")) {
                String svgaUrl = banner.getSvga_url();
                banner.setSvga_url(FrameSizeHelper.appendFrameSize(svgaUrl, 50));
            }
        }
        if (giftAnimator == null) {
            giftAnimator = new GiftAnimationController(RuntimeData.getInstance().getContext());
            giftAnimator.setCallback(new GiftAnimationController.Callback() {
                @Override
                public void onNeedContainer() {
                    showGiftContainer();
                }
            });
        }
        GiftMessage message = new GiftMessage()
                .setUserName(banner.getSender().getNickname())
                .setUserAvatar(banner.getSender().getAvatar_url())
                .setSendId(banner.getSender().getId())
                .setReceiverId(banner.getReceiver().getId())
                .setGiftName(banner.getName())
                .setGiftNum(banner.getNum())
                .setGiftUrl(banner.getImage_url())
                .setSvgaGiftUrl(banner.getSvga_url())
                .setContent(banner.getContent())
                .setNoble(!"normal".equals(banner.getType()))
                .setHighlight(banner.getHighlight())
                .setReceiverNickname(banner.getReceiver().getNickname())
                .setFrom(banner.getFrom())
                .setBannerSvgaUrl(banner.getBanner_svga_url())
                .setComboCount(banner.getNum());  //这里默认等gift的Num
        giftAnimator.addGift(message);
        if (!TextUtils.isEmpty(banner.getImage_url()) && banner.isShow_custom_anim()) {
            //显示自定义的动画
            showAccostAnimation(banner.getImage_url(), banner.isMyReceive(), false);
        }
    }

    @Override
    public void showLogoutDialog(InterAction action) {
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The message falls back to content when describe is empty or null.
        ConfirmDialog2 dialog = new ConfirmDialog2(activity, action.getTitle(), TextUtils.isEmpty(action.getDescribe()) ? action.getContent() : action.getDescribe());
        dialog.setCallback(new ConfirmCallback() {
            @Override
            public void confirm(Dialog dialog) {
                // Confirm calls logout with the action's sid as the message and an empty url.
                logout(action.getSid(), "");
            }
        });
        dialog.show();
    }

    @Override
    public void showInterAction(InterAction action) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // An unusable activity gets one retry after 200 ms, with the activity read again at that
        // point; if it is still unusable, the action is dropped.
        if (Util.isActivityUseable(activity)) {
            InterActionDialog dialog = new InterActionDialog(activity, action);
            dialog.show();
        } else {
            ThreadPoolManager.getInstance().getMainExecutor().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                    if (!Util.isActivityUseable(activity)) {
                        return;
                    }
                    InterActionDialog dialog = new InterActionDialog(activity, action);
                    dialog.show();
                }
            }, 200);
        }
    }

    @Override
    public void loadClientThemes(RequestDataCallback<ClientThemesP> callback) {

    }

    @Override
    public void onAppStart() {

    }

    public final void resetLanguageSetting() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null) {
            // Saves 0 as the selected language, then reads back the language now stored and sets
            // it as the lang common field in HTTPCaller; with no current activity nothing changes.
            LocalManageUtil.saveSelectLanguage(activity, 0);
            String curLanguage = LocalManageUtil.getLocalSaveLanguage(activity);
            HTTPCaller.Instance().updateCommonField("lang", curLanguage);
        }
    }

    /**
     * 获取内容区顶层的容器，没有则创建
     *
     * @return 当前没有Activity时返回null
     */
    @Override
    public View getRootTopView() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        ViewGroup contentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        // Reused by id across calls on the same activity. A new LinearLayout is added last, so it
        // starts on top of the content, but later views can cover it; this is why
        // showGiftContainer brings it to the front.
        View rootView = contentView.findViewById(R.id.root_top_view);
        if (rootView == null) {
            rootView = new LinearLayout(RuntimeData.getInstance().getContext());
            LinearLayout.LayoutParams args = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.setId(R.id.root_top_view);
            contentView.addView(rootView, args);
        }
        return rootView;
    }

    public synchronized void showRingAnimation(String url, boolean isReceiver) {
        // Rings use the same RingGiftView path as custom gift animations, with the delay flag set
        // to true.
        showAccostAnimation(url, isReceiver, true);
    }

    /**
     * 播放搭讪礼物的动画
     */
    public synchronized void showAccostAnimation(String url, boolean isReceiver, boolean isDelay) {
        MLog.e("ring", "showAccostAnimation " + isReceiver);
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // The activity is checked on the calling thread and captured; the view is added later on
        // the main executor to that same activity, even if another activity has become current in
        // the meantime.
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ViewGroup contentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
                // Each call adds a new RingGiftView with the same id on top of the content view.
                RingGiftView ringGiftView = new RingGiftView(activity);
                ringGiftView.setId(R.id.fl_ring_gift);
                ringGiftView.setReceiver(isReceiver);
                contentView.addView(ringGiftView);
                MLog.d("mirel", "图片url:" + url);
                ringGiftView.play(url);
            }
        });
    }

    @Override
    public synchronized void showRing(Ring ring, boolean isReceiver) {
        if (ring == null) return;
        // A null ring, or one without an image url, plays nothing.
        if (TextUtils.isEmpty(ring.getImage_url())) {
            return;
        }
        showRingAnimation(ring.getImage_url(), isReceiver);
    }

    @Override
    public synchronized void releaseGiftAnimation() {
        // The field is read once into a local, released, then cleared, so the next gift builds a
        // new controller. The root top view's children are removed too; with no current activity
        // getRootTopView returns null and that step is skipped.
        GiftAnimationController controller = giftAnimator;
        if (controller != null) {
            controller.release();
        }
        giftAnimator = null;
        View rootView = getRootTopView();
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).removeAllViews();
        }
    }
}
