/*
 * Shows the signed-in user's personal page: a profile header, follower counts, wallet and diamond
 * entries, two menu lists and a banner carousel. The lifecycle hooks ask PersonPresenter to load
 * the profile and banners, and the presenter answers through the PersonView callbacks showUser and
 * showBanners, which fill the views found in onCreateContent. A single ClickListener routes every
 * tappable header view to the presenter's router or to a web URL. The fragment also posts Integer
 * events on the default EventBus and receives them itself, which is how the unread-fans tip is
 * shown or hidden.
 */
package k.i.w.i.m.person;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import screen.ScreenAdapter;

import com.braletia.shape.AnsenRelativeLayout;
import com.app.activity.BaseActivity;
import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.RealPersonInfo;
import com.app.model.protocol.bean.TaskGuide;
import com.app.model.protocol.bean.User;
import com.app.svga.AutoSvgaImageView;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.views.FrameAvatarView;
import com.app.views.WGridLayoutManager;
import com.app.views.WLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.kiwi.view.UidTagView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import person.MenuAdapter;
import person.PersonPresenter;
import person.PersonView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import listener.ClickListener;

import banner.BannerImageAdapter;

import textstyle.TextStyler;

/**
 * Acts as the PersonView for PersonPresenter. The presenter is created in getPresenter, and most
 * views are bound in onCreateContent.
 */
public class PersonKiwiFragmentKiwi extends BaseFragment implements PersonView {


    public FrameAvatarView avatarView; //头像
    public ImageView backgroundImage;
    public ImageView nobleIcon;
    public ImageView redPacketIcon;
    public RecyclerView menuRecycler;

    public RecyclerView topMenuRecycler;
    /**
     * Created lazily in getPresenter. It supplies the user, profile, background and router that
     * every handler here reads.
     */
    public PersonPresenter presenter;
    public MenuAdapter menuAdapter;
    /**
     * A second MenuAdapter built with the flag set to true and laid out as a four-column grid. The
     * other adapter uses false in a vertical list.
     */
    public MenuAdapter topMenuAdapter;
    public AutoSvgaImageView tagSvga;//佩戴的铭牌
    public SVGAImageView realPersonSvga;
    public SVGAImageView nameGuideSvga;

    public AnsenRelativeLayout infoLayout;


    public TextView nicknameView;
    /**
     * Created in getPresenter together with the presenter. It uses the default circle avatar as
     * its placeholder, and showUser depends on it being non-null.
     */
    public ImageLoader imageLoader;

    public TextView reviewTag;//审核中的tag
    public Banner bannerView;
    /**
     * Built on the first non-empty banner list and then reused, so later lists only replace its
     * data.
     */
    public BannerImageAdapter bannerAdapter;



