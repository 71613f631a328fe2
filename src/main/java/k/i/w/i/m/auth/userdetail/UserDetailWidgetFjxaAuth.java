/*
 * Shows a user's profile page, either the viewer's own or someone else's, and lets the viewer act
 * on it: follow, chat, call, greet, play and like a voice intro, browse the album, open a report,
 * blacklist or remark menu, and see verification badges. onCreateContent binds the views,
 * onAfterCreate reads the UserForm parameter and works out isSelf, and addViewAction wires the
 * click, scroll, refresh and album listeners. onResume and pull-to-refresh both call
 * presenter.refresh(userId), and the presenter answers through the UserDetailView callbacks,
 * mainly showUserInfo, which redraws everything from a User. Handlers read the current user back
 * through presenter.getUser(), so most actions assume a refresh has already finished. Voice
 * playback state is shared between audioPlayer, the svgaVoiceStatus animation and the stored
 * "user_voice_auto_play" preference.
 */
package k.i.w.i.m.auth.userdetail;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import app.forms.AlbumQueryForm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import audio.AudioPlayer;

import com.braletia.chatinput.tagflow.FlowLayout;
import com.braletia.chatinput.tagflow.TagAdapter;
import com.braletia.chatinput.tagflow.UsefulExpressionsLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog2;
import com.app.dialog.MenuDialog;
import com.app.model.form.UserForm;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.MarriageView;
import com.app.model.protocol.bean.TagInfo;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.SPManager;
import com.app.util.StatusBarHelper;
import com.app.util.Util;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.kiwi.dialog.SayVoiceHelloDialog;

import transfer.DownloadResult;

import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.userdetail.BannerAdapter;

import listener.ClickListener;
import listener.ConfirmCallback;

import download.DownloadCallback;

import media.AudioManager;

import menu.MenuItem;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

import remark.RemarkDialog;

import screen.ScreenAdapter;

import format.DurationFormatter;
import textstyle.TextStyler;

public class UserDetailWidgetFjxaAuth extends BaseWidget implements UserDetailView {

    /**
     * Created lazily by getPresenter; onAfterCreate and every handler use it without a null check,
     * so getPresenter must run before them.
     */
    public UserDetailPresenter presenter;
    public UsefulExpressionsLayout tagLayout;
    /**
     * Becomes true only at the end of showUserInfo; the self-edit button ignores taps until then,
     * so profile editing never opens before the profile has been drawn once.
     */
    public boolean dataLoaded = false;
    public ImageLoader listState;
    /**
     * One-shot flag consumed by autoPlayVoiceOnce, so auto play is tried at most once per widget
     * even though showUserInfo runs again on every resume and pull-to-refresh.
     */
    public boolean autoPlayPending = true;

    public ImageView ivMore, ivVoiceLike,ivUserBg;
    public AnsenTextView tvFollow, tvFollowTitle,tvVoiceLength,tvVoiceLikeNum,
                          tvRealPersonAuth, tvVoiceAuth, tvRealNameAuth, tvPhoneAuth,tvAge;
    public SVGAImageView svgaAccost, svgaVoiceStatus,svgaAccostGuide;
    public RemarkDialog remarkDialog;
    public NestedScrollView scrollView;  //滑动布局
    public RelativeLayout rlTitle;     //标题
    public ViewGroup pageIndicator;   // 指示小点容器
    public ViewPager bannerPager;  //相册
    public View titleTopView;
    public UserForm form;
    public String from;
    /**
     * Created on demand in startVoicePlayback and released and nulled on a stop tap, onPause and
     * onDestroy; the download callback re-checks it, so a release during download skips playback.
     */
    public AudioPlayer audioPlayer;
    /**
     * Computed once in onAfterCreate by comparing the form's userid with the logged-in user's id;
     * it switches edit versus menu, the bottom bar, voice recording and auto play.
     */
    public boolean isSelf;
    public int userId;
    /**
     * Scroll distance in pixels over which the title bar fades in; see scrollListener for how the
     * half and full values are used.
     */
    public int scrollThreshold = DisplayHelper.dp2px(240);
    public BannerAdapter albumAdapter;
    public UserDetailWidgetFjxaAuth(Context context) {
        super(context);
    }

    public UserDetailWidgetFjxaAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserDetailWidgetFjxaAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * A single listener dispatches on view id; addViewAction registers it on each clickable view,
     * so a new button needs both a registration there and a branch here.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View viewItem) {
            // All three back controls set the activity result before finishing, so the caller gets
            // a result whichever one is used.
            if (viewItem.getId() == R.id.iv_back
                    || viewItem.getId() == R.id.view_top_left || viewItem.getId() == R.id.iv_title_back) {
                if (getActivity() != null) {
                    getActivity().setResult();
                }
                finish();
            } else if (viewItem.getId() == R.id.tv_private_message) {
                // The user is null until the first refresh returns, so early taps are ignored
                // rather than opening a chat with no target.
                if (presenter.getUser() != null) {
                    UserForm sendForm = new UserForm();
                    sendForm.setUserid(presenter.getUser().getId());
                    sendForm.setAvatar_url(presenter.getUser().getAvatar_url());
                    presenter.getRouter().openChat(sendForm);
                }
            } else if (viewItem.getId() == R.id.tv_bottom_call) {
                presenter.callUser();
            } else if (viewItem.getId() == R.id.rl_accost) {
                presenter.onAccostClick();
            } else if (viewItem.getId() == R.id.tv_follow || viewItem.getId() == R.id.tv_follow_title) {
                // A blacklisted user gets a toast instead of a follow toggle, and the toggle
                // request is never sent.
                if(presenter.getUser() !=null && presenter.getUser().isBlacking()){
                    showToast("你已经拉黑了TA");
                    return;
                }
                presenter.toggleFollow();
            } else if (viewItem.getId() == R.id.iv_more) {
                // The same iv_more button edits the profile for self, but only once data has
                // loaded; for other users it opens the action menu through getUserFeedSealStatus.
                if (isSelf) {
                    if(!dataLoaded){
                        return;
                    }
                    presenter.getRouter().toEditInfo();
                } else {
                    getUserFeedSealStatus();
                }
            } else if (viewItem.getId() == R.id.iv_title_more) {
                getUserFeedSealStatus();
            } else if (viewItem.getId() == R.id.svga_voice_status) {
                // For self with audio status -1 or 2, the voice icon opens recording instead of
                // playing; showUserInfo shows the record icon and "录制" for exactly those statuses.
                if (isSelf && null != presenter.getUser() &&(presenter.getUser().getAudio_status() == -1 || presenter.getUser().getAudio_status() == 2)){
                    presenter.getRouter().openVoiceRecord();
                    return;
                }
                //正在播放, 停止播放
                if (svgaVoiceStatus != null && svgaVoiceStatus.isAnimating()) {
                    svgaVoiceStatus.stopAnimation();
                    svgaVoiceStatus.setImageResource(R.mipmap.icon_userdetail_voice_stop_kiwi_auth);
                    if (audioPlayer != null) {
                        audioPlayer.release();
                    }
                    audioPlayer = null;
                    if (!isSelf) {
                        // Only a visitor's stop or start choice is stored, and autoPlayVoiceOnce
                        // reads it on later visits; the own profile never auto plays.
                        SPManager.getInstance().putBoolean("user_voice_auto_play", false);
                    }
                } else {
                    startVoicePlayback(true);
                    if (!isSelf) {
                        SPManager.getInstance().putBoolean("user_voice_auto_play", true);
                    }
                }
            } else if (viewItem.getId() == R.id.rl_voice  || viewItem.getId() == R.id.tv_voice_likenum
                    || viewItem.getId() == R.id.tv_voice_lenth_time){
                if (isSelf && null != presenter.getUser() &&(presenter.getUser().getAudio_status() == -1 || presenter.getUser().getAudio_status() == 2)){
                    presenter.getRouter().openVoiceRecord();
                    return;
                }

                // Status 0 does nothing on tap; for self, showUserInfo shows the status text in
                // that case instead of a duration.
                if(presenter.getUser() !=null && presenter.getUser().getAudio_status() == 0){
                    return;
                }
                presenter.onVoiceClick();
            }else if (viewItem.getId() == R.id.rl_free_chat_num) {
                onFreeChatNumClick();
            }else if(viewItem.getId() == R.id.tv_uid){
                if (presenter.getUser() != null) {
                    // Copies only the numeric id, not the "UID:" prefix shown in the styled label.
                    String uidStr = String.valueOf(presenter.getUser().getId());
                    TextStyler.copy(uidStr);
                    showToast("复制成功");
                }
            }else if(viewItem.getId() == R.id.rl_auth_info){
                // The auth info row opens the verification page only on the own profile; taps on
                // someone else's profile are ignored.
                if(isSelf){
                    presenter.getRouter().openAuthInfo();
                }
            }else if(viewItem.getId() == R.id.rl_opinion){
                // The own profile opens the opinions list without a parameter; another user's adds
                // user_id, for example user_id=1024 for id 1024.
                if(isSelf){
                    presenter.openUrl("url://m/users/marriage_views");
                }else{
                    String uid = presenter.getUser().getId() + "";
                    presenter.openUrl("url://m/users/marriage_views?user_id=" + uid);
                }
            }
        }
    };

    @Override
    public void onHelperRequest() {
        UserDetailView.super.onHelperRequest();
    }

    @Override
    public void onActionDone() {
    }

    public NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Math.abs keeps over-scroll values non-negative before they are compared with the
            // threshold.
            int scrollHeight = Math.abs(scrollY);
            // The bar is GONE up to half the threshold and visible after it, while the alpha keeps
            // rising to the full threshold; if dp2px(240) gives 720, scrollY 300 stays hidden, and
            // scrollY 500 shows it at alpha 500/720 ≈ 0.69.
            if (scrollHeight <= scrollThreshold / 2) {
                rlTitle.setVisibility(GONE);
            } else {
                rlTitle.setVisibility(VISIBLE);
            }
            if (scrollHeight <= scrollThreshold) {
                float transAlpha = (float) (scrollHeight) / (float) scrollThreshold;
                rlTitle.setAlpha(transAlpha);
            } else {
                rlTitle.setAlpha(1.0f);
            }
        }
    };

    @Override
    public Presenter getPresenter() {
        // Both objects are built only on the first call, so repeated calls return the same
        // presenter instance.
        if (presenter == null) {
            presenter = new UserDetailPresenter(this);
        }
        if (listState == null) {
            listState = new ImageLoader(-1);
        }
        return presenter;
    }

    @Override
    public void finish() {
        // The presenter is released before the base finish runs, so no presenter callback reaches
        // a finishing screen through it.
        presenter.release();
        super.finish();
    }

    /**
     * 视频和语音权限申请
     */
    public final void ensurePermissionThen(String type) {
        // The call starts only in the granted callback; both denial callbacks are empty, so a
        // denied request ends silently with no call.
        PermissionManager.getInstance().requestPermissions(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                presenter.startCall(type);
            }

            @Override
            public void onForceDenied(int requestCode) {
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {
            }
        });
    }

    @Override
    public void onCreateContent() {
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        loadLayout(R.layout.user_detail_widget_fjxa_auth);
        StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        tagLayout = (UsefulExpressionsLayout) findViewById(R.id.tfl_tag_view);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        scrollView = (NestedScrollView)findViewById(R.id.scrollview);
        bannerPager = (ViewPager)findViewById(R.id.vp_banner);
        tvAge = (AnsenTextView)findViewById(R.id.tv_age);
        ivUserBg = (ImageView)findViewById(R.id.iv_user_bg);
        pageIndicator = (ViewGroup)findViewById(R.id.ll_page);
        tvFollow = (AnsenTextView) findViewById(R.id.tv_follow);
        tvFollowTitle = (AnsenTextView) findViewById(R.id.tv_follow_title);
        ivVoiceLike = (ImageView) findViewById(R.id.iv_voice_like);
        svgaVoiceStatus = (SVGAImageView) findViewById(R.id.svga_voice_status);
        svgaAccost = (SVGAImageView) findViewById(R.id.svga_accost);
        svgaAccostGuide = (SVGAImageView) findViewById(R.id.svga_accost_guide);
        titleTopView = findViewById(R.id.rl_title_top);
        tvVoiceLength = (AnsenTextView) findViewById(R.id.tv_voice_lenth_time);
        tvVoiceLikeNum = (AnsenTextView) findViewById(R.id.tv_voice_likenum);
        tvRealPersonAuth = (AnsenTextView) findViewById(R.id.tv_real_person_auth);
        tvVoiceAuth = (AnsenTextView)findViewById(R.id.tv_voice_auth);
        tvRealNameAuth = (AnsenTextView)findViewById(R.id.tv_real_name_auth);
        tvPhoneAuth = (AnsenTextView)findViewById(R.id.tv_phone_auth);
        RelativeLayout rlOpinion = (RelativeLayout)findViewById(R.id.rl_opinion);
        // smartRefreshLayout is not declared in this class; it is assigned here, and
        // requestDataFinish later stops its spinner.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        // Pull-down refresh re-runs presenter.refresh; load-more stays off because the page shows
        // a single profile.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);

        ScreenAdapter.getInstance().adapt(getActivity(), titleTopView);

    }

    @Override
    public void onAfterCreate() {
        try {
            // A parameter that is not a UserForm throws on the cast, and a missing one yields
            // null; either way the screen closes before form is read.
            form = (UserForm) getParam();
        } catch (Exception e) {
            finish();
            return;
        }
        if (form == null) {
            finish();
            return;
        }
        userId = form.userid;
        // presenter.getMine() is used right away, which relies on getPresenter having created the
        // presenter before this callback.
        isSelf = userId == presenter.getMine().getId();
        from = form.from;
        // When the form carries no source, it falls back to temporary cached data stored under
        // "open".
        if (TextUtils.isEmpty(from)) {
            from = (String) presenter.getCache().getTempData("open", true);
        }

        // The own profile hides the bottom action bar and the title-bar menu, and iv_more becomes
        // an edit icon.
        if (isSelf) {
            setImageResource(ivMore, R.mipmap.icon_edit_profile_kiwi_auth);
            setVisibility(R.id.ll_bottom, GONE);
            setVisibility(R.id.iv_title_more, View.GONE);
        } else {
            setImageResource(ivMore, R.mipmap.icon_more_kiwi_auth);
            setVisibility(R.id.ll_bottom, VISIBLE);
        }
        if (svgaAccost != null) {
            //加载svga动画
            svgaAccost.playAsset("svga_userdetail_accost_heart_auth.svga");
        }
    }

    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (verticalOffset < -649) {
                StatusBarHelper.setStatusBarColor(mActivity, R.color.white_normal);
                setVisibility(R.id.rl_title, VISIBLE);
            } else {
                StatusBarHelper.setStatusBarColor(mActivity, android.R.color.transparent);
                setVisibility(R.id.rl_title, INVISIBLE);
            }
        }
    };

    @Override
    public void addViewAction() {
        scrollView.setOnScrollChangeListener(scrollListener);
        setViewOnClick(R.id.iv_title_back, clickListener);
        setViewOnClick(R.id.iv_more, clickListener);
        setViewOnClick(R.id.iv_back, clickListener);
        setViewOnClick(R.id.iv_title_more, clickListener);
        setViewOnClick(R.id.tv_private_message, clickListener);
        setViewOnClick(R.id.rl_accost, clickListener);
        setViewOnClick(R.id.rl_voice, clickListener);
        setViewOnClick(R.id.tv_voice_likenum, clickListener);
        setViewOnClick(R.id.tv_bottom_call, clickListener);
        setViewOnClick(R.id.svga_voice_status, clickListener);
        setViewOnClick(R.id.tv_follow_title, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        setViewOnClick(R.id.tv_uid, clickListener);
        setViewOnClick(R.id.rl_auth_info, clickListener);
        setViewOnClick(R.id.rl_opinion, clickListener);

        smartRefreshLayout.setOnRefreshListener(this);
        bannerPager.addOnPageChangeListener(pageChangeListener);
        // The adapter starts with no albums; showUserInfo fills it only while its count is 0, so
        // albums are set once per widget.
        albumAdapter = new BannerAdapter(mActivity,null);
        albumAdapter.setAlbumListener(albumListener);
        // Up to three pages on each side stay built, which keeps nearby album images from being
        // rebuilt while swiping.
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setAdapter(albumAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from editing or recording, shows progress and reloads
        // the user, so the page reflects changes made elsewhere.
        showProgress();
        presenter.refresh(userId);
        if(albumAdapter != null){
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing resets the voice icon and releases the player so audio does not keep playing in
        // the background; since autoPlayPending is already spent, playback resumes only on a tap.
        svgaVoiceStatus.stopAnimation();
        svgaVoiceStatus.setAnimation(null);
        svgaVoiceStatus.setImageResource(R.mipmap.icon_userdetail_voice_stop_kiwi_auth);
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        // The presenter's own playback is stopped as well as this widget's player, because both
        // can be active.
        presenter.stopPlay();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        audioPlayer = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen through finish, which also releases the presenter, and the key
        // is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void autoPlayVoiceOnce() {
        // The flag is cleared before the preference is read, so a stored false still uses up the
        // single chance; the default true means first-time visitors hear the intro.
        if (!autoPlayPending) return;
        autoPlayPending = false;
        if (SPManager.getInstance().getBoolean("user_voice_auto_play", true)) {
            startVoicePlayback(false);
        }
    }

    public final void startVoiceAnimation() {
        if (svgaVoiceStatus != null) {
            svgaVoiceStatus.playAsset("svga_user_detail_voice_play_auth.svga");
        }
    }

    public final void startVoicePlayback(boolean fromClick) {
        UserForm userForm = form;
        // A form opened with from "fromlive" passes the video_audio_using tip to the conflict
        // check; any other source passes 0.
        int tipRes = userForm != null && TextUtils.equals(userForm.from, "fromlive") ? R.string.video_audio_using : 0;
        // Bails out when AudioManager reports the media as occupied. fromClick tells it
        // whether the user started this playback.
        if (AudioManager.getInstance().checkConflict(fromClick, tipRes)) {
            return;
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(audioListener);
        }
        // The animation starts right away while the audio downloads, so the icon plays before
        // sound begins; a null user or audio URL is not guarded here.
        DownloadUtil.load(presenter.getUser().getAudio_url(), new DownloadCallback() {
            @Override
            public void onComplete(String path, DownloadResult result) {
                // The view post moves play onto the UI thread, and audioPlayer is checked again
                // inside run because onPause may release it before the queued task runs.
                if (!TextUtils.isEmpty(path) && audioPlayer != null && svgaVoiceStatus != null) {
                    svgaVoiceStatus.post(new Runnable() {
                        @Override
                        public void run() {
                            if (audioPlayer != null) {
                                audioPlayer.play(getContext(), "file://" + path, null, null, null);
                            }
                        }
                    });
                }
            }
        });
        startVoiceAnimation();
    }


    public AudioPlayer.PlayerListener audioListener = new AudioPlayer.PlayerListener() {
        @Override
        public void onPlay() {

        }

        @Override
        public void onComplete() {
            // Only completion acts: clearing after stop removes the last animation frame before
            // the static stop icon is set back.
            svgaVoiceStatus.setClearsAfterStop(true);
            svgaVoiceStatus.stopAnimation();
            svgaVoiceStatus.setAnimation(null);
            svgaVoiceStatus.setImageResource(R.mipmap.icon_userdetail_voice_stop_kiwi_auth);
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onError(String error) {

        }
    };

    @Override
    public void onSayHello(String uid) {
        showVoiceHelloDialog(uid);
    }

    @Override
    public void onAbilities(AbilitiesP p) {
        // The abilities dialog opens only when the response has at least one button; otherwise
        // nothing is shown.
        if (p != null && p.getDialog() != null && p.getDialog().size() >= 1) {
            showAbilityDialog(p.getDialog());
        }
    }

    @Override
    public void onFeedSealStatus(int status) {
        showMenuDialog(status);
    }

    @Override
    public void onVoiceLiked(String likeNum) {
        // The like animation view is optional in the layout; without it the count is not updated
        // either.
        SVGAImageView svgaLike = (SVGAImageView) findViewById(R.id.svga_like);
        if (svgaLike == null) {
            return;
        }
        // The like icon is hidden while the one-loop like animation plays. The onFinished callback
        // shows it again in the selected state.
        tvVoiceLikeNum.setText("" + likeNum);
        ivVoiceLike.setVisibility(INVISIBLE);
        svgaLike.setCallback(new com.opensource.svgaplayer.SVGACallback() {
            @Override
            public void onFinished() {
                ivVoiceLike.setVisibility(VISIBLE);
                ivVoiceLike.setSelected(true);
            }

            @Override
            public void onStep(int i, double d) {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onPause() {
            }
        });
        // A single loop makes onFinished fire after one pass, which is when the icon comes back
        // selected.
        svgaLike.setLoops(1);
        svgaLike.playAsset("svag_dynamic_like.svga");
    }

    public final void showVoiceHelloDialog(String from) {
        // The dialog is shown before the current user is bound to it.
        SayVoiceHelloDialog dialog = new SayVoiceHelloDialog(getContext());
        dialog.setUserSelectListener(voiceHelloListener);
        dialog.show();
        dialog.bindUser(presenter.getUser());
    }

    /**
     * After a voice greeting, the chosen count is stored on the cached user and the free chat card
     * row is hidden without a refresh.
     */
    public SayVoiceHelloDialog.UserSelectListener voiceHelloListener = (user, num) -> {
        presenter.getUser().setFree_chat_num(num);
        setVisibility(R.id.rl_free_chat_num, View.GONE);
    };

    public void showAbilityDialog(List<DialogButton> dialog) {
        List<MenuItem> items = new ArrayList<>();
        for (DialogButton button : dialog) {
            // Each server button becomes a menu item whose key is its type; menuListener then
            // routes the keys "video" and "audio" to the call flow.
            MenuItem item = new MenuItem(button.getTitle(), getResources().getColor(R.color.black_color));
            // 标记是否加锁
            if (button.isIs_lock()) {
                item.setIcon(R.mipmap.icon_dialog_status_lock);
            }
            // A price text X becomes the subtitle "(X)"; an empty one leaves no subtitle.
            if (!TextUtils.isEmpty(button.getPrice_text())) {
                item.setSubtitle("(" + button.getPrice_text() + ")");
            }
            if (!TextUtils.isEmpty(button.getType())) {
                item.setKey(button.getType());
            }
            items.add(item);
        }
        // The trailing cancel item has no key, so menuListener matches no branch for it and the
        // dialog just closes.
        items.add(new MenuItem("取消", getResources().getColor(R.color.other_color)));
        final MenuDialog menuDialog = new MenuDialog(getContext(), items);
        menuDialog.setMenuClickListener(menuListener);
        menuDialog.show();
    }

    private void setAuthInfoState( User user) {
        // Each badge's selected state reflects one check; the real-name badge needs both the
        // show-icon flag and an authenticated ID card, the same rule as iv_real_name in
        // showUserInfo.
        tvRealPersonAuth.setSelected(user.isRealAuthPerson());
        tvVoiceAuth.setSelected(user.getAudio_status() == 1);
        tvRealNameAuth.setSelected(user.isIs_show_id_card_icon() && user.isAuthIdCard());
        tvPhoneAuth.setSelected(user.isIs_bind_mobile());
    }

    @Override
    public void showUserInfo(User user) {
        // If the activity is no longer usable the response is dropped, so no views are touched
        // after it goes away.
        if (!Util.isActivityUseable(mActivity)) return;
        setName(user);
        tvAge.setText(user.getAge());
        tvAge.setSelected(user.getSex() == 1);
        tvAge.setVisibility(VISIBLE);
        setVisibility(R.id.iv_real_name, (user.isIs_show_id_card_icon() && user.isAuthIdCard()) ? VISIBLE : GONE);
        setVisibility(R.id.iv_auth, (1 == user.getReal_person_status()) ? VISIBLE : GONE);

        int uid = R.id.tv_uid;
        int id = user.getId();
        // Builds "UID:" in grey at 12 and the id in amber at 12 as one styled text.
        CharSequence colorText = TextStyler.buildStyledText("UID:", id + "", "#999999", "#FFA000", 12, 12);
        setText(uid, colorText);
        // Following hides both follow buttons; otherwise the buttons are set selected, since the
        // expression is always true in that branch.
        if (user.isFollowing()) {
            setVisibility(R.id.tv_follow, View.GONE);
            setVisibility(R.id.tv_follow_title, View.GONE);
        } else {
            tvFollowTitle.setSelected(!user.isFollowing());
            tvFollow.setSelected(!user.isFollowing());
            setVisibility(R.id.tv_follow, View.VISIBLE);
            setVisibility(R.id.tv_follow_title, View.VISIBLE);
        }


        List<TagInfo> list = new ArrayList<>();
        // buildTagList always adds gender and age, so the list is never empty here and the tag
        // views are always made visible.
        buildTagList(list, user);
        TagAdapter<TagInfo> mTagAdapter = new TagAdapter<TagInfo>(list) {

            @Override
            public View getView(FlowLayout parent, int position, TagInfo o) {
                LinearLayout ll = (LinearLayout) LayoutInflater.from(UserDetailWidgetFjxaAuth.this.getContext()).inflate(R.layout.item_hobby_tag_auth, tagLayout, false);
                ((TextView) ll.findViewById(R.id.tv_content)).setText(o.getTagvalue());
                return ll;
            }
        };

        tagLayout.setAdapter(mTagAdapter);

        if (!list.isEmpty()) {
            setVisibility(R.id.tfl_tag_view, VISIBLE);
            setVisibility(R.id.tv_user_tag, VISIBLE);
        }

        int locationView = R.id.tv_location;
        String location = "";
        // The city comes first, and location_text is added after a middle dot only when a city
        // exists; for example city "A" with text "B" gives "A·B".
        if (!TextUtils.isEmpty(user.getCity_name())) {
            location = user.getCity_name();
            if (!TextUtils.isEmpty(user.getLocation_text())) {
                location += "·" + user.getLocation_text();
            }
        }
        setText(locationView, location);
        if (TextUtils.isEmpty(user.getCity_name()) && TextUtils.isEmpty(user.getLocation_text())) {
            setVisibility(locationView, View.GONE);
        } else {
            setVisibility(locationView, View.VISIBLE);
        }

        // The voice row is shown only when an audio URL exists, with the formatted duration, like
        // state and like count; only visitors trigger auto play here.
        if(!TextUtils.isEmpty(user.getAudio_url())){
            setText(R.id.tv_voice_lenth_time, DurationFormatter.format(user.getAudio_duration()));
            ivVoiceLike.setSelected(user.isIs_like_audio());
            svgaVoiceStatus.setImageResource(R.mipmap.icon_userdetail_voice_stop_kiwi_auth);
            setVisibility(R.id.tv_voice_likenum, View.VISIBLE);
            setVisibility(R.id.rl_voice_like, View.VISIBLE);
            setVisibility(R.id.rl_voice, View.VISIBLE);
            setVisibility(R.id.view_voice_line, View.VISIBLE);
            tvVoiceLikeNum.setText(String.valueOf(user.getAudio_like_num()));
            // 上次缓存中 autoPlay 为 true 时自动播放语音
            if (!isSelf) {
                autoPlayVoiceOnce();
            }
        }

        // For the own profile with a status other than 1, this overrides the block above: it shows
        // the status text or the record prompt and hides likes and the divider.
        if (isSelf && user.getAudio_status() != 1) {
            setVisibility(R.id.rl_voice, View.VISIBLE);
            if(user.getAudio_status() == 0){
                setText(tvVoiceLength, user.getAudio_status_text());
            }else if (user.getAudio_status() == -1 || user.getAudio_status() == 2){
                svgaVoiceStatus.setImageResource(R.mipmap.icon_userdetail_voice_record_kiwi_auth);
                setText(tvVoiceLength, "录制");
            }
            setVisibility(tvVoiceLength, View.VISIBLE);
            setVisibility(R.id.tv_voice_likenum, View.GONE);
            setVisibility(R.id.view_voice_line, View.GONE);
            setVisibility(R.id.rl_voice_like, View.GONE);
        }

        // 自己的为高亮状态
        setSelected(R.id.tv_user_info, isSelf);

        MarriageView marriageView = user.getMarriage_view();
        // The opinions row appears only when the count is above 0; its title is "我发表的观点" for self
        // and "TA发表的观点" otherwise, followed by " (N条)".
        if(marriageView != null && marriageView.getNum() >0){
            int num = marriageView.getNum();
            CharSequence titleStr = TextStyler.buildStyledText(isSelf ? "我发表的观点" : "TA发表的观点"," ("+num+"条)", "#333333", "#333333",17,14, true, true);
            setText(R.id.tv_opinion,titleStr);
            setText(R.id.tv_opinion_content,marriageView.getQuestion()+"\n"+marriageView.getAnswer());
            setVisibility(R.id.rl_opinion,View.VISIBLE);
        }else{
            setVisibility(R.id.rl_opinion,View.GONE);
        }


        setAuthInfoState(user);
        if (user.getAlbums() != null && user.getAlbums().size() >0) {
            bannerPager.setVisibility(VISIBLE);
            pageIndicator.setVisibility(VISIBLE);
            ivUserBg.setVisibility(INVISIBLE);
            // Albums and dots are built only while the adapter is empty, so later refreshes keep
            // the first album set and its dots.
            if (albumAdapter != null && albumAdapter.getCount() <= 0) {
                albumAdapter.setAlbums(new ArrayList<>(user.getAlbums()));
                pageIndicator.removeAllViews();
                // 根据集合的长度,动态添加指示小点的ImageView
                for (int i = 0; i < user.getAlbums().size(); i++) {
                    ImageView imageView = new ImageView(mActivity);
                    if(i == 0){
                        // The first dot starts selected to match page 0; the 6px margins are raw
                        // pixels, while the dot size is converted from dp.
                        imageView.setImageResource(R.mipmap.icon_page_select_kiwi_auth);
                    }else {
                        imageView.setImageResource(R.mipmap.icon_page_normal_kiwi_auth);
                    }
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayHelper.dp2px(6), DisplayHelper.dp2px(6));
                    imageView.setLayoutParams(params);
                    LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(params);
                    vParams.leftMargin = 6;
                    vParams.rightMargin = 6;
                    pageIndicator.addView(imageView, vParams);
                }

            }

        }else {
            bannerPager.setVisibility(INVISIBLE);
            pageIndicator.setVisibility(INVISIBLE);
            ivUserBg.setVisibility(VISIBLE);
        }

        // For visitors whose user has the guide flag, a one-loop guide animation starts 3000 ms
        // later; each showUserInfo call posts another one.
        if (svgaAccostGuide != null && user.isGuide_ring() && !isSelf) {
            svgaAccostGuide.setLoops(1);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    svgaAccostGuide.playAsset("svga_userdetail_accost_heart_guide.svga");
                }
            }, 3000);

        }

        dataLoaded = true;

        // For a sealed account, a dialog shows the status text, and its confirm button closes the
        // screen through finishListener.
        if (user.isSealAccount()) {
            ConfirmDialog2 confirmDialog = new ConfirmDialog2(getContext(), user.getStatus_text());
            confirmDialog.setConfirmText(getString(R.string.got_it));
            confirmDialog.setCallback(finishListener);
            confirmDialog.show();
        }

        // The row is shown only when the count is above 0; the label reads the count from
        // presenter.getUser() rather than from the user parameter.
        setVisibility(R.id.rl_free_chat_num, user.getFree_chat_num() > 0);
        setText(R.id.tv_free_chat_num, "聊天卡X" + presenter.getUser().getFree_chat_num());
    }

    @Override
    public void onRemarkChanged(User user) {
        // After the name views update, the remark dialog is dismissed and cleared so its callback
        // cannot be reused.
        setName(user);
        //在加一个 dismiss 如果修改备注,上级窗口销毁
        if (remarkDialog != null) {
            remarkDialog.dismiss();
            remarkDialog = null;
        }
    }

    @Override
    public void onFollowChanged(User user) {
        // Mirrors the follow logic in showUserInfo so a toggle updates the buttons without a full
        // refresh.
        if (user.isFollowing()) {
            setVisibility(R.id.tv_follow_title, View.GONE);
            setVisibility(R.id.tv_follow, View.GONE);
        } else {
            tvFollowTitle.setSelected(!user.isFollowing());
            tvFollow.setSelected(!user.isFollowing());
            setVisibility(R.id.tv_follow_title, View.VISIBLE);
            setVisibility(R.id.tv_follow, View.VISIBLE);
        }
    }

    public ConfirmCallback finishListener = new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };



    /**
     * 设置昵称相关
     */
    public void setName(User user) {
        // All three name views show the same name; when a remark is set, tv_sub_nickname adds
        // "昵称：" plus the nickname so the original name stays visible.
        setText(R.id.tv_title_nickname_one, user.getShowName());
        setText(R.id.tv_title_nickname, user.getShowName());
        setText(R.id.tv_nickname, user.getShowName());
        if (TextUtils.isEmpty(user.getRemark())) {
            setVisibility(R.id.tv_sub_nickname, GONE);
        } else {
            int subNickname = R.id.tv_sub_nickname;
            setVisibility(subNickname, VISIBLE);
            setText(subNickname, "昵称：" + user.getNickname());
        }
    }

    /**
     * 拼装个人标签显示集合
     */
    public void buildTagList(List<TagInfo> list, User user) {
        // The list is cleared first and refilled in a fixed order; hometown joins province and
        // city, giving "P C", just "C", or "P " with a trailing space when only the province
        // exists.
        list.clear();
        list.add(new TagInfo("性别", user.getSex_text()));
        list.add(new TagInfo("年龄", user.getAge() + "岁"));
        String tagStr = "";
        if (!TextUtils.isEmpty(user.getHome_province_name())) {
            tagStr += user.getHome_province_name() + " ";
        }
        if (!TextUtils.isEmpty(user.getHome_city_name())) {
            tagStr += user.getHome_city_name();
        }
        if (!TextUtils.isEmpty(tagStr)) {
            list.add(new TagInfo("家乡", tagStr));
        }

        if (!TextUtils.isEmpty(user.getCity_name())) {
            list.add(new TagInfo("所在地", user.getCity_name()));
        }
        if (!TextUtils.isEmpty(user.getOccupation())) {
            list.add(new TagInfo("职业", user.getOccupation()));
        }

        if (!TextUtils.isEmpty(user.getHeight_text())) {
            list.add(new TagInfo("身高", user.getHeight_text()));
        }
        if (!TextUtils.isEmpty(user.getWeight_text())) {
            list.add(new TagInfo("体重", user.getWeight_text()));
        }
        if (!TextUtils.isEmpty(user.getPhysique())) {
            list.add(new TagInfo("体型", user.getPhysique()));
        }
        if (!TextUtils.isEmpty(user.getAttractive_part())) {
            list.add(new TagInfo("魅力部位", user.getAttractive_part()));
        }

        if (!TextUtils.isEmpty(user.getIncome())) {
            list.add(new TagInfo("年收入", user.getIncome()));
        }

        if (!TextUtils.isEmpty(user.getEducation())) {
            list.add(new TagInfo("学历", user.getEducation()));
        }
        if (!TextUtils.isEmpty(user.getMarriage())) {
            list.add(new TagInfo("情感状态", user.getMarriage()));
        }
    }


    public MenuDialog.MenuClickListener menuListener = new MenuDialog.MenuClickListener() {
        @Override
        public void onMenuClick(int position, MenuItem item) {
            // Menu keys come from showMenuDialog and showAbilityDialog; "cancle" and missing keys
            // match no branch and do nothing.
            if (TextUtils.equals(item.getKey(), "report")) {
                presenter.getRouter().openReport(presenter.getUser().getId());
            } else if (TextUtils.equals(item.getKey(), "change_black")) {
                presenter.changeBlack();
            } else if (TextUtils.equals(item.getKey(), "change_follow")) {
                presenter.toggleFollow();
            } else if ("video".equals(item.getKey())) {
                DialogButton vButton = presenter.findButton("video");
                // When the presenter finds a video button with a tip popup, the tip is shown with
                // error code -2 and the permission request is skipped.
                if (vButton != null && vButton.getTip_popup() != null) {
                    vButton.setError_code(-2);
                    presenter.showButtonTip(vButton,false);
                    return;
                }

                ensurePermissionThen("video");
            } else if ("audio".equals(item.getKey())) {
                DialogButton aButton = presenter.findButton("audio");
                // The same gate as for video: a tip popup replaces the audio call, otherwise
                // permissions are requested before the call.
                if (aButton != null && aButton.getTip_popup() != null) {
                    aButton.setError_code(-2);
                    presenter.showButtonTip(aButton,false);
                    return;
                }

                ensurePermissionThen("audio");
            } else if (TextUtils.equals("add_remark", item.getKey())) {//加备注功能
                // A remark needs a loaded user; the dialog is kept in remarkDialog so
                // onRemarkChanged can dismiss it after saving.
                if (presenter.getUser() == null) {
                    return;
                }
                remarkDialog = new RemarkDialog(getActivity(), presenter.getUser());
                remarkDialog.setCallback(remarkListener);
                remarkDialog.show();
            } else if (TextUtils.equals("feed_forbidden", item.getKey())) {
                // The item data holds the status the menu was built with and is sent inverted:
                // status 1 sends 0, and status 0 sends 1.
                int forbiddenStatus = (Integer) item.getData();
                int state = (forbiddenStatus == 1 ? 0 : 1);
                presenter.setFeedForbidden(state);
            }
        }
    };

    public final void showMenuDialog(int forbiddenStatus) {
        List<MenuItem> list = new ArrayList<>();
        list.add(new MenuItem(getString(R.string.add_remark), "add_remark", -1));
        // Status 1 and status 0 pick the two labels of the feed item; any other value, such as the
        // -1 from getUserFeedSealStatus, leaves the item out.
        if (forbiddenStatus == 1) {
            list.add(new MenuItem(getString(R.string.feed_forbidden), "feed_forbidden", -1, forbiddenStatus));
        } else if (forbiddenStatus == 0) {
            list.add(new MenuItem(getString(R.string.feed_unforbidden), "feed_forbidden", -1, forbiddenStatus));
        }
        list.add(new MenuItem(getString(R.string.report), "report", -1));
        // The blacklist and follow labels come from the cached user's current state, so each item
        // acts as a toggle.
        list.add(new MenuItem(getString(presenter.getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        list.add(new MenuItem(getString(presenter.getUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        list.add(new MenuItem(getString(R.string.cancel), "cancle", -1));
        MenuDialog dialog = new MenuDialog(mActivity, list);
        dialog.setMenuClickListener(menuListener);
        dialog.show();
    }

    public void getUserFeedSealStatus() {
        //判断权限
        if(presenter.getMine().getNoble_level()>=8){
            presenter.openFeedSeal();
        }else{
            showMenuDialog(-1);
        }
    }

    public RemarkDialog.Callback remarkListener = new RemarkDialog.Callback() {
        @Override
        public void onSaved(String remark) {
            // Saving only calls the presenter; the dialog is closed later in onRemarkChanged, once
            // the change is reported back.
            presenter.saveRemark(remark);
        }

        @Override
        public void cancel() {

        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the same user; requestDataFinish then stops the spinner.
        presenter.refresh(userId);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if(smartRefreshLayout != null){
            smartRefreshLayout.finishRefresh();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored; code 26 redraws from the logged-in user's
        // cached data, and code 16 refetches from the server.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 26) {
            showUserInfo(presenter.getMine());
        }else if(requestCode == 16){
            presenter.refresh(userId);
        }
    }

    public final void onFreeChatNumClick() {
        presenter.openFreeChatPurchase();
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The selected page index drives which indicator dot is drawn as selected.
            setImageBackground(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    public BannerAdapter.AlbumListener albumListener = new BannerAdapter.AlbumListener() {
        @Override
        public void onAlbumClick(int position) {
            // Opens the album viewer at the tapped position with the user id, the "from_album"
            // source and the full album list; the LocalMedia list built here is not passed on.
            List<Album> data = presenter.getUser().getAlbums();
            List<LocalMedia> selectedMedias = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                LocalMedia media = new LocalMedia();
                media.setMimeType("image/jpeg");
                media.setPath(data.get(i).getFile_url());
                selectedMedias.add(media);
            }
            AlbumQueryForm form = new AlbumQueryForm(presenter.getUser().getId(), "from_album", position, data);
            presenter.getRouter().openAlbum(form);
        }
    };


    private void setImageBackground(int pos) {
        // Loops over the album count and skips indexes with no dot view; for example, with four
        // albums and pos 2, the third dot becomes selected and the others normal.
        for (int i = 0; i <  presenter.getUser().getAlbums().size(); i++) {
            ImageView view = (ImageView) pageIndicator.getChildAt(i);
            if( view != null ){
                view.setBackgroundDrawable(null);
                if( i == pos ){
                    view.setImageResource(R.mipmap.icon_page_select_kiwi_auth);
                } else {
                    view.setImageResource(R.mipmap.icon_page_normal_kiwi_auth);
                }
            }

        }
    }
}
