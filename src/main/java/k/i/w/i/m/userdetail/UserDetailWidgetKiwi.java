/*
 * Builds and drives a user profile screen: it finds the layout's views, fills them from a User
 * object, and routes taps to a UserDetailPresenter and its router. The order of steps matters.
 * onCreateContent binds the view fields and the info adapter, addViewAction attaches listeners and
 * an empty album adapter, and onAfterCreate reads the UserForm parameter and decides whether the
 * profile is the viewer's own. Each onResume, pull-refresh, activity result or sent gift calls
 * presenter.loadUser, and the presenter answers through the UserDetailView callbacks, mainly
 * showUserDetail, which redraws every section. Voice playback state is shared by voicePlayer,
 * voiceStatusView, autoPlayPending and a stored auto-play preference.
 */
package k.i.w.i.m.userdetail;

import transfer.DownloadResult;

import PresenterContract.ImageLoader;

import PresenterContract.Presenter;

import app.forms.AlbumQueryForm;
import app.forms.RingPopupForm;
import app.userdetail.gift.GiftAdapter;

import audio.AudioPlayer;
import format.DurationFormatter;
import helper.ImHelper;
import textstyle.TextStyler;
import detail.InfoAdapter;
import detail.UserDetailPresenter;
import detail.UserDetailView;
import download.DownloadCallback;
import listener.ClickListener;
import listener.ConfirmCallback;
import media.AudioManager;
import menu.MenuItem;
import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;
import remark.RemarkDialog;
import screen.ScreenAdapter;
import svga.SvgaCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braletia.chatinput.tagflow.FlowLayout;
import com.braletia.chatinput.tagflow.TagAdapter;
import com.braletia.chatinput.tagflow.UsefulExpressionsLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog2;
import com.app.dialog.MenuDialog;
import com.app.model.RuntimeData;
import com.app.model.form.UserForm;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.Level;
import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.Mount;
import com.app.model.protocol.bean.RingPopupInfo;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.TaskGuide;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserTag;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.SPManager;
import com.app.util.StatusBarHelper;
import com.app.util.Util;
import com.app.views.FrameAvatarView;
import com.app.views.LevelView;
import com.app.views.WLinearLayoutManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.dialog.AccostGuideDialog;
import com.bravatro.kiwi.dialog.SayVoiceHelloDialog;
import com.bravatro.kiwi.view.TagGroup;
import com.bravatro.kiwi.view.UidTagView;
import com.bravatro.kiwi.view.WeekRankTagView;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.show.FortuneOrCharmShowDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Implements UserDetailView so the presenter can push results back, such as profile data, follow
 * state, dynamics, remark updates and the like animation. Implements GiftView.Callback so the
 * embedded gift panel can report a sent gift or a guard-gift request.
 */
public class UserDetailWidgetKiwi extends BaseWidget implements UserDetailView, GiftView.Callback {

    public ImageView moreButton;
    public ImageView nobleView;
    public ImageView livingAvatarView;
    public SVGAImageView livingView;
    public SVGAImageView nameplateView;
    public ImageView redPacketView;
    public SVGAImageView mountView;
    public ImageView charmLevelView;
    public ImageView fortuneLevelView;
    public ImageView addDynamicView;
    public ImageView voiceLikeView;
    public ImageView lantaRenStatusView;
    public LevelView familyLevelView;
    public ImageView userBgView;
    public ViewGroup pageIndicatorLayout;

    public TextView familyNameText;
    public AnsenTextView ageText;
    public AnsenTextView voiceDurationText;
    public AnsenTextView voiceLikeNumText;
    public AnsenTextView foldText;

    public ViewPager bannerPager;
    public DynamicAdapter dynamicAdapter;
    public InfoAdapter infoAdapter;
    public BannerAdapter bannerAdapter;

    public NestedScrollView scrollView;
    public RelativeLayout titleLayout;
    public RecyclerView dynamicRecycler;
    public RecyclerView giftRecycler;
    public RecyclerView infoTagRecycler;
    public RecyclerView medalRecycler;

    public UsefulExpressionsLayout hobbiesLayout;
    public GiftView giftView;
    public List<TagInfo> infoTags;

    public SVGAImageView voiceStatusView;
    public SVGAImageView accostView;
    public SVGAImageView accostGuideView;
    public SVGAImageView familyTagView;
    public SVGAImageView roomTagView;
    public SVGAImageView supperStarTagView;
    public WeekRankTagView[] weekRankTagViews;

    public String from;
    /**
     * Copied from the UserForm in onAfterCreate and passed to every loadUser call, so each reload
     * targets the same profile.
     */
    public int userId;
    /**
     * True when userId equals the presenter's self user id. It is fixed in onAfterCreate and
     * switches many branches between edit actions for one's own profile and social actions on
     * someone else's.
     */
    public boolean isSelf;
    public UserForm userForm;
    public AudioPlayer voicePlayer;
    /**
     * Scroll distance used by scrollChangeListener to fade in the title bar. With 240dp the bar
     * stays hidden up to 120dp of scroll and reaches full opacity at 240dp.
     */
    public int titleHeight = DisplayHelper.dp2px(240);
    public FortuneOrCharmShowDialog fortuneOrCharmDialog;
    public RemarkDialog remarkDialog;
    public AccostGuideDialog accostGuideDialog;
    public ImageLoader imageLoader;
    /**
     * Set to true near the end of showUserDetail. Until then the edit-profile tap on the more
     * button does nothing on one's own profile.
     */
    public boolean profileLoaded = false;
    public UserDetailPresenter presenter;

    public View titleTopView;

    /**
     * Horizontal pager for the dynamics row, attached in onAfterCreate. It asks the presenter for
     * more items when scrolling stops at the end of the list.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastIndext = layoutManager.findLastCompletelyVisibleItemPosition();
            // Number of items from the last fully visible one to the end. With 10 dynamics and
            // index 9 fully visible, the count is 1. When newState is 0, RecyclerView's idle
            // state, loadMore runs.
            int count = presenter.getDynamics().size() - lastIndext;
            if (count <= 1 && newState == 0) {
                presenter.loadMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public UserDetailWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserDetailWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserDetailWidgetKiwi(Context context) {
        super(context);
    }

    @Override
    public void onCancelAction() {
    }

    @Override
    public void onFollow() {
        // Falls back to the default implementation declared on GiftView.Callback. The same applies
        // to onSendGift below.
        GiftView.Callback.super.onFollow();
    }

    @Override
    public void onSendGift(Gift gift, String hobby) {
        GiftView.Callback.super.onSendGift(gift, hobby);
    }

    /**
     * Tapping a dynamic tile opens the viewer's own dynamics list on their own profile, and the
     * ring popup on anyone else's.
     */
    public DynamicAdapter.DynamicCallback dynamicCallback = new DynamicAdapter.DynamicCallback() {
        @Override
        public void onItemClick(int index) {
            if (isSelf) {
                presenter.getRouter().toMineDynamic();
            } else {
                openRingDialog();
            }
        }
    };