    /**
     * Picks the action by view id. The real-person badge is the one view matched by reference
     * instead of by id.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_profile || v.getId() == R.id.iv_avatar || v.getId() == R.id.cl_info) {
                presenter.getRouter().toUserDetail(presenter.getProfile().getId());
            } else if (v.getId() == R.id.tv_follow) {
                presenter.getRouter().toRelationship("follow_fragment");
            } else if (v.getId() == R.id.tv_fans) {
                presenter.getRouter().toRelationship("fans_fragment");
            } else if (v.getId() == R.id.tv_friends) {
                presenter.getRouter().toRelationship("friends_fragment");
            } else if (v.getId() == R.id.rl_wallet) {
                // The wallet and account entries do nothing when the matching info block is absent
                // from the profile.
                if (presenter.getProfile().getGold_info() != null) {
                    presenter.openWebUrl(presenter.getProfile().getGold_info().getRecharge_url());
                }

            } else if (v.getId() == R.id.rl_account) {
                if (presenter.getProfile().getDiamond_info() != null) {
                    presenter.openWebUrl(presenter.getProfile().getDiamond_info().getRecharge_url());
                }
            } else if (v.getId() == R.id.rl_open_vip) {
                presenter.openWebUrl(presenter.getProfile().getNoble_client_url());
            } else if (v.getId() == R.id.iv_redpacket) {
                // When the task guide has no client URL, tapping the red-packet icon falls back to
                // the user detail page.
                TaskGuide taskGuide = presenter.getUser().getTask_guide();
                if (taskGuide != null && !TextUtils.isEmpty(taskGuide.getMine_client_url())) {
                    presenter.getRouter().openUrl(taskGuide.getMine_client_url());
                } else {
                    presenter.getRouter().toUserDetail(presenter.getUser().getId());
                }
            } else if (v == realPersonSvga) {
                RealPersonInfo realPersonInfo = presenter.getUser().getReal_person_info();
                // Nothing happens without real-person info. Statuses 1 and 0 are consumed by
                // handleRealPersonStatus, and any other status opens the client URL. For example,
                // status 2 opens getClient_url().
                if (realPersonInfo == null) {
                    return;
                }
                if (handleRealPersonStatus(realPersonInfo.getReal_person_status(), realPersonInfo.getReal_person_status_text())) {
                    return;
                }
                presenter.getRouter().openUrl(realPersonInfo.getClient_url());

            } else if (v.getId() == R.id.tv_nickname) {
                //点击昵称不做处理
            } else if (v.getId() == R.id.svga_name_guide) {
                presenter.getRouter().toEditInfo();
            }
        }
    };

    /**
     * 处理真人状态，返回true表示已处理
     */
    public final boolean handleRealPersonStatus(int realPersonStatus, String realPersonStatusText) {
        // Status 1 is swallowed silently and status 0 shows the status text as a toast. Both
        // return true, while every other value returns false so the caller can continue.
        if (realPersonStatus == 1) {
            return true;
        }
        if (realPersonStatus == 0) {
            showToast(realPersonStatusText);
            return true;
        }
        return false;
    }


    /**
     * A null or empty list hides the carousel. The first non-empty list creates the adapter,
     * indicator and click handler, and later lists only swap the data in the existing adapter.
     */
    @Override
    public void showBanners(List<com.app.model.protocol.bean.Banner> list) {
        // bannerView is null before onCreateContent binds it and after onDestroy clears it, so
        // late results are dropped.
        if (bannerView == null) {
            return;
        }
        if (list == null || list.size() < 1) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        if (bannerAdapter != null) {
            bannerAdapter.setDatas(list);
        } else {
            bannerAdapter = new BannerImageAdapter(list);
            bannerView.setAdapter(bannerAdapter);
            // Binds the banner to the hosting activity's lifecycle and adds circle indicators,
            // both created once together with the adapter.
            bannerView.addBannerLifecycleObserver(getActivity()).setIndicator(new CircleIndicator(getActivity()));
            bannerAdapter.setOnBannerListener((data, position) -> openBanner(data, position));

        }
    }

    /**
     * The position is ignored. Navigation happens only while the banner still exists and the item
     * has a non-empty redirect URL.
     */
    private void openBanner(com.app.model.protocol.bean.Banner data, int position) {
        if (bannerView != null && data != null && !TextUtils.isEmpty(data.getRedirect_url())) {
            presenter.getRouter().openUrl(data.getRedirect_url());
        }
    }


    /**
     * Routes all header views to the shared clickListener. avatarView and realPersonSvga are
     * passed as references, so they must already have been assigned from the layout.
     */
    @Override
    public void addViewAction() {
        setViewClickListener(avatarView, clickListener);
        setViewClickListener(R.id.iv_redpacket, clickListener);
        setViewClickListener(R.id.tv_profile, clickListener);
        setViewClickListener(R.id.tv_follow, clickListener);
        setViewClickListener(R.id.tv_fans, clickListener);
        setViewClickListener(R.id.tv_friends, clickListener);
        setViewClickListener(R.id.rl_wallet, clickListener);
        setViewClickListener(R.id.rl_account, clickListener);
        setViewClickListener(R.id.rl_open_vip, clickListener);

        setViewClickListener(R.id.cl_info, clickListener);
        setViewClickListener(realPersonSvga, clickListener);
        setViewClickListener(R.id.tv_nickname, clickListener);
        setViewClickListener(R.id.svga_name_guide, clickListener);


    }

