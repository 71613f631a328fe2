/*
 * Builds the family landing page: a card for the user's own family or a create button, an activity
 * banner slider, a search dialog, a rank entry, and tabs of family lists in a ViewPager.
 * getPresenter lazily creates the presenter and the image loader that the later callbacks use.
 * After creation, the widget asks the presenter for banners under the position "family_activity"
 * and for the family. The presenter answers through onBannersLoaded, onTabsLoaded, onFamilyLoaded
 * and showCreateFamily. Pull-to-refresh reloads both the presenter and the current tab's fragment,
 * and either requestDataFinish or refreshCallback ends the spinner. onResume hides the card and
 * refreshes, and onDestroy tears down the sliders and the tab adapter.
 */
package com.draviria.family.list;

import PresenterContract.ImageLoader;

import PresenterContract.Presenter;

import recycler.TabPagerAdapter;

import slider.SliderItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.BaseApi;

import familylist.AvatarListAdapter;
import familylist.DataChangeListener;
import familylist.FamilyChatView;
import familylist.FamilyListPresenter;

import com.app.activity.BaseWidget;
import com.app.dialog.FamilySearchDialog;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.TagInfo;
import com.app.svga.AutoSvgaImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.views.FrameAvatarView;
import com.app.views.LevelView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.flyco.tablayout.SlidingTabLayout;
import com.draviria.family.R;
import com.draviria.family.recommend.FamilyRecommendFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import listener.ClickListener;

public class FamilyListPageWidget extends BaseWidget implements FamilyChatView {

    public FamilyListPresenter presenter;

    /**
     * The image loader is created in getPresenter together with the presenter. onFamilyLoaded uses
     * it without a null check, so getPresenter must run before any family arrives.
     */
    public ImageLoader imageLoader;

    public SliderLayout bannerSlider;
    public TabPagerAdapter tabPagerAdapter;
    public SliderLayout activitySlider;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public FrameAvatarView avatarView;
    public LevelView familyLevelView;
    public LevelView familyLevelSecondView;
    public ImageView lantaRenStatusIcon;
    public TextView nameText;
    public TextView announcementText;
    public TextView memberCountText;
    public TextView vitalityText;
    public AutoSvgaImageView tagSvgaView;
    public ConstraintLayout rootLayout;
    public FamilySearchDialog searchDialog;
    public RecyclerView avatarList;

    public FamilyListPageWidget(Context context) {
        super(context);
    }