    /**
     * Single listener registered for every clickable id in addViewAction and in the three auth
     * setters, dispatched by view id. presenter.getUser() stays null until a profile has loaded,
     * which is why most branches check it before reading fields.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Three back controls share this path. setResult runs on the host activity before
            // finish(), and finish() also destroys the presenter.
            if (v.getId() == R.id.iv_back || v.getId() == R.id.view_top_left || v.getId() == R.id.iv_title_back) {
                if (getActivity() != null) {
                    getActivity().setResult();
                }
                finish();
            } else if (v.getId() == R.id.ll_private_message) {
                // 私信
                if (presenter.getUser() != null) {
                    // Builds a minimal chat form with only id and avatar. openUserChat builds a
                    // fuller one with sex and nickname.
                    UserForm form = new UserForm();
                    form.setUserid(presenter.getUser().getId());
                    form.setAvatar_url(presenter.getUser().getAvatar_url());
                    presenter.getRouter().openChat(form);
                }
            } else if (v.getId() == R.id.ll_bottom_gift) {
                // 礼物
                if (giftView != null) {
                    // Opens the shared gift panel with an empty value here. onGuardGift opens the
                    // same panel with "guard", so the value must be reset on each open.
                    giftView.setFr("");
                    giftView.loadData();
                    giftView.show();
                }
            } else if (v.getId() == R.id.iv_guard) {
                User user = presenter.getUser();
                if (user != null && user.getGuard_info() != null) {
                    GuardInfo guard = user.getGuard_info();
                    if (!TextUtils.isEmpty(guard.getClick_url())) {
                        presenter.openUrl(guard.getClick_url());
                    }
                }
            } else if (v.getId() == R.id.rl_accost) {
                // 搭讪
                presenter.openAccost();
            } else if (v.getId() == R.id.tv_follow || v.getId() == R.id.tv_follow_title) {
                // Users the viewer has blacklisted get a toast instead of a follow request. The
                // same follow call is also reachable from the more-menu without this check.
                if (presenter.getUser() != null && presenter.getUser().isBlacking()) {
                    showToast("你已经拉黑了TA");
                    return;
                }
                // 关注
                presenter.follow();
            } else if (v.getId() == R.id.iv_more) {
                // On one's own profile the more button shows the edit icon set in onAfterCreate
                // and opens profile editing, but only after the first profile load.
                if (isSelf) {
                    if (!profileLoaded) {
                        return;
                    }
                    // 编辑资料
                    presenter.getRouter().toEditInfo();
                } else {
                    // For another user, the more button and the title-bar more button both go
                    // through getUserFeedSealStatus, which picks between the presenter's seal
                    // dialog and the local menu.
                    getUserFeedSealStatus();
                }
            } else if (v.getId() == R.id.iv_title_more) {
                getUserFeedSealStatus();
            } else if (v.getId() == R.id.svga_voice_status) {
                // On one's own profile, audio status -1 or 2 sends the user to voice recording
                // instead of playback. The rl_voice branch below repeats the same check.
                if (isSelf && presenter.getUser() != null
                        && (presenter.getUser().getAudio_status() == -1 || presenter.getUser().getAudio_status() == 2)) {
                    presenter.getRouter().openVoiceRecord();
                    return;
                }
                if (voiceStatusView != null && voiceStatusView.isAnimating()) {
                    // 停止播放语音的动画
                    voiceStatusView.stopAnimation();
                    // A running animation is taken to mean the voice is playing, so this branch
                    // acts as stop. The player is released and cleared so the next tap builds a
                    // new one in loadAndPlayVoice.
                    voiceStatusView.setImageResource(R.mipmap.icon_userdetail_voice_stop_kiwi);
                    // 停止播放音频
                    if (voicePlayer != null) {
                        voicePlayer.release();
                    }
                    voicePlayer = null;
                    if (!isSelf) {
                        // The preference is a single key, not stored per profile. Stopping
                        // playback on any other user's page turns off auto-play for every later
                        // profile, and the play branch below turns it back on.
                        SPManager.getInstance().putBoolean("user_voice_auto_play", false);
                    }
                } else {
                    // 播放语音
                    loadAndPlayVoice(true);
                    if (!isSelf) {
                        SPManager.getInstance().putBoolean("user_voice_auto_play", true);
                    }
                }
            } else if (v.getId() == R.id.rl_voice || v.getId() == R.id.tv_voice_likenum
                    || v.getId() == R.id.tv_voice_lenth_time) {
                if (isSelf && presenter.getUser() != null
                        && (presenter.getUser().getAudio_status() == -1 || presenter.getUser().getAudio_status() == 2)) {
                    presenter.getRouter().openVoiceRecord();
                    return;
                }
                // Status 0 leaves the tap without effect. Any other status, for any user, hands
                // playback to the presenter's openVoicePlay instead of the inline player.
                if (presenter.getUser() != null && presenter.getUser().getAudio_status() == 0) {
                    return;
                }
                presenter.openVoicePlay();
            } else if (v.getId() == R.id.iv_create_dynamic) {
                presenter.getRouter().openCreateDynamic();
            } else if (v.getId() == R.id.iv_fortune_level) {
                if (presenter.getUser() == null) {
                    return;
                }
                // The viewer's own level opens its click URL. Another user's level opens a dialog
                // whose second argument is false for fortune and true for charm, as in the charm
                // branch below.
                if (isSelf) {
                    presenter.getRouter().openUrl(presenter.getUser().getFortune_level_info().getClick_url());
                } else {
                    // Created lazily once and shared between the fortune and charm branches.
                    // bindLevel refills it before each show.
                    if (fortuneOrCharmDialog == null) {
                        fortuneOrCharmDialog = new FortuneOrCharmShowDialog(getActivity());
                    }
                    fortuneOrCharmDialog.bindLevel(presenter.getUser().getFortune_level_info(), false);
                    fortuneOrCharmDialog.show();
                }
            } else if (v.getId() == R.id.iv_charm_level) {
                if (presenter.getUser() == null) {
                    return;
                }
                if (isSelf) {
                    presenter.getRouter().openUrl(presenter.getUser().getCharm_level_info().getClick_url());
                } else {
                    if (fortuneOrCharmDialog == null) {
                        fortuneOrCharmDialog = new FortuneOrCharmShowDialog(getActivity());
                    }
                    fortuneOrCharmDialog.bindLevel(presenter.getUser().getCharm_level_info(), true);
                    fortuneOrCharmDialog.show();
                }
            } else if (v.getId() == R.id.iv_mount_svga) {
                if (presenter.getUser() == null) {
                    return;
                }
                Mount mount = presenter.getUser().getMount_info();
                if (mount == null) {
                    return;
                }
                if (!TextUtils.isEmpty(mount.getClick_url())) {
                    presenter.getRouter().openUrl(mount.getClick_url());
                }
            } else if (v.getId() == R.id.rl_free_chat_num) {
                requestFreeChat();
            } else if (v.getId() == R.id.iv_redpacket) {
                // Uses the task guide's profile URL when one is present. Otherwise only one's own
                // profile falls back to profile editing, and the tap does nothing elsewhere.
                TaskGuide taskGuide = presenter.getUser().getTask_guide();
                if (taskGuide != null && !TextUtils.isEmpty(taskGuide.getProfile_client_url())) {
                    presenter.getRouter().openUrl(taskGuide.getProfile_client_url());
                } else {
                    if (isSelf) {
                        presenter.getRouter().toEditInfo();
                    }
                }
            } else if (v.getId() == R.id.rl_medal_container) {
                // The medal row and each medal tap (medalListener) both open a chat with the
                // profile owner.
                openUserChat();
            } else if (v.getId() == R.id.iv_add_dynamic) {
                presenter.getRouter().openCreateDynamic();
            } else if (v.getId() == R.id.rl_dynamic || v.getId() == R.id.view_dynamic_click) {
                if (isSelf) {
                    presenter.getRouter().toMineDynamic();
                } else {
                    openRingDialog();
                }
            } else if (v.getId() == R.id.rl_family) {
                // With no loaded user or no family, the family-creation page opens with an empty
                // argument. Otherwise the family page opens with the id turned into a string.
                if (presenter.getUser() == null || presenter.getUser().getFamily() == null) {
                    presenter.getRouter().openFamilyCreate("");
                } else {
                    presenter.getRouter().openFamily(String.valueOf(presenter.getUser().getFamily().getId()));
                }
            } else if (v.getId() == R.id.ll_real_person) {
                if (presenter.getUser() == null) {
                    return;
                }
                // The three verification rows act only on one's own profile. Their listeners are
                // attached only while the matching check is unmet, in setRealPersonAuth,
                // setRealNameAuth and setIsBindMobileAuth.
                if (isSelf) {
                    presenter.getRouter().toLivingCertif();
                }
            } else if (v.getId() == R.id.ll_real_name) {
                if (presenter.getUser() == null) {
                    return;
                }
                if (isSelf) {
                    presenter.getRouter().authRealName("normal_verify");
                }
            } else if (v.getId() == R.id.ll_phone_auth) {
                if (presenter.getUser() == null) {
                    return;
                }
                if (isSelf) {
                    presenter.getRouter().authPhone();
                }
            } else if (v.getId() == R.id.rl_hobbies) {
                if (presenter.getUser() == null) {
                    return;
                }
                // Same behaviour as tapping a single hobby tag in setPersonalTags. Before another
                // user's info page opens, the cache entry "AutoScroolPosition" is set to TRUE for
                // the next page to read.
                if (isSelf) {
                    presenter.getRouter().toEditInfo();
                } else {
                    presenter.getCache().put("AutoScroolPosition", Boolean.TRUE);
                    presenter.getRouter().openUserInfo(presenter.getUser());
                }
            } else if (v.getId() == R.id.rl_gift) {
                if (presenter.getUser() != null) {
                    presenter.getRouter().openGiftWall(presenter.getUser());
                }
            } else if (v.getId() == R.id.tv_fold) {
                // Toggles the info list between expanded and collapsed and mirrors the new state
                // on foldText's selected flag. onResume forces expanded again.
                if (infoAdapter != null) {
                    if (infoAdapter.isExpanded()) {
                        infoAdapter.setExpanded(false);
                        foldText.setSelected(false);
                    } else {
                        infoAdapter.setExpanded(true);
                        foldText.setSelected(true);
                    }
                }
            } else if (v.getId() == R.id.rl_living) {
                // One's own live entry does nothing. For others, the user is turned into a single
                // Room and wrapped in a LiveRoomP so the live-room router gets a one-element list.
                if (isSelf) {
                    return;
                }
                if (presenter.getUser() != null) {
                    List<Room> rooms = new ArrayList<>();
                    rooms.add(presenter.getUser().toRoom());
                    LiveRoomP params = new LiveRoomP();
                    params.setRooms(rooms);
                    presenter.getRouter().openLiveRoom(params);
                }
            } else if (v.getId() == R.id.rl_info) {
                // The info card opens profile editing for oneself and the read-only info page for
                // others, once a user has loaded.
                if (isSelf) {
                    presenter.getRouter().toEditInfo();
                } else {
                    if (presenter.getUser() != null) {
                        presenter.getRouter().openUserInfo(presenter.getUser());
                    }
                }
            }
        }
    };

    /**
     * Called when the say-hello dialog reports a selection. It writes the selected count into the
     * loaded user as its free-chat number and hides the free-chat entry, without reloading.
     */
    public SayVoiceHelloDialog.UserSelectListener freeChatListener = new SayVoiceHelloDialog.UserSelectListener() {
        @Override
        public void onUserSelected(User user, int selectCount) {
            // Update user object
            presenter.getUser().setFree_chat_num(selectCount);
            // Update UI visibility
            setVisibility(R.id.rl_free_chat_num, 8);
        }
    };