    /**
     * Only CustomBus objects are handled, and they are forwarded to the hosting activity cast as
     * BaseActivity. Anything else, or a detached fragment, is ignored.
     */
    @Override
    public void customBus(Object o) {
        if (o instanceof CustomBus) {
            CustomBus customBus = (CustomBus) o;
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).customBus(customBus);
            }
        }
    }

    /**
     * Lazily creates both the presenter and the image loader. Calling it repeatedly returns the
     * same presenter.
     */
    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new PersonPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoader(R.mipmap.icon_circle_avatar_default);
        }
        return presenter;
    }

    /**
     * Chooses one of three badge states from the user. A real-authenticated user gets a static
     * noble icon at 43×14 dp. A man who is not authenticated gets a hidden badge. Everyone else
     * gets an animated prompt at 110×19 dp.
     */
    public final void updateRealPersonBadge() {
        if (realPersonSvga == null) {
            return;
        }
        // The badge is made visible first so that the two shown branches need no extra call. The
        // male branch then hides it again.
        realPersonSvga.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = realPersonSvga.getLayoutParams();
        User user = presenter.getUser();
        if (user.isRealAuthPerson()) {
            realPersonSvga.setImageResource(R.mipmap.icon_main_auth_noble);
            layoutParams.width = DisplayHelper.dp2px(43);
            layoutParams.height = DisplayHelper.dp2px(14);
        } else if (user.isMan()) {
            setVisibility(realPersonSvga, View.GONE);
        } else {
            //去掉四周的padding
            realPersonSvga.setPadding(0, 0, 0, 0);
            realPersonSvga.playAsset("person_go_real_person.svga");
            layoutParams.width = DisplayHelper.dp2px(110);
            layoutParams.height = DisplayHelper.dp2px(19);

        }

        // Reassigning the mutated params makes the view apply the new size. The hidden branch also
        // passes through here, with the size unchanged.
        realPersonSvga.setLayoutParams(layoutParams);
    }





    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        // Both adapters receive the presenter, so they read their data from it. This means
        // presenter must already exist here.
        menuAdapter = new MenuAdapter(presenter, false);

        // No item animations are used, and a fixed size tells the RecyclerView that adapter
        // updates do not change its own dimensions.
        menuRecycler.setItemAnimator(null);
        menuRecycler.setHasFixedSize(true);

        menuRecycler.setLayoutManager(new WLinearLayoutManager(getContext()));
        menuRecycler.setAdapter(menuAdapter);

        topMenuAdapter = new MenuAdapter(presenter, true);
        topMenuRecycler.setLayoutManager(new WGridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        topMenuRecycler.setItemAnimator(null);
        topMenuRecycler.setHasFixedSize(true);

        topMenuRecycler.setAdapter(topMenuAdapter);

    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base content setup and before any findViewById lookups
        // below.
        setContentView(R.layout.fragment_person);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        // Registering here lets the Integer events posted by updateFansTip reach
        // onEventMainThread. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        avatarView = (FrameAvatarView) findViewById(R.id.iv_avatar);
        backgroundImage = (ImageView) findViewById(R.id.iv_persaon_bg);
        menuRecycler = (RecyclerView) findViewById(R.id.rv_menus);
        topMenuRecycler = (RecyclerView) findViewById(R.id.rv_top_menus);

        redPacketIcon = (ImageView) findViewById(R.id.iv_redpacket);


        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        nobleIcon = (ImageView) findViewById(R.id.iv_noble);
        tagSvga = (AutoSvgaImageView) findViewById(R.id.svga_tag);
        realPersonSvga = (SVGAImageView) findViewById(R.id.svga_real_person);
        nameGuideSvga = (SVGAImageView) findViewById(R.id.svga_name_guide);
        reviewTag = (TextView) findViewById(R.id.tv_avatar_in_review);
        infoLayout = (AnsenRelativeLayout) findViewById(R.id.rl_info);
        bannerView = (Banner) findViewById(R.id.banner);
        // Hands the info block and the hosting activity to ScreenAdapter.
        ScreenAdapter.getInstance().adapt(getActivity(), infoLayout);

    }

    /**
     * The banner is destroyed and nulled, which turns showBanners and openBanner into no-ops for
     * any results that arrive afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        EventBus.getDefault().unregister(this);


    }

    /**
     * Event 37 shows the fans tip and event 38 hides it, using INVISIBLE so the layout space is
     * kept. Other integers are ignored.
     */
    @Subscribe
    public void onEventMainThread(Integer id) {
        if (id == 38) {
            setVisibility(R.id.tv_fans_tip, View.INVISIBLE);
        } else if (id == 37) {
            setVisibility(R.id.tv_fans_tip, View.VISIBLE);

        }
    }


    /**
     * Ensures the presenter exists before the first loads. The results come back through showUser
     * and showBanners.
     */
    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        getPresenter();
        showProgress();
        presenter.loadProfile();
        presenter.loadBanners();
    }

    /**
     * Reloads the profile and banners each time the fragment becomes visible, but only once a
     * presenter exists.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible && presenter != null) {
            presenter.loadProfile();
            presenter.loadBanners();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the visibility hook, this reload does not check presenter for null.
        presenter.loadProfile();
        presenter.loadBanners();

    }

    @Override
    public void showUser(User user) {
        // Returns early for a null user or a fragment that is not attached, because later steps
        // read resources from the fragment.
        if (user == null || !this.isAdded()) {
            return;
        }
        // A task-guide icon takes the place of the profile text. The two views swap between
        // VISIBLE and INVISIBLE, so the layout space stays reserved.
        if (user.getTask_guide() != null && !TextUtils.isEmpty(user.getTask_guide().getMine_icon_url())) {
            imageLoader.displayImage(user.getTask_guide().getMine_icon_url(), redPacketIcon);
            setVisibility(redPacketIcon, View.VISIBLE);
            setVisibility(R.id.tv_profile, View.INVISIBLE);
        } else {
            setVisibility(redPacketIcon, View.INVISIBLE);
            setVisibility(R.id.tv_profile, View.VISIBLE);
        }
        // The open-VIP entry is shown only to users who are not nobles.
        setVisibility(R.id.rl_open_vip, !user.isNoble());
        // When a nickname guide is present, its text replaces the nickname and an animated prompt
        // sized 70×23 dp appears beside it.
        if (!TextUtils.isEmpty(user.getNickname_guide())) {
            setText(nicknameView, user.getNickname_guide());
            nicknameView.setTextColor(getResources().getColor(R.color.title_color));
            nameGuideSvga.setVisibility(View.VISIBLE);
            nameGuideSvga.playAsset("person_not_filled_nickname.svga");
            ViewGroup.LayoutParams layoutParams = nameGuideSvga.getLayoutParams();
            layoutParams.width = DisplayHelper.dp2px(70);
            layoutParams.height = DisplayHelper.dp2px(23);
            nameGuideSvga.setLayoutParams(layoutParams);
        } else {
            nameGuideSvga.setVisibility(View.GONE);
            setText(nicknameView, user.getNickname());
            if (!TextUtils.isEmpty(user.getNickname_color())) {
                // The nickname color must be a string accepted by Color.parseColor, such as
                // "#RRGGBB". Otherwise parseColor throws.
                nicknameView.setTextColor(Color.parseColor(user.getNickname_color()));
            } else {
                nicknameView.setTextColor(getResources().getColor(R.color.title_color));
            }
        }
        updateRealPersonBadge();
        // An avatar_status of 0 shows the in-review tag, and every other value hides it.
        reviewTag.setVisibility(user.getAvatar_status() == 0 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(user.getNoble_icon_url())) {
            nobleIcon.setVisibility(View.VISIBLE);
            imageLoader.displayImage(user.getNoble_icon_url(), nobleIcon);
        } else {
            nobleIcon.setVisibility(View.GONE);
        }

        TextStyler.loadNameplate(tagSvga, user.getNameplate_url());
        // With an avatar frame present, the review tag gets a 7 dp bottom margin. Nothing resets
        // this margin when a later user has no frame.
        if (user.getAvatar_frame_info()!=null){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reviewTag.getLayoutParams();
            layoutParams.setMargins(0,0,0, DisplayHelper.dp2px(7));
            reviewTag.setLayoutParams(layoutParams);
        }
        avatarView.loadAvatar(user.getAvatar_url(),
                BaseUtil.getDefaultAvatar(user.getSex()), user.getAvatar_frame_info(), false);

        UidTagView uidTagView = (UidTagView) findViewById(R.id.uid_tag_view);
        uidTagView.setTagVisible(true);
        uidTagView.setBadgeVisible(true);
        uidTagView.setUser(user);

        // Each count is built from two parts: the number followed by a newline, then the label.
        // For example, 12 fans becomes "12\n粉丝", with separate colors and sizes for each part.
        setText(R.id.tv_fans, TextStyler.buildStyledText(user.getFollow_me_num() + "\n", "粉丝", "#333333", "#999999", 17, 12, true, false));
        setText(R.id.tv_follow, TextStyler.buildStyledText(user.getMy_follow_num() + "\n", "关注", "#333333", "#999999", 17, 12, true, false));
        setText(R.id.tv_friends, TextStyler.buildStyledText(user.getFriend_num() + "\n", "好友", "#333333", "#999999", 17, 12, true, false));
        // Posts event 37 or 38, which this same fragment receives in onEventMainThread to toggle
        // the fans tip.
        updateFansTip(user.getNew_follow_me_num() > 0);
        // The event built with 39 is handed to the activity through customBus.
        CustomBus customBus = new CustomBus(39);
        customBus(customBus);
        // A warning_status of 1 shows the warning marker, and any other value hides it. The
        // diamond block below follows the same rule.
        if (user.getGold_info() != null) {
            setText(R.id.tv_wallet, user.getGold_info().getTitle());
            setText(R.id.tv_coins, user.getGold_info().getDescription());
            setVisibility(R.id.tv_coins_warning, user.getGold_info().getWarning_status() == 1 ? View.VISIBLE : View.GONE);

        }
        if (user.getDiamond_info() != null) {
            setText(R.id.tv_recharge, user.getDiamond_info().getTitle());
            setText(R.id.tv_diamond, user.getDiamond_info().getDescription());
            setVisibility(R.id.tv_diamond_warning, user.getDiamond_info().getWarning_status() == 1 ? View.VISIBLE : View.GONE);
        }

        // The adapters read from the presenter, so a full refresh picks up the newly loaded user.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        if (topMenuAdapter != null) {
            topMenuAdapter.notifyDataSetChanged();
        }

        // A custom background URL shows the header image. Without one, the image is hidden and the
        // info block falls back to a solid white background.
        if (presenter.getBackground() != null && !TextUtils.isEmpty(presenter.getBackground().getSelf_bg_url())) {
            imageLoader.displayImage(presenter.getBackground().getSelf_bg_url(), backgroundImage, R.mipmap.bg_person_header_default);
            backgroundImage.setVisibility(View.VISIBLE);
        } else {
            backgroundImage.setVisibility(View.GONE);
            infoLayout.setSolidColor(Color.WHITE);
            infoLayout.resetBackground();
        }


        // The main sections are revealed only after the user data has been applied.
        setVisibility(R.id.rl_top_menus, View.VISIBLE);
        setVisibility(R.id.rl_menus, View.VISIBLE);
        setVisibility(R.id.rl_info, View.VISIBLE);
    }

    /**
     * Only posts an event. The actual view change happens in onEventMainThread, which runs only
     * while the fragment is registered.
     */
    public final void updateFansTip(boolean show) {
        if (show) {
            EventBus.getDefault().post(37);
        } else {
            EventBus.getDefault().post(38);
        }
    }
}