    public FamilyListPageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyListPageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clicks are routed by view id, and the actions go through the presenter or its router. An id
     * with no matching branch does nothing.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.view_top_left) {
                finish();
            } else if (id == R.id.iv_search) {
                showSearchDialog();
            } else if (id == R.id.cl_family_root) { //门户跳转
                // The card opens only when the presenter has a selected family. With none
                // selected, the tap is ignored.
                if (presenter.getSelectedFamily() != null) {
                    presenter.getRouter().openFamily(presenter.getSelectedFamily());
                }
            } else if (id == R.id.tv_create_family) { //创建家族
                presenter.createFamily();
            }  else if (id == R.id.icon_family_rank) {
                presenter.getRouter().openRank();
            }
        }
    };

    public SliderItem.OnBannerClickListener bannerClickListener = new SliderItem.OnBannerClickListener() {
        @Override
        public void onBannerClick(SliderItem sliderView) {
            // Banners with a null or empty redirect URL are not clickable in effect, because
            // nothing is opened for them.
            String redirectUrl = sliderView.getRedirectUrl();
            if (!TextUtils.isEmpty(redirectUrl)) {
                presenter.getRouter().openUrl(redirectUrl);
            }
        }
    };

    public final void showSearchDialog() {
        // The dialog is built on first use and reused after that. Only onSearch forwards the
        // keyword to the presenter, and text changes are ignored.
        if (searchDialog == null) {
            searchDialog = new FamilySearchDialog(getContext(), new FamilySearchDialog.OnSearchListener() {
                @Override
                public void onSearch(String keyword) {
                    presenter.search(keyword);
                }

                @Override
                public void onTextChanged(String keyword) {

                }
            });
        }
        searchDialog.show();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_family_list);
        rootLayout = (ConstraintLayout) findViewById(R.id.cl_family_root);
        bannerSlider = (SliderLayout) findViewById(R.id.slider_banner);
        activitySlider = (SliderLayout) findViewById(R.id.slider_activity);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        avatarView = (FrameAvatarView) findViewById(R.id.iv_family_avatar);
        familyLevelView = (LevelView) findViewById(R.id.tv_family_level);
        familyLevelSecondView = (LevelView) findViewById(R.id.tv_family_level1);
        lantaRenStatusIcon = (ImageView) findViewById(R.id.iv_voice_room_status);
        nameText = (TextView) findViewById(R.id.tv_family_name);
        announcementText = (TextView) findViewById(R.id.tv_family_announcement);
        memberCountText = (TextView) findViewById(R.id.tv_person_number);
        vitalityText = (TextView) findViewById(R.id.tv_vitality_number);
        avatarList = (RecyclerView) findViewById(R.id.rv_family_avatar);
        tagSvgaView = (AutoSvgaImageView) findViewById(R.id.svga_tag);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled on this layout, and load-more is switched off.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The title bar is filled in before loading starts.
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        setText(R.id.txt_top_center, "家族");
        // The position code here must equal the one onBannersLoaded checks. A mismatch would make
        // the results be ignored and leave the activity slider unfilled.
        presenter.loadBanners("family_activity");
        presenter.loadFamily();
    }

    @Override
    public void onDestroy() {
        // Each slider is destroyed and then nulled. A late onBannersLoaded then passes null to
        // showBanners, which returns at once instead of touching a destroyed slider.
        if (bannerSlider != null) {
            bannerSlider.destroySlider();
            bannerSlider = null;
        }
        if (tabPagerAdapter != null) {
            tabPagerAdapter.destroy();
        }

        if (activitySlider != null) {
            activitySlider.destroySlider();
            activitySlider = null;
        }
        super.onDestroy();
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.iv_search).setOnClickListener(clickListener);
        findViewById(R.id.tv_create_family).setOnClickListener(clickListener);
        findViewById(R.id.icon_family_rank).setOnClickListener(clickListener);

        // setViewOnClick wires the title-bar views and the family card.
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        setViewOnClick(R.id.cl_family_root, clickListener);
        // Pull gestures reach onRefresh through this widget.
        smartRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onBannersLoaded(List<Banner> banners, String posCode) {
        // Only the "family_activity" position is handled, and any other code is ignored. A null or
        // empty list hides the slider and returns before showBanners, so the old slides stay in
        // place but unseen.
        if (TextUtils.equals("family_activity", posCode)) {
            if (banners == null || banners.size() == 0) {
                setVisibility(R.id.slider_activity, GONE);
                return;
            }
            setVisibility(R.id.slider_activity, VISIBLE);
            showBanners(banners, activitySlider);
        }
    }

    /**
     * Handed to the current tab's fragment during pull-to-refresh, so the fragment's own data load
     * ends the refresh with finishRefresh.
     */
    public DataChangeListener refreshCallback = new DataChangeListener() {
        @Override
        public void onDataChanged() {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh();
            }
        }
    };

    @Override
    public void onTabsLoaded(FamilyListP familyListP) {
        // Tabs are built only once, and only while an activity is attached. Once the adapter
        // exists, later calls do nothing, even if the tab list has changed. The whole response is
        // also stored in BaseApi under "family_list" first. If the response or its tab list is
        // null, the adapter is still created and bound but gets no tabs.
        if (tabPagerAdapter == null && mActivity != null) {
            BaseApi.getInstance().put("family_list", familyListP);
            tabPagerAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager());
            tabPagerAdapter.bind(viewPager, tabLayout);
            if (familyListP != null && familyListP.getTabs() != null) {
                List<TabMenu> tabList = familyListP.getTabs();
                for (TabMenu tabMenu : familyListP.getTabs()) {
                    // A fragment the adapter already holds for a tab is reused, and a new
                    // FamilyRecommendFragment is made only when none exists. For example, with
                    // three tabs and no stored fragments, three new ones are created.
                    Fragment fragment = tabPagerAdapter.getFragment(tabMenu);
                    if (fragment == null) {
                        fragment = FamilyRecommendFragment.newInstance(tabMenu);
                    }
                    tabMenu.setFragment(fragment);
                }
                tabPagerAdapter.setTabs(tabList);
            }
        }

    }

    @Override
    public void onFamilyLoaded(Family family) {
        // A null family only hides the card. The create button is shown by showCreateFamily, not
        // here.
        if (family == null) {
            setVisibility(rootLayout, GONE);
        } else {
            // With a family present, the create button is hidden and the card filled in. The
            // member count is turned into text with String.valueOf.
            setVisibility(R.id.tv_create_family, GONE);
            setVisibility(rootLayout, VISIBLE);
            setText(nameText, family.getName());
            setText(announcementText, family.getDescriptions());
            setText(vitalityText, family.getActive_score_text());
            setText(memberCountText, String.valueOf(family.getUser_num()));
            avatarView.loadAvatar(family.getAvatar_url(), R.mipmap.icon_default_avatar, family.getAvatar_frame_url(),false);
            familyLevelView.setLevel(family.getLevel_info());
            familyLevelSecondView.setLevel(family.getLevel_info());
            TagInfo tagInfo = family.getTag();
            // A tag or a voice room status of 1 moves the card into its tag row layout. In that
            // case the first level view is hidden and the row ll_tags is shown; otherwise it is
            // the other way round. For example, no tag and status 0 gives a visible first level
            // view and a hidden row. Both level views get the level in every case.
            if (tagInfo != null || family.getVoice_room_status() == 1) {
                familyLevelView.setVisibility(GONE);
                setVisibility(R.id.ll_tags, VISIBLE);
            } else {
                familyLevelView.setVisibility(VISIBLE);
                setVisibility(R.id.ll_tags, GONE);
            }
            // The tag view is hidden first and shown again only when a tag exists, so a tag from
            // an earlier load is not left on screen.
            setVisibility(R.id.svga_tag, GONE);
            if (tagInfo != null) {
                setVisibility(R.id.svga_tag, VISIBLE);
                // SVGA tags are played from their URL. Other tags are shown as images, sized from
                // dimensions that BaseUtil reads from the URL. Each dimension is converted with
                // dp2px, so a size of 40 by 20 becomes dp2px(40) by dp2px(20). When no size can be
                // read, the current layout size is kept. The cast assumes the tag view sits in a
                // LinearLayout.
                if (tagInfo.isSvga()) {
                    tagSvgaView.playUrl(tagInfo.getTag_url());
                } else {
                    Size size = BaseUtil.getImageSizeByUrl(tagInfo.getTag_url());
                    if (size != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagSvgaView.getLayoutParams();
                        layoutParams.width = DisplayHelper.dp2px(size.getWidth());
                        layoutParams.height = DisplayHelper.dp2px(size.getHeight());
                        tagSvgaView.setLayoutParams(layoutParams);
                    }
                    imageLoader.displayImage(tagInfo.getTag_url(), tagSvgaView);
                }
            }
            // The voice room icon is shown only for status 1 and hidden for any other value.
            if (family.getVoice_room_status() == 1) {
                setVisibility(R.id.iv_voice_room_status, VISIBLE);
                imageLoader.displayResource(R.mipmap.iocn_voice_room_status, lantaRenStatusIcon);
            } else {
                setVisibility(R.id.iv_voice_room_status, GONE);
            }
            // A new horizontal layout manager and avatar adapter are set on every family load. The
            // adapter takes its data from the presenter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            avatarList.setLayoutManager(linearLayoutManager);
            avatarList.setAdapter(new AvatarListAdapter(presenter));
        }
    }

    @Override
    public void requestDataFinish() {
        // Besides the base class's handling, this ends a running pull-to-refresh. It is the
        // presenter-side path that stops the spinner.
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void refreshLantaRenStatus() {
        // The call goes straight to the router, and the widget itself keeps no state for it.
        presenter.getRouter().refreshLantaRen();
    }

    @Override
    public void showCreateFamily() {
        // Hides the card and shows the create button, which is the reverse of what onFamilyLoaded
        // does for a non-null family.
        setVisibility(rootLayout, GONE);
        setVisibility(R.id.tv_create_family, VISIBLE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Until the tabs have been built, the refresh is ended at once.
        if (tabPagerAdapter == null) {
            refreshLayout.finishRefresh();
            return;
        }

        // The page data and the current tab are reloaded together. The tab's fragment gets
        // refreshCallback, so its own data load can end the spinner as well. The cast assumes
        // every tab page is a FamilyRecommendFragment, which is the kind onTabsLoaded creates when
        // the adapter has none stored.
        presenter.refresh();
        currentFragment = (FamilyRecommendFragment) tabPagerAdapter.getFragment(tabLayout.getCurrentTab());
        if (currentFragment != null) {
            currentFragment.setDataListener(refreshCallback);
            currentFragment.refreshContent();
        }

    }

    /**
     * Holds the tab fragment refreshed most recently. It is set only in onRefresh.
     */
    public FamilyRecommendFragment currentFragment;

    @Override
    public Presenter getPresenter() {
        // The presenter and the image loader are each created at most once, on the first call.
        if (presenter == null) {
            presenter = new FamilyListPresenter(this);
        }
        if (imageLoader == null) {
            this.imageLoader = new ImageLoader(-1);
        }
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card is hidden before each refresh. Among the calls shown, only onFamilyLoaded with
        // a non-null family makes it visible again.
        setVisibility(rootLayout, GONE);
        presenter.refresh();
    }

    public final void showBanners(List<Banner> banners, SliderLayout sliderLayout) {
        if (sliderLayout == null) {
            return;
        }
        // Removing all slides first makes each call replace the slides rather than add to them.
        // Each banner becomes a slide holding its index and redirect URL, which
        // bannerClickListener later reads.
        sliderLayout.removeAllSliders();
        if (banners != null && banners.size() > 0) {
            sliderLayout.setVisibility(VISIBLE);
            for (int i=0; i< banners.size(); i++) {
                SliderItem sliderView = new DiscoverySliderView(getActivity());
                sliderView
                        .setImageUrl(banners.get(i).getImage_url())
                        .setScaleType(ImageView.ScaleType.FIT_XY);

                //add your extra information
                sliderView.setOnBannerClickListener(bannerClickListener);
                sliderView.setPosition(i);
                sliderView.setRedirectUrl(banners.get(i).getRedirect_url());
                sliderLayout.addSlider(sliderView);
            }
        } else {
            // An empty or null list leaves the slider empty and hidden.
            sliderLayout.setVisibility(GONE);
        }
        // With exactly one banner, auto-cycling is stopped and the page indicator is hidden. With
        // two or more banners, the slider keeps its own cycling and indicator settings.
        if (banners != null && banners.size() == 1) {
            sliderLayout.stopAutoCycle();
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }
}