    /**
     * One-shot flag for voice auto-play. showUserDetail runs on every reload, but autoPlayVoice
     * clears this on first use, so auto-play is tried at most once for each widget instance.
     */
    public boolean autoPlayPending = true;

    public MenuDialog.MenuClickListener moreDialogListener = new MenuDialog.MenuClickListener() {
        @Override
        public void onMenuClick(int index, MenuItem item) {
            // Keys match the MenuItems built in showFeedMenu. The "cancle" item has no branch
            // here, so choosing it only closes the dialog.
            if (TextUtils.equals(item.getKey(), "report")) {
                //举报
                presenter.getRouter().openReport(presenter.getUser().getId());
            } else if (TextUtils.equals(item.getKey(), "change_black")) {
                //拉黑 取消拉黑
                presenter.toggleBlack();
            } else if (TextUtils.equals(item.getKey(), "change_follow")) {
                //关注 取消关注
                presenter.follow();
            } else if ("video".equals(item.getKey())) {
                //视频通话
                DialogButton button = presenter.getDialogButton("video");
                // When the presenter holds a button with a tip popup for this call type, the
                // button is marked with -2 and handed back through updateDialogButton instead of
                // starting the call. The audio branch below does the same.
                if (button != null && button.getTip_popup() != null) {
                    button.setError_code(-2);
                    presenter.updateDialogButton(button, false);
                } else {
                    startCall("video");
                }
            } else if ("audio".equals(item.getKey())) {
                //语音通话
                DialogButton button = presenter.getDialogButton("audio");
                if (button != null && button.getTip_popup() != null) {
                    button.setError_code(-2);
                    presenter.updateDialogButton(button, false);
                } else {
                    startCall("audio");
                }
            } else if (TextUtils.equals("add_remark", item.getKey())) {
                if (presenter.getUser() == null) {
                    return;
                }
                // A new dialog is built on every tap. onRemarkUpdated dismisses it and clears the
                // field once the presenter confirms the save.
                remarkDialog = new RemarkDialog(getActivity(), presenter.getUser());
                remarkDialog.setCallback(remarkListener);
                remarkDialog.show();
            } else if (TextUtils.equals("feed_forbidden", item.getKey())) {
                // The item's data is the value showFeedMenu was given, either 1 or 0. It is
                // flipped before sending, so a menu built with 1 sends 0, and one built with 0
                // sends 1.
                int status = (int) item.getData();
                status = status == 1 ? 0 : 1;
                presenter.updateFeedForbidden(status);
            }
        }
    };

    /**
     * Saving passes the text to the presenter. The resulting name change comes back through
     * onRemarkUpdated, not here.
     */
    public RemarkDialog.Callback remarkListener = new RemarkDialog.Callback() {
        @Override
        public void onSaved(String remark) {
            presenter.addRemark(remark);
        }

        @Override
        public void cancel() {

        }
    };

    /**
     * Posted with a delay by showRingPopup and removed in onDestroy. It shows whichever
     * accostGuideDialog is current when it runs.
     */
    public Runnable accostGuideRunnable = new Runnable() {
        @Override
        public void run() {
            if (accostGuideDialog != null) {
                accostGuideDialog.show();
            }
        }
    };

    public MedalAdapter.OnMedalClickListener medalListener = new MedalAdapter.OnMedalClickListener() {
        @Override
        public void onMedalClick(Medals medal) {
            openUserChat();
        }
    };

    /**
     * The tapped gift id is ignored. Any gift in the grid opens the whole gift wall for the loaded
     * user.
     */
    public GiftAdapter.OnGiftClickListener giftListener = new GiftAdapter.OnGiftClickListener() {
        @Override
        public void onGiftClick(int gift_id) {
            if (presenter.getUser() != null) {
                presenter.getRouter().openGiftWall(presenter.getUser());
            }
        }
    };

    /**
     * Confirming the sealed-account notice from showUserDetail closes the profile screen.
     */
    public ConfirmCallback sealDialogListener = new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };

    public AudioPlayer.PlayerListener voicePlayListener = new AudioPlayer.PlayerListener() {
        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onError(String err) {

        }

        // Playback end only resets the animation view to the stopped icon. The player itself stays
        // in voicePlayer until a stop tap, onPause or onDestroy releases it.
        @Override
        public void onComplete() {
            // 清除动画
            voiceStatusView.setClearsAfterStop(true);
            // Clearing after stop together with a null animation keeps the last animation frame
            // from staying on screen under the static icon.
            voiceStatusView.stopAnimation();
            // 清除动画设置
            voiceStatusView.setAnimation(null);
            voiceStatusView.setImageResource(R.mipmap.icon_userdetail_voice_stop_kiwi);
        }

        @Override
        public void onProgress(int progress) {

        }
    };

    public BannerAdapter.AlbumListener albumListener = new BannerAdapter.AlbumListener() {
        @Override
        public void onAlbumClick(int position) {
            // Every album entry is passed as a JPEG LocalMedia. The ring popup info is stored in
            // the value store with this user's avatar and id before the album opens at the tapped
            // page.
            List<Album> albums = presenter.getUser().getAlbums();
            // One LocalMedia per album, in album order, so the tapped pager position still indexes
            // the same image in the album viewer.
            List<LocalMedia> res = new ArrayList<>();
            for (int i = 0; i < albums.size(); i++) {
                LocalMedia media = new LocalMedia();
                media.setMimeType("image/jpeg");
                media.setPath(albums.get(i).getFile_url());
                res.add(media);
            }

            // The same info object is updated in place and stored under "ring_popup_info",
            // matching what showRingPopup does before showing its guide dialog.
            if (presenter.getUser().getRing_popup_info() != null) {
                RingPopupInfo popupInfo = presenter.getUser().getRing_popup_info();
                popupInfo.setAvatar_url(presenter.getUser().getAvatar_url());
                popupInfo.setUser_id(presenter.getUser().getId());
                presenter.getCache().put("ring_popup_info", popupInfo);
            }
            // The form carries the tapped position and the full album list, tagged with
            // "from_album".
            AlbumQueryForm queryForm = new AlbumQueryForm(presenter.getUser().getId(), "from_album", position, albums);
            presenter.getRouter().openAlbum(queryForm);
        }
    };

    /**
     * Highlights the indicator dot for the selected album page. It walks as many indexes as the
     * user has albums and skips indexes with no child view. For example, with 3 albums and page 1
     * selected, dot 1 gets the selected icon and dots 0 and 2 get the normal icon.
     */
    private void setImageBackground(int selectItems) {
        // 遍历指示点
        for (int i = 0; i < presenter.getUser().getAlbums().size(); i++) {
            ImageView imageView = (ImageView) pageIndicatorLayout.getChildAt(i);
            if (imageView != null) {
                // 重置
                imageView.setBackgroundDrawable(null);
                // The background is cleared before the icon is set so only the image resource
                // marks the state.
                if (i == selectItems) {
                    // 设置选中状态的样式到item
                    imageView.setImageResource(R.mipmap.icon_page_select_kiwi);
                } else {
                    imageView.setImageResource(R.mipmap.icon_page_normal_kiwi);
                }
            }
        }
    }

    /**
     * Only page selection matters here. It keeps the indicator dots in step with the banner pager.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setImageBackground(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public NestedScrollView.OnScrollChangeListener scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // The title bar is hidden up to half of titleHeight and fades in linearly up to
            // titleHeight. With 240dp, a scroll of 100dp keeps it hidden, 180dp shows it at alpha
            // 0.75, and anything past 240dp shows it at alpha 1.
            int absY = Math.abs(scrollY);
            if (absY <= titleHeight / 2) {
                titleLayout.setVisibility(GONE);
            } else {
                titleLayout.setVisibility(VISIBLE);
            }

            if (absY <= titleHeight) {
                float alph = absY / (float) titleHeight;
                titleLayout.setAlpha(alph);
            } else {
                titleLayout.setAlpha(1f);
            }
        }
    };

    /**
     * Status 1 marks the icon and label as selected. Any other value shows them unselected and
     * makes the row clickable so one's own profile can start verification.
     */
    private void setRealPersonAuth(User user) {
        if (user.getReal_person_status() != 1) {
            setSelected(R.id.iv_real_person, false);
            setSelected(R.id.tv_real_person, false);
            setViewOnClick(R.id.ll_real_person, clickListener);
        } else {
            setSelected(R.id.iv_real_person, true);
            setSelected(R.id.tv_real_person, true);
        }
    }

    private void setRealNameAuth(User user) {
        if (user.getId_card_status() != 1) {
            setSelected(R.id.iv_real_name, false);
            setSelected(R.id.tv_real_name, false);
            setViewOnClick(R.id.ll_real_name, clickListener);
        } else {
            setSelected(R.id.iv_real_name, true);
            setSelected(R.id.tv_real_name, true);
        }
    }

    private void setIsBindMobileAuth(User user) {
        if (!user.isIs_bind_mobile()) {
            setSelected(R.id.iv_phone_auth, false);
            setSelected(R.id.tv_phone_auth, false);
            setViewOnClick(R.id.ll_phone_auth, clickListener);
        } else {
            setSelected(R.id.iv_phone_auth, true);
            setSelected(R.id.tv_phone_auth, true);
        }
    }

    /**
     * Builds a new horizontal layout manager and adapter on every profile load, so the list always
     * reflects the latest medals. An empty or null list hides the whole block.
     */
    private void setMedal(List<Medals> medals) {
        if (medals != null && medals.size() > 0) {
            setVisibility(R.id.rl_medal_container, VISIBLE);
            setText(R.id.tv_medal_title, isSelf ? "我的勋章" : "TA的勋章");
            medalRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            MedalAdapter medalAdapter = new MedalAdapter(medals);
            medalAdapter.setOnMedalClickListener(medalListener);
            medalRecycler.setAdapter(medalAdapter);
        } else {
            setVisibility(R.id.rl_medal_container, GONE);
        }
    }

    /**
     * Fills the family card from a Family, or hides it when there is none. Member count and total
     * rank are drawn as two-colour styled text, and the level is wrapped in a Level object because
     * LevelView takes that type.
     */
    private void setFamily(Family family) {
        if (family != null) {
            setVisibility(R.id.rl_family, VISIBLE);
            setText(R.id.tv_family, isSelf ? "我的家族" : "TA的家族");
            setText(R.id.tv_family_name, family.getName());
            setText(R.id.tv_family_num, TextStyler.buildStyledText("人数 ",
                    String.valueOf(family.getUser_num()), "#999999", "#333333", 11, 12));
            setText(R.id.tv_family_ranking, TextStyler.buildStyledText("总排名 ",
                    family.getRank(), "#999999", "#333333", 11, 12));

            Level level = new Level();
            level.setLevel(family.getLevel());
            level.setLevel_icon_url(family.getLevel_icon_url());
            familyLevelView.setLevel(level);

            FrameAvatarView avatarView = (FrameAvatarView) findViewById(R.id.iv_family_avatar);
            avatarView.loadAvatar(family.getAvatar_url(), -1, family.getAvatar_frame_url(), false);

            TagInfo tagInfo = family.getTag();
            // The tag view is first made INVISIBLE so a tag from an earlier load does not remain
            // when the family now has none. The space stays reserved either way.
            setVisibility(R.id.svga_tag, INVISIBLE);
            if (tagInfo != null) {
                setVisibility(R.id.svga_tag, VISIBLE);
                if (tagInfo.isSvga()) {
                    familyTagView.playUrl(tagInfo.getTag_url());
                } else {
                    // Non-animated tags are sized from dimensions read from the URL and converted
                    // as dp. When no size can be read, the existing layout size is kept.
                    Size size = BaseUtil.getImageSizeByUrl(tagInfo.getTag_url());
                    if (size != null) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) familyTagView.getLayoutParams();
                        params.width = DisplayHelper.dp2px(size.getWidth());
                        params.height = DisplayHelper.dp2px(size.getHeight());
                        familyTagView.setLayoutParams(params);
                    }
                    displayImageWithCacheable(R.id.svga_tag, tagInfo.getTag_url(), -1);
                }
            }

            if (family.getVoice_room_status() == 1) {
                imageLoader.displayResource(R.mipmap.iocn_voice_room_status, lantaRenStatusView);
                setVisibility(lantaRenStatusView, VISIBLE);
            } else {
                setVisibility(lantaRenStatusView, GONE);
            }

            // The family name gets less room as more badges sit beside it: at most 3 ems with both
            // a tag and the voice room icon, 5 with only a tag, and 7 with neither.
            if (tagInfo != null && family.getVoice_room_status() == 1) {
                familyNameText.setMaxEms(3);
            } else if (tagInfo != null) {
                familyNameText.setMaxEms(5);
            } else {
                familyNameText.setMaxEms(7);
            }
        } else {
            setVisibility(R.id.rl_family, GONE);
        }
    }

    private void setUserInfo(final User user) {
        if (user == null) {
            return;
        }
        // Cleared and refilled in place because this same list instance was handed to InfoAdapter
        // in onCreateContent. Assigning a new list would leave the adapter on the old one.
        infoTags.clear();
        //年龄
        TagInfo ageInfo = new TagInfo("年龄", user.getAge_text(), R.mipmap.icon_info_age);
        infoTags.add(ageInfo);

        // Hometown is the province, a space, then the city. Province "A" and city "B" give "A B",
        // and a province alone keeps its trailing space.
        String local = "";
        if (!TextUtils.isEmpty(user.getHome_province_name())) {
            local = local + user.getHome_province_name() + " ";
        }

        if (!TextUtils.isEmpty(user.getHome_city_name())) {
            local = local + user.getHome_city_name();
        }

        if (!TextUtils.isEmpty(local)) {
            TagInfo hometown = new TagInfo("家乡", local, R.mipmap.icon_info_hometown);
            infoTags.add(hometown);
        }

        if (!TextUtils.isEmpty(user.getCity_name())) {
            TagInfo location = new TagInfo("所在地", user.getCity_name(), R.mipmap.icon_info_city);
            infoTags.add(location);
        }

        if (!TextUtils.isEmpty(user.getOccupation())) {
            TagInfo job = new TagInfo("职业", user.getOccupation(), R.mipmap.icon_info_occupation);
            infoTags.add(job);
        }

        if (!TextUtils.isEmpty(user.getHeight_text())) {
            TagInfo height = new TagInfo("身高", user.getHeight_text(), R.mipmap.icon_info_height);
            infoTags.add(height);
        }

        if (!TextUtils.isEmpty(user.getWeight_text())) {
            TagInfo weight = new TagInfo("体重", user.getWeight_text(), R.mipmap.icon_info_weight);
            infoTags.add(weight);
        }

        if (!TextUtils.isEmpty(user.getPhysique())) {
            TagInfo physique = new TagInfo("体型", user.getPhysique(), R.mipmap.icon_info_physique);
            infoTags.add(physique);
        }

        if (!TextUtils.isEmpty(user.getAttractive_part())) {
            TagInfo attractivePart = new TagInfo("魅力部位", user.getAttractive_part(), R.mipmap.icon_info_attractive_part);
            infoTags.add(attractivePart);
        }

        if (!TextUtils.isEmpty(user.getIncome())) {
            TagInfo income = new TagInfo("年收入", user.getIncome(), R.mipmap.icon_info_income);
            infoTags.add(income);
        }

        if (!TextUtils.isEmpty(user.getEducation())) {
            TagInfo degree = new TagInfo("学历", user.getEducation(), R.mipmap.icon_info_education);
            infoTags.add(degree);
        }

        if (!TextUtils.isEmpty(user.getMarriage())) {
            TagInfo emotion = new TagInfo("情感", user.getMarriage(), R.mipmap.icon_info_marriage);
            infoTags.add(emotion);
        }

        if (infoAdapter != null) {
            infoAdapter.setData(infoTags);
            // More than four entries show the fold toggle in its selected state. For example, age,
            // location, occupation, height and weight make 5 entries, so the toggle appears, while
            // four or fewer hide it.
            if (infoTags.size() > 4) {
                foldText.setSelected(true);
                setVisibility(R.id.tv_fold, VISIBLE);
            } else {
                setVisibility(R.id.tv_fold, GONE);
            }
            infoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws every profile section from the given user and runs on every load result, so each
     * part must overwrite what an earlier call set. It returns at once if the activity is no
     * longer usable.
     */
    @Override
    public void showUserDetail(User user) {
        if (!Util.isActivityUseable(mActivity)) {
            return;
        }
        if (redPacketView != null) {
            if (user.getTask_guide() != null && !TextUtils.isEmpty(user.getTask_guide().getProfile_icon_url())) {
                imageLoader.displayImage(user.getTask_guide().getProfile_icon_url(), redPacketView);
                redPacketView.setVisibility(VISIBLE);
            } else {
                redPacketView.setVisibility(GONE);
            }
        }
        // The like count is a string, and an empty string hides the label.
        if (!TextUtils.isEmpty(user.getPraise_num())) {
            setText(R.id.tv_like_num, "获赞数 " + user.getPraise_num());
            setVisibility(R.id.tv_like_num, VISIBLE);
        } else {
            setVisibility(R.id.tv_like_num, GONE);
        }

        setVisibility(R.id.rl_user_info, VISIBLE);
        setName(user);

        ageText.setText(user.getAge());
        // The age badge is marked selected when sex is 1 and unselected otherwise.
        ageText.setSelected(user.getSex() == 1);
        ageText.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(user.getSub_noble_icon_url())) {
            imageLoader.displayImage(user.getSub_noble_icon_url(), nobleView);
            setVisibility(nobleView, VISIBLE);
        } else {
            setVisibility(nobleView, GONE);
        }
        // The follow buttons in the body and in the title bar are shown or hidden together.
        // updateFollowState applies the same rule after a follow change.
        if (user.isFollowing()) {
            setVisibility(R.id.rl_follow, GONE);
            setVisibility(R.id.rl_follow_title, GONE);
        } else {
            setVisibility(R.id.rl_follow, VISIBLE);
            setVisibility(R.id.rl_follow_title, VISIBLE);
        }

        // The location joins the city and the location text with "·", so city "X" and text "Y"
        // give "X·Y". Without a city the text stays empty.
        int tvLocation = R.id.tv_location;
        String location = "";
        if (!TextUtils.isEmpty(user.getCity_name())) {
            location = user.getCity_name() + (TextUtils.isEmpty(user.getLocation_text()) ? "" : "·" + user.getLocation_text());
        }
        setText(tvLocation, location);
        if (TextUtils.isEmpty(user.getCity_name()) && TextUtils.isEmpty(user.getLocation_text())) {
            setVisibility(tvLocation, GONE);
        } else {
            setVisibility(tvLocation, VISIBLE);
        }

        // A level badge shows only when its info exists and the level is above 0. The charm badge
        // below follows the same rule.
        if (user.getFortune_level_info() != null && user.getFortune_level_info().getLevel() > 0) {
            setVisibility(fortuneLevelView, VISIBLE);
            imageLoader.displayImage(user.getFortune_level_info().getLevel_icon_url(), fortuneLevelView);
        } else {
            setVisibility(fortuneLevelView, GONE);
        }

        if (user.getCharm_level_info() != null && user.getCharm_level_info().getLevel() > 0) {
            setVisibility(charmLevelView, VISIBLE);
            imageLoader.displayImage(user.getCharm_level_info().getLevel_icon_url(), charmLevelView);
        } else {
            setVisibility(charmLevelView, GONE);
        }

        // setTagImage leaves a view unchanged when its tag is null.
        setTagImage(roomTagView, user.getRoom_tag());
        setTagImage(supperStarTagView, user.getSupper_star_tag());
        TextStyler.loadNameplate(nameplateView, user.getNameplate_url());

        // 周榜标签
        List<TagInfo> tags = user.getWeek_rank_tags();
        // Tags are bound by index to the five views created in onCreateContent; tags past the
        // fifth are not shown.
        if (tags != null && tags.size() > 0) {
            // The loop stops at whichever is shorter, the tag list or the five views. With 7 tags
            // only the first 5 bind, and with 2 tags views 2 to 4 keep their earlier state.
            for (int i = 0; i < tags.size() && i < weekRankTagViews.length; i++) {
                weekRankTagViews[i].bind(tags.get(i));
            }
        }

        // 绑定UID标签
        UidTagView uidTagView = (UidTagView) findViewById(R.id.uid_tag_view);
        // Looked up on each call instead of being cached in a field.
        uidTagView.setBadgeVisible(true);
        uidTagView.setUser(user);

        // The voice block shows only when an audio URL exists. The duration string is parsed with
        // Integer.valueOf before formatting, so it must hold a whole number.
        if (!TextUtils.isEmpty(user.getAudio_url())) {
            // 设置语音时长
            setText(R.id.tv_voice_lenth_time, DurationFormatter.format(Integer.valueOf(user.getAudio_duration())));
            // 设置语音点赞按钮的状态
            voiceLikeView.setSelected(user.isIs_like_audio());
            // 设置显示语音播放按钮
            voiceStatusView.setImageResource(R.mipmap.icon_userdetail_voice_stop_kiwi);
            // Auto-play runs only for other users and, through autoPlayPending, only on the first
            // load that has audio.
            setVisibility(R.id.tv_voice_likenum, VISIBLE);
            setVisibility(R.id.rl_voice_like, VISIBLE);
            setVisibility(R.id.rl_voice, VISIBLE);
            setVisibility(R.id.view_voice_line, VISIBLE);
            voiceLikeNumText.setText(String.valueOf(user.getAudio_like_num()));
            if (!isSelf) {
                autoPlayVoice();
            }
        }
        // On one's own profile any status other than 1 replaces the like controls with a status
        // line. Status 0 shows the server text, and -1 or 2 show the record icon and "录制",
        // matching the click branches that open recording.
        if (isSelf) {
            if (user.getAudio_status() != 1) {
                setVisibility(R.id.rl_voice, VISIBLE);
                if (user.getAudio_status() == 0) {
                    setText(voiceDurationText, user.getAudio_status_text());
                } else if (user.getAudio_status() == -1 || user.getAudio_status() == 2) {
                    voiceStatusView.setImageResource(R.mipmap.icon_userdetail_voice_record_kiwi);
                    setText(voiceDurationText, "录制");
                }
                setVisibility(voiceDurationText, VISIBLE);
                setVisibility(R.id.tv_voice_likenum, GONE);
                setVisibility(R.id.view_voice_line, GONE);
                setVisibility(R.id.rl_voice_like, GONE);
            }
        }
        // With albums, the pager and dots replace the plain background image. Without albums, both
        // are set INVISIBLE and the background shows.
        if (user.getAlbums() != null && user.getAlbums().size() > 0) {
            bannerPager.setVisibility(VISIBLE);
            pageIndicatorLayout.setVisibility(VISIBLE);
            userBgView.setVisibility(View.INVISIBLE);
            // The adapter is filled only while it holds no albums; addViewAction creates it empty.
            // Later reloads of the same profile keep the existing pages and dots instead of
            // rebuilding them. It receives a copy of the album list.
            if (bannerAdapter != null && bannerAdapter.getAlbumSize() <= 0) {
                List<Album> albums = new ArrayList<>(user.getAlbums());
                bannerAdapter.setAlbums(albums);
                // 设置指示点
                pageIndicatorLayout.removeAllViews();
                // One 6dp dot per album, with the first one selected, matching the pager's start
                // page.
                for (int j = 0; j < user.getAlbums().size(); j++) {
                    ImageView image = new ImageView(mActivity);
                    if (j == 0) {
                        image.setImageResource(R.mipmap.icon_page_select_kiwi);
                    } else {
                        image.setImageResource(R.mipmap.icon_page_normal_kiwi);
                    }
                    image.setLayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(6), DisplayHelper.dp2px(6)));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayHelper.dp2px(6), DisplayHelper.dp2px(6)));
                    // These margins are raw pixels, unlike the dp-converted size above.
                    layoutParams.leftMargin = 6;
                    layoutParams.rightMargin = 6;
                    pageIndicatorLayout.addView(image, layoutParams);
                }
            }
        } else {
            bannerPager.setVisibility(View.INVISIBLE);
            // 设置指示点位隐藏状态
            pageIndicatorLayout.setVisibility(View.INVISIBLE);
            userBgView.setVisibility(VISIBLE);
        }

        // For another user with the guide flag set, a one-loop guide animation plays 3 seconds
        // after each load that carries the flag.
        if (accostGuideView != null && user.isGuide_ring() && !isSelf) {
            accostGuideView.setLoops(1);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    accostGuideView.playAsset("svga_userdetail_accost_heart_guide.svga");
                }
            }, 3000);
        }

        setGuardInfo(user.getGuard_info());

        if (user.getMount_info() != null && !TextUtils.isEmpty(user.getMount_info().getImage_url())) {
            imageLoader.displayImage(user.getMount_info().getImage_url(), mountView);
            mountView.setVisibility(VISIBLE);
        }
        // Set after the main header fields are drawn, which unlocks the edit-profile tap on one's
        // own profile.
        profileLoaded = true;
        // A sealed account gets a blocking notice, and its confirm button closes the screen
        // through sealDialogListener.
        if (user.isSealAccount()) {
            ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(getContext(), user.getStatus_text());
            confirmDialog2.setConfirmText(getString(R.string.got_it));
            confirmDialog2.setCallback(sealDialogListener);
            confirmDialog2.show();
        }

        // The free-chat entry shows only for a positive count. The label reads the count from the
        // presenter's current user.
        setVisibility(R.id.rl_free_chat_num, user.getFree_chat_num() > 0);
        setText(R.id.tv_free_chat_num, "聊天卡X" + presenter.getUser().getFree_chat_num());

        //直播间入口
        if (user.isLiving()) {
            // The live entry shows the user's avatar, using a default picked by sex, and a looping
            // live animation.
            setVisibility(R.id.rl_living, VISIBLE);
            if (user.isLiving()) {
                imageLoader.displayImage(user.getAvatar_url(), livingAvatarView, BaseUtil.getDefaultAvatar(user.getSex()));
                livingView.playAsset("svga_living.svga");
            }
        } else {
            setVisibility(R.id.rl_living, GONE);
        }
        //独白
        if (!TextUtils.isEmpty(user.getMonologue())) {
            setText(R.id.tv_monologue, user.getMonologue());
            setVisibility(R.id.tv_monologue, VISIBLE);
        } else {
            setVisibility(R.id.tv_monologue, GONE);
        }

        // The remaining sections are drawn last. showRingPopup also schedules a delayed guide
        // dialog, so each reload with ring info schedules another.
        setMedal(user.getMedals());
        setFamily(user.getFamily());
        setRealPersonAuth(user);
        setRealNameAuth(user);
        setIsBindMobileAuth(user);
        setUserInfo(user);
        setPersonalTags(user);
        setGiftList(user.getUser_gifts());
        showRingPopup(user);
    }

    /**
     * Received gifts are laid out in a 4-column grid with a new adapter on each load. An empty or
     * null list hides the gift block.
     */
    public void setGiftList(List<Gift> gifts) {
        if (gifts != null && gifts.size() > 0) {
            giftRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            GiftAdapter giftAdapter = new GiftAdapter(getActivity(), gifts);
            giftAdapter.setOnGiftClickListener(giftListener);
            giftRecycler.setAdapter(giftAdapter);
            giftAdapter.notifyDataSetChanged();
            setVisibility(R.id.rl_gift, VISIBLE);
        } else {
            setVisibility(R.id.rl_gift, GONE);
        }
    }

    /**
     * The display name goes to the title, the collapsed title and the header. When a remark
     * exists, a second line shows the real nickname under the remark-based name.
     */
    public void setName(User user) {
        setText(R.id.tv_title_nickname_one, user.getShowName());
        setText(R.id.tv_title_nickname, user.getShowName());
        setText(R.id.tv_nickname, user.getShowName());
        if (TextUtils.isEmpty(user.getRemark())) {
            setVisibility(R.id.tv_sub_nickname, GONE);
        } else {
            setVisibility(R.id.tv_sub_nickname, VISIBLE);
            setText(R.id.tv_sub_nickname, "昵称：" + user.getNickname());
        }
    }

    /**
     * Collects up to two entries from each of seven tag categories into one flat list for the
     * hobbies flow layout. With no entries at all the hobbies block is hidden.
     */
    public void setPersonalTags(User user) {
        ArrayList<TagGroup.TagItem> tagItems = new ArrayList<>();
        List<String> mTags = new ArrayList<>();

        addTagsFromUserTag(mTags, tagItems, user.getPersonal_tags());
        addTagsFromUserTag(mTags, tagItems, user.getSports());
        addTagsFromUserTag(mTags, tagItems, user.getMusics());
        addTagsFromUserTag(mTags, tagItems, user.getFoots());
        addTagsFromUserTag(mTags, tagItems, user.getMovies());
        addTagsFromUserTag(mTags, tagItems, user.getBooks());
        addTagsFromUserTag(mTags, tagItems, user.getTours());

        if (!mTags.isEmpty()) {
            final TagAdapter<String> tagAdapter = new TagAdapter<String>(mTags) {
                @Override
                public View getView(FlowLayout parent, final int position, String tag) {
                    // Each tag is inflated against hobbiesLayout without attaching, so the flow
                    // layout adds it and the item keeps its layout parameters.
                    LinearLayout tagsItem = (LinearLayout) LayoutInflater.from(UserDetailWidgetKiwi.this.getContext()).inflate(R.layout.item_user_detail_hobbies_tags, hobbiesLayout, false);
                    TextView tv = (TextView) tagsItem.findViewById(R.id.tv_value);
                    tv.setText(tag);
                    return tagsItem;
                }

            };
            hobbiesLayout.setAdapter(tagAdapter);

            // Tapping any tag does the same as tapping the hobbies block and returns true to mark
            // the tap as handled. The position is not used.
            hobbiesLayout.setOnTagClickListener(new UsefulExpressionsLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (presenter.getUser() == null) {
                        return false;
                    }

                    if (isSelf) {
                        presenter.getRouter().toEditInfo();
                    } else {
                        presenter.getCache().put("AutoScroolPosition", Boolean.TRUE);
                        presenter.getRouter().openUserInfo(presenter.getUser());
                    }
                    return true;
                }
            });

            setText(R.id.tv_hobbies, isSelf ? "我的标签" : "个性标签");
            setVisibility(R.id.rl_hobbies, VISIBLE);
        } else {
            setVisibility(R.id.rl_hobbies, GONE);
        }
    }

    /**
     * Takes at most the first two entries of each category, because the loop breaks at i == 2. For
     * example, a list of five adds only indices 0 and 1, so seven categories give at most 14 tags.
     * A null category or a null list adds nothing.
     */
    public void addTagsFromUserTag(List<String> mTags, List<TagGroup.TagItem> tagItems, UserTag tag) {
        if (tag != null && tag.getList() != null) {
            for (int i = 0; i < tag.getList().size(); i++) {
                if (i > 1) {
                    break;
                } else {
                    mTags.add((String) tag.getList().get(i));
                    tagItems.add(new TagGroup.TagItem(getString(R.string.default_tag_back_color), getString(R.string.default_tag_text_color), getString(R.string.default_tag_back_color), getString(R.string.default_tag_back_color)));
                }
            }
        }
    }

    /**
     * Fills the guard block, or makes it INVISIBLE so its space stays when the user has no guard
     * info. The avatar, the description tag and the anonymous eye each show or hide from their own
     * field.
     */
    public final void setGuardInfo(final GuardInfo info) {
        if (info != null) {
            setVisibility(R.id.rl_guard, VISIBLE);

            if (!TextUtils.isEmpty(info.getAvatar_url())) {
                ImageView avatar = (ImageView) findViewById(R.id.iv_guard_avatar);
                imageLoader.displayRounded(info.getAvatar_url(), avatar);
                setVisibility(R.id.iv_guard_avatar, VISIBLE);
            } else {
                setVisibility(R.id.iv_guard_avatar, INVISIBLE);
            }
            if (!TextUtils.isEmpty(info.getDescribe_tag_url())) {
                setVisibility(R.id.iv_guard_tag, VISIBLE);
                ImageView desc = (ImageView) findViewById(R.id.iv_guard_tag);
                imageLoader.displayImage(info.getDescribe_tag_url(), desc);
            } else {
                setVisibility(R.id.iv_guard_tag, INVISIBLE);
            }

            if (info.getAnonymous_status() == 1) {
                setVisibility(R.id.iv_anonymous_eye, View.VISIBLE);
            } else {
                setVisibility(R.id.iv_anonymous_eye, View.INVISIBLE);
            }

            final SVGAImageView frameView = (SVGAImageView) findViewById(R.id.iv_guard);
            // With an animation URL, the frame plays once and its finish callback replaces it with
            // the static frame image. Without one, the static frame shows directly, and with
            // neither a default frame and tag image are shown.
            if (!TextUtils.isEmpty(info.getSvga_url())) {
                frameView.setLoops(1);
                frameView.setVisibility(VISIBLE);
                frameView.setCallback(new SvgaCallback() {
                    @Override
                    public void onFinished() {
                        imageLoader.displayImage(info.getFrame_url(), frameView);
                        frameView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onPause() {

                    }
                });
                frameView.playUrl(info.getSvga_url());
            } else {
                if (!TextUtils.isEmpty(info.getFrame_url())) {
                    imageLoader.displayImage(info.getFrame_url(), frameView);
                    frameView.setVisibility(VISIBLE);
                } else {
                    setImageResource(R.id.iv_guard, R.mipmap.userdetail_no_guard_kiwi);
                    setImageResource(R.id.iv_guard_tag, R.mipmap.userdetail_guard_tag_kiwi);
                    frameView.setVisibility(VISIBLE);
                    setVisibility(R.id.iv_guard_tag, VISIBLE);
                }
            }
        } else {
            setVisibility(R.id.rl_guard, INVISIBLE);
        }
    }

    /**
     * Attaches listeners to every clickable view found in onCreateContent, so it relies on those
     * fields being set.
     */
    @Override
    public void addViewAction() {
        scrollView.setOnScrollChangeListener(scrollChangeListener);
        setViewOnClick(R.id.iv_redpacket, clickListener);

        setViewOnClick(R.id.iv_title_back, clickListener);
        setViewOnClick(R.id.iv_more, clickListener);
        setViewOnClick(R.id.iv_back, clickListener);
        setViewOnClick(R.id.iv_title_more, clickListener);
        setViewOnClick(R.id.ll_private_message, clickListener);
        setViewOnClick(R.id.rl_accost, clickListener);
        setViewOnClick(R.id.iv_guard, clickListener);
        setViewOnClick(R.id.rl_voice, clickListener);
        setViewOnClick(R.id.tv_voice_likenum, clickListener);
        setViewOnClick(R.id.ll_bottom_gift, clickListener);
        setViewOnClick(R.id.svga_voice_status, clickListener);
        setViewOnClick(R.id.tv_follow_title, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        setViewOnClick(R.id.iv_mount_svga, clickListener);
        setViewOnClick(R.id.rl_free_chat_num, clickListener);
        setViewOnClick(R.id.rl_medal_container, clickListener);
        setViewOnClick(R.id.rl_dynamic, clickListener);
        setViewOnClick(R.id.view_dynamic_click, clickListener);
        setViewOnClick(R.id.rl_family, clickListener);
        setViewOnClick(R.id.rl_info, clickListener);
        setViewOnClick(R.id.rl_living, clickListener);
        setViewOnClick(R.id.rl_hobbies, clickListener);
        setViewOnClick(R.id.rl_gift, clickListener);
        setViewOnClick(R.id.iv_fortune_level, clickListener);
        setViewOnClick(R.id.iv_charm_level, clickListener);
        setViewOnClick(R.id.iv_add_dynamic, clickListener);
        setViewOnClick(R.id.tv_fold, clickListener);

        // The widget itself is the pull-to-refresh listener, and onRefresh reloads the same user.
        smartRefreshLayout.setOnRefreshListener(this);
        bannerPager.addOnPageChangeListener(pageChangeListener);
        // The adapter starts with no albums, so the first showUserDetail sees a size of 0 and
        // fills it with the dots. Three offscreen pages are kept alive on each side.
        bannerAdapter = new BannerAdapter(mActivity, null);
        bannerAdapter.setAlbumListener(albumListener);
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setAdapter(bannerAdapter);
    }

    /**
     * The presenter is destroyed before the base class closes the screen. Both the back controls
     * and the back key come through here.
     */
    @Override
    public void finish() {
        presenter.destroy();
        super.finish();
    }

    /**
     * Creates the presenter and the image loader lazily on first call. Every display call in this
     * class uses imageLoader, so they rely on this having run.
     */
    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new UserDetailPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoader(-1);
        }
        return presenter;
    }

    public void getUserFeedSealStatus() {
        // Branches on the viewer's own noble level, not the profile owner's. At 8 or more the
        // presenter's seal dialog handles the flow. Below 8 the menu opens with -1, which leaves
        // out the feed-forbidden entry.
        if (presenter.getSelfUser().getNoble_level() >= 8) {
            presenter.openSealDialog();
        } else {
            showFeedMenu(-1);
        }
    }

    public final void showFeedMenu(final int feedForbidden) {
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(getString(R.string.add_remark), "add_remark", -1));
        // feedForbidden 1 adds the forbid item, 0 adds the unforbid item, and any other value,
        // such as -1, adds neither. The value is stored on the item so moreDialogListener can flip
        // it.
        if (feedForbidden == 1) {
            items.add(new MenuItem(getString(R.string.feed_forbidden), "feed_forbidden", -1, Integer.valueOf(feedForbidden)));
        } else if (feedForbidden == 0) {
            items.add(new MenuItem(getString(R.string.feed_unforbidden), "feed_forbidden", -1, Integer.valueOf(feedForbidden)));
        }
        items.add(new MenuItem(getString(R.string.report), "report", -1));
        // The blacklist and follow labels are read from the current user when the menu opens, so
        // they show the opposite action.
        items.add(new MenuItem(getString(presenter.getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        items.add(new MenuItem(getString(presenter.getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        items.add(new MenuItem(getString(R.string.cancel), "cancle", -1));
        MenuDialog dialog = new MenuDialog(mActivity, items);
        dialog.setMenuClickListener(moreDialogListener);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Code 26 redraws from the presenter's self user without a network load. Code 16
            // reloads the viewed user. Results that are not RESULT_OK and other codes are ignored.
            case 26:
                showUserDetail(presenter.getSelfUser());
                break;
            case 16:
                presenter.loadUser(userId);
                break;
        }
    }

    @Override
    public void onAfterCreate() {
        // The screen parameter must be a UserForm. A failed cast or a null form closes the screen
        // before any field is read.
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            finish();
            return;
        }
        if (userForm == null) {
            finish();
            return;
        }
        userId = userForm.userid;
        // Needs presenter.getSelfUser() to be available at this point. The result is also pushed
        // to the info adapter.
        isSelf = userId == presenter.getSelfUser().getId();
        from = userForm.from;
        infoAdapter.setSelf(isSelf);
        if (TextUtils.isEmpty(from)) {
            // When the form has no source, the cached "open" temp value is used. The second
            // argument is passed as true.
            from = (String) presenter.getCache().getTempData("open", true);
        }
        if (isSelf) {
            setImageResource(moreButton, R.mipmap.icon_edit_profile_kiwi);
            setVisibility(R.id.ll_bottom, GONE);
            setVisibility(R.id.iv_title_more, GONE);
        } else {
            setImageResource(moreButton, R.mipmap.icon_more_kiwi);
            setVisibility(R.id.ll_bottom, VISIBLE);
        }
        if (giftView != null) {
            giftView.init(RuntimeData.getInstance().getContext(), userId, null, false);
        }

        if (accostView != null) {
            accostView.playAsset("svga_userdetail_accost_heart.svga");
        }

        setText(R.id.tv_dynamic_title, isSelf ? "我的动态" : "TA的动态");
        WLinearLayoutManager layoutManager = new WLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dynamicRecycler.setLayoutManager(layoutManager);
        dynamicAdapter = new DynamicAdapter(presenter);
        dynamicAdapter.setDynamicCallback(dynamicCallback);
        dynamicRecycler.setAdapter(dynamicAdapter);
        dynamicRecycler.addOnScrollListener(scrollListener);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.user_detail_widget_kiwi);
        StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        redPacketView = (ImageView) findViewById(R.id.iv_redpacket);
        charmLevelView = (ImageView) findViewById(R.id.iv_charm_level);
        fortuneLevelView = (ImageView) findViewById(R.id.iv_fortune_level);
        addDynamicView = (ImageView) findViewById(R.id.iv_add_dynamic);
        familyLevelView = (LevelView) findViewById(R.id.iv_family_level);
        lantaRenStatusView = (ImageView) findViewById(R.id.iv_voice_room_status);
        familyTagView = (SVGAImageView) findViewById(R.id.svga_tag);
        livingAvatarView = (ImageView) findViewById(R.id.iv_living_avatar);
        familyNameText = (TextView) findViewById(R.id.tv_family_name);
        hobbiesLayout = (UsefulExpressionsLayout) findViewById(R.id.tag_hobbies);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        livingView = (SVGAImageView) findViewById(R.id.svga_living);
        bannerPager = (ViewPager) findViewById(R.id.vp_banner);
        nobleView = (ImageView) findViewById(R.id.iv_noble);
        ageText = (AnsenTextView) findViewById(R.id.tv_age);
        nameplateView = (SVGAImageView) findViewById(R.id.svga_nameplate_tag);
        userBgView = (ImageView) findViewById(R.id.iv_user_bg);
        pageIndicatorLayout = (ViewGroup) findViewById(R.id.ll_page);
        foldText = (AnsenTextView) findViewById(R.id.tv_fold);
        giftView = (GiftView) findViewById(R.id.giftview);
        giftView.setCallback(this);
        medalRecycler = (RecyclerView) findViewById(R.id.rv_medal);
        dynamicRecycler = (RecyclerView) findViewById(R.id.rv_dynamic);
        giftRecycler = (RecyclerView) findViewById(R.id.rv_gift);
        infoTagRecycler = (RecyclerView) findViewById(R.id.rv_info_tag);
        infoTags = new ArrayList<>();
        infoTagRecycler.setItemAnimator(null);
        infoTagRecycler.setLayoutManager(new WLinearLayoutManager(getActivity()));
        infoAdapter = new InfoAdapter(presenter, infoTags);
        infoTagRecycler.setAdapter(infoAdapter);
        voiceDurationText = (AnsenTextView) findViewById(R.id.tv_voice_lenth_time);
        voiceLikeNumText = (AnsenTextView) findViewById(R.id.tv_voice_likenum);
        voiceLikeView = (ImageView) findViewById(R.id.iv_voice_like);
        voiceStatusView = (SVGAImageView) findViewById(R.id.svga_voice_status);
        accostView = (SVGAImageView) findViewById(R.id.svga_accost);
        accostGuideView = (SVGAImageView) findViewById(R.id.svga_accost_guide);
        mountView = (SVGAImageView) findViewById(R.id.iv_mount_svga);
        titleTopView = findViewById(R.id.rl_title_top);

        roomTagView = (SVGAImageView) findViewById(R.id.svga_room_tag);
        supperStarTagView = (SVGAImageView) findViewById(R.id.svga_supper_star_tag);

        // Exactly five week-rank views, bound in layout order. showUserDetail fills them by index
        // and ignores extra tags.
        weekRankTagViews = new WeekRankTagView[]{(WeekRankTagView) findViewById(R.id.wrtv_tag_zero),
                (WeekRankTagView) findViewById(R.id.wrtv_tag_one), (WeekRankTagView) findViewById(R.id.wrtv_tag_two),
                (WeekRankTagView) findViewById(R.id.wrtv_tag_three), (WeekRankTagView) findViewById(R.id.wrtv_tag_four)};

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-down refresh is on and the refresh layout's load-more is off. More dynamics come
        // from scrollListener on the horizontal list instead.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        ScreenAdapter.getInstance().adapt(getActivity(), titleTopView);

    }

    @Override
    public void onDestroy() {
        // Releases the presenter, the gift panel and any voice player. The pending accost-guide
        // runnable is removed so it cannot show a dialog after the screen is gone.
        presenter.release();
        if (giftView != null) {
            giftView.release();
        }
        giftView = null;
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        voicePlayer = null;
        ImHelper.removeCallbacks(this, accostGuideRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish() runs for the back key, and the event still goes on to the base handler.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Leaving the screen always stops voice playback and resets the icon. autoPlayPending is
        // already false by then, so returning does not restart it.
        super.onPause();
        // 停止播放语音的动画
        voiceStatusView.stopAnimation();
        voiceStatusView.setAnimation(null);
        voiceStatusView.setImageResource(R.mipmap.icon_userdetail_voice_stop_kiwi);
        // 释放播放实例
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        presenter.loadUser(userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        showProgress();
        // Every resume shows progress and reloads the profile, which is why showUserDetail must
        // cope with being called many times.
        presenter.loadUser(userId);
        if (bannerAdapter != null) {
            bannerAdapter.refresh();
        }
        // 重置折叠状态
        if (infoAdapter != null) {
            // The info list is forced back to expanded on each resume, whatever fold state the
            // user left.
            infoAdapter.setExpanded(true);
            foldText.setSelected(true);
        }
    }

    public final void loadAndPlayVoice(final boolean scrollToAudio) {
        // A conflict message id is passed only when the screen was opened with source "fromlive",
        // and 0 otherwise.
        int tipsId = (userForm != null && TextUtils.equals(userForm.from, "fromlive")) ? R.string.video_audio_using : 0;
        // When the audio manager reports a conflict, nothing is downloaded or played and the
        // animation does not start.
        if (AudioManager.getInstance().checkConflict(scrollToAudio, tipsId)) {
            return;
        }
        // 初始化音频播放实例
        if (voicePlayer == null) {
            // Reuses an existing player, and one that a stop tap, onPause or onDestroy has
            // released is rebuilt here. The file is fetched from the current user's audio URL.
            voicePlayer = new AudioPlayer(voicePlayListener);
        }
        // 加载并播放音频文件
        DownloadUtil.load(presenter.getUser().getAudio_url(), new DownloadCallback() {
            @Override
            public void onComplete(final String savePath, DownloadResult result) {
                // The download can finish after onPause or a stop tap has nulled the player, so a
                // missing player or path skips playback.
                if (TextUtils.isEmpty(savePath) || voicePlayer == null || voiceStatusView == null) {
                    return;
                }
                // Playback is started through a post on the view, and the player is checked again
                // when that queued step runs.
                voiceStatusView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (voicePlayer != null) {
                            voicePlayer.play(getContext(), "file://" + savePath, null, null, null);
                        }
                    }
                });
            }
        });
        // The animation starts right away, before the download completes. Its state is what the
        // click handler reads as "playing".
        playVoiceAnimation();
    }

    public final void requestFreeChat() {
        presenter.sendFreeChat();
    }

    @Override
    public void onSayHelloClick(String message) {
        showSayHelloDialog(message);
    }

    /**
     * Updates only the name lines with the saved remark, then closes and forgets the remark
     * dialog.
     */
    @Override
    public void onRemarkUpdated(User user) {
        setName(user);
        if (remarkDialog != null) {
            remarkDialog.dismiss();
            remarkDialog = null;
        }
    }

    /**
     * The message argument is not passed to the dialog. The user is bound after show(), and the
     * selection comes back through freeChatListener.
     */
    public final void showSayHelloDialog(String message) {
        SayVoiceHelloDialog dialog = new SayVoiceHelloDialog(getContext());
        dialog.setUserSelectListener(freeChatListener);
        dialog.show();
        dialog.bindUser(presenter.getUser());
    }

    @Override
    public void openFeedMenu(int feedForbidden) {
        showFeedMenu(feedForbidden);
    }

    /**
     * Sends the profile owner's id, nickname, avatar and ring info to the ring popup page. It
     * reads presenter.getUser() directly.
     */
    public void openRingDialog() {
        RingPopupForm form = new RingPopupForm();
        form.setUserid(userId);
        form.setNickName(presenter.getUser().getNickname());
        form.setAvatar_url(presenter.getUser().getAvatar_url());
        form.setRingInfo(presenter.getUser().getRing_popup_info());
        presenter.getRouter().openRingPopup(form);
    }

    @Override
    public void showLikeAnimation(String like_num) {
        SVGAImageView view = (SVGAImageView) findViewById(R.id.svga_like);
        if (view == null) {
            return;
        }
        voiceLikeNumText.setText("" + like_num);
        // The like icon hides while the one-loop like animation plays, then returns in the
        // selected state when the animation finishes. The count is updated at once.
        voiceLikeView.setVisibility(View.INVISIBLE);
        // 播放点赞动画
        view.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                // 恢复状态
                voiceLikeView.setVisibility(View.VISIBLE);
                voiceLikeView.setSelected(true);
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });
        view.setLoops(1);
        view.playAsset("svag_dynamic_like.svga");
    }

    /**
     * Shows or hides both follow buttons together, as showUserDetail does.
     */
    @Override
    public void updateFollowState(User user) {
        if (user.isFollowing()) {
            setVisibility(R.id.rl_follow_title, GONE);
            setVisibility(R.id.rl_follow, GONE);
        } else {
            setVisibility(R.id.rl_follow_title, VISIBLE);
            setVisibility(R.id.rl_follow, VISIBLE);
        }
    }

    @Override
    public void requestDataFinish() {
        // Also ends the pull-to-refresh spinner, since onRefresh starts loads without its own
        // completion hook.
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }

    }

    @Override
    public void onGiftSent(Gift gift) {
        if (giftView != null) {
            giftView.setVisibility(View.GONE);
        }
        // 发送礼物后刷新用户信息
        presenter.loadUser(userId);
        // After a gift is sent the panel hides and the profile reloads. The gift is also sent as a
        // message to this user.
        ImHelper.sendGift(gift, null, null, userId);
    }

    @Override
    public void onGuardGift() {
        if (giftView != null) {
            giftView.setFr("guard");
            giftView.loadData();
            giftView.show();
        }
    }

    public final void autoPlayVoice() {
        // Runs at most once per instance. The stored preference defaults to true, so auto-play is
        // on until a stop tap on another user's profile turns it off.
        if (!autoPlayPending) {
            return;
        }
        autoPlayPending = false;
        if (SPManager.getInstance().getBoolean("user_voice_auto_play", true)) {
            loadAndPlayVoice(false);
        }
    }

    public final void playVoiceAnimation() {
        if (voiceStatusView != null) {
            voiceStatusView.playAsset("svga_user_detail_voice_play.svga");
        }
    }

    /**
     * Shows a tag either as an animation played from its URL or as a still image. A null tag or
     * view leaves the view unchanged.
     */
    public final void setTagImage(SVGAImageView tagView, TagInfo tagInfo) {
        if (tagInfo == null || tagView == null) {
            return;
        }

        if (tagInfo.isSvga()) {
            setVisibility(tagView, VISIBLE);
            tagView.playUrl(tagInfo.getTag_url());
        } else {
            setVisibility(tagView, VISIBLE);
            imageLoader.displayImage(tagInfo.getTag_url(), tagView);
        }
    }

    /**
     * Builds the chat form from the loaded user with id, sex, nickname and avatar. The medal row
     * and medal taps use it.
     */
    public final void openUserChat() {
        UserForm form = new UserForm();
        form.setUserid(presenter.getUser().getId());
        form.setSex(presenter.getUser().getSex());
        form.setNickName(presenter.getUser().getNickname());
        form.setAvatar_url(presenter.getUser().getAvatar_url());
        presenter.getRouter().openChat(form);
    }

    public final void showRingPopup(User user) {
        if (user.getRing_popup_info() != null) {
            RingPopupInfo popupInfo = user.getRing_popup_info();
            popupInfo.setAvatar_url(user.getAvatar_url());
            popupInfo.setUser_id(user.getId());
            accostGuideDialog = new AccostGuideDialog(getActivity());
            accostGuideDialog.setPopupInfo(popupInfo);
            // delay_time is in seconds and is multiplied into milliseconds, so 5 schedules the
            // guide dialog after 5000 ms. Each call replaces accostGuideDialog before posting.
            ImHelper.postDelayed(this, accostGuideRunnable, user.getRing_popup_info().getDelay_time() * 1000);
        }
    }

    /**
     * The adapter is notified first because it reads the dynamics from the presenter. For another
     * user an empty result stops here, so the section is not shown. One's own profile goes on so
     * the add button and title still appear.
     */
    @Override
    public void onDynamicLoaded(List<Dynamic> dynamics, int posts_count) {
        if (dynamicAdapter != null) {
            dynamicAdapter.notifyDataSetChanged();
        }
        if (dynamics == null || dynamics.size() == 0) {
            if (!isSelf) {
                return;
            } else {
                dynamics = new ArrayList<>();
            }
        }

        if (isSelf) {
            ViewGroup.LayoutParams layoutParams = addDynamicView.getLayoutParams();
            // The add tile is a square of one sixth of the screen width after 75dp. On a 1080px
            // screen at density 3, 75dp is 225px, so the tile is (1080 − 225) / 6 = 142px with
            // integer division.
            layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(75)) / 6;
            layoutParams.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(75)) / 6;
            addDynamicView.setLayoutParams(layoutParams);
            setVisibility(R.id.iv_add_dynamic, VISIBLE);
        } else {
            setVisibility(R.id.iv_add_dynamic, GONE);
        }
        setVisibility(R.id.rl_dynamic, VISIBLE);
        if (isSelf) {
            // The title joins the fixed label and the post count as two-style text.
            setText(R.id.tv_dynamic_title, TextStyler.buildStyledText("我的动态 ", String.valueOf(posts_count), "#333333", "#999999", 15, 15, true, false));
        } else {
            setText(R.id.tv_dynamic_title, TextStyler.buildStyledText("TA的动态 ", String.valueOf(posts_count), "#333333", "#999999", 15, 15, true, false));
        }
    }

    public final void startCall(final String action) {
        // The call starts only after the permission request is granted. Denial, forced or not,
        // does nothing, and the requested permissions come from the permission manager.
        PermissionManager.getInstance().requestPermissions(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                presenter.callUser(action);
            }

            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {

            }
        });
    }

}
