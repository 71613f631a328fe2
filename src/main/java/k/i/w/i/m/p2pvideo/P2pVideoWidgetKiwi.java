/*
 * Shows a video screen with a banner carousel above a pager of user-list fragments, plus a
 * one-time guide overlay. onAfterCreate sizes the banner and asks the presenter for banners and
 * the user list, and the presenter answers through showBanners and onUserListLoaded. The user list
 * can supply server tab menus, each bound to a recommend or nearby fragment. When the list is
 * null, two default fragments are used and tabMenus stays null. Pull-to-refresh reloads the
 * fragment of the visible tab and ends the spinner after 1.5 seconds. A newly created recommend
 * fragment's data listener can trigger the guide, which is added to the window's decor view and
 * removed when tapped.
 */
package k.i.w.i.m.p2pvideo;

import PresenterContract.Presenter;

import recycler.TabPagerAdapter;

import p2pvideomvp.P2pVideoPresenter;
import p2pvideomvp.P2pVideoView;

import slider.SliderItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.BaseApi;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.DisplayHelper;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import k.i.w.i.m.nearby.P2pNearbyFragmentKiwi;
import k.i.w.i.m.recommend.P2pRecommendFragmentKiwi;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/** * 包名 k.i.w.i.m.p2pvideo */
public class P2pVideoWidgetKiwi extends BaseWidget implements P2pVideoView {

    public SliderLayout bannerSlider;
    public P2pVideoPresenter presenter;
    public TabPagerAdapter pagerAdapter;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public P2pRecommendFragmentKiwi recommendFragment;
    public P2pNearbyFragmentKiwi nearbyFragment;
    public FrameLayout rootFrame;
    public ViewGroup guideView;
    public ImageView callKnowImage;
    /**
     * Set only once a null user list has produced the default tabs, so repeated null results do
     * not rebuild them.
     */
    public boolean tabsLoaded = false;
    /**
     * Server tab menus in pager order. Null means the default two-fragment layout is in use, and
     * onRefresh checks this to choose how to refresh.
     */
    public List<TabMenu> tabMenus;

    public P2pVideoWidgetKiwi(Context context) {
        super(context);
    }

    public P2pVideoWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public P2pVideoWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        // This relies on smartRefreshLayout having been found in onCreateContent.
        smartRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new P2pVideoPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        ViewGroup.LayoutParams layoutParams = bannerSlider.getLayoutParams();
        // The banner is the screen width minus 20dp and 89dp tall. At density 3 on a 1080px
        // screen, that gives 1020 by 267 pixels.
        layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20));
        layoutParams.height = DisplayHelper.dp2px(89);
        bannerSlider.setLayoutParams(layoutParams);

        presenter.loadBanners();

        presenter.loadUserList();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.p2pvideo_widget_kiwi);
        bannerSlider = (SliderLayout) findViewById(R.id.slider);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to two pages on each side of the current one alive, so both default tabs stay
        // created while swiping.
        viewPager.setOffscreenPageLimit(2);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without server tabs, tab 0 means recommend and any other tab means nearby. If that
        // fragment is not attached yet, it is skipped and the delayed call below is still
        // scheduled.
        if (tabMenus == null) {
            if (tabLayout.getCurrentTab() == 0 && (null != recommendFragment)) {
                if (recommendFragment.isAdded()) {
                    recommendFragment.requestData();
                }
            } else if (null != nearbyFragment) {
                if (nearbyFragment.isAdded()) {
                    nearbyFragment.refreshAdapter();
                }
            }
        } else {
            refreshCurrentTab();
        }

        // The spinner is closed after a fixed 1.5-second delay, not when the fragment finishes
        // loading.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.finishRefresh();
            }
        }, 1500L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the slider makes a later showBanners call return early instead of touching the
        // destroyed slider.
        if (bannerSlider != null) {
            bannerSlider.destroySlider();
            bannerSlider = null;
        }

        if (tabMenus != null) {
            for (TabMenu tabMenu : tabMenus) {
                tabMenu.destroy();
            }
            tabMenus.clear();
        }
    }

    @Override
    public void onUserListLoaded(UserListP p) {
        // A null result falls back to the default fragments once. A non-null result is stored in
        // BaseApi under p2pvideo and its tabs are passed on; null or empty tabs there also lead to
        // the defaults if no pager exists yet.
        if (p == null) {
            if (!tabsLoaded) {
                initTabs(null);
                tabsLoaded = true;
            }
            return;
        }
        BaseApi.getInstance().put("p2pvideo", p);
        initTabs(p.getTabs());
    }

    @Override
    public void showBanners(List<Banner> banners) {
        if (bannerSlider != null) {
            // Old slides are cleared first, so each call replaces the whole carousel. Each slide's
            // position is its banner index.
            bannerSlider.removeAllSliders();
        } else {
            return;
        }
        if (null != banners && banners.size() > 0) {
            bannerSlider.setVisibility(View.VISIBLE);
            for (int i = 0; i < banners.size(); ++i) {
                SliderItem sliderView = new DiscoverySliderView(getActivity());
                sliderView.setImageUrl(banners.get(i).getImage_url()).setScaleType(ImageView.ScaleType.FIT_XY);
                sliderView.setOnBannerClickListener(bannerClickListener);
                sliderView.setPosition(i);
                sliderView.setRedirectUrl(banners.get(i).getRedirect_url());
                bannerSlider.addSlider(sliderView);
            }
        } else {
            bannerSlider.setVisibility(View.GONE);
        }
        // With a single banner, auto-cycling is stopped and the page indicator is hidden.
        if (null != banners && banners.size() == 1) {
            bannerSlider.stopAutoCycle();
            bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }

    public SliderItem.OnBannerClickListener bannerClickListener = new SliderItem.OnBannerClickListener() {
        @Override
        public void onBannerClick(SliderItem slider) {
            String url = slider.getRedirectUrl();
            if (!TextUtils.isEmpty(url)) {
                // An empty redirect URL does nothing. shouldIgnoreBanner returns false here, so
                // every non-empty URL is opened unless a subclass overrides it.
                if (shouldIgnoreBanner(slider)) return;
                presenter.getRouter().openUrl(url);
            }
        }
    };

    /**
     * A subclass can override this to veto a banner click; this class vetoes none.
     */
    public boolean shouldIgnoreBanner(SliderItem slider) {
        return false;
    }

    public OnClickListener guideClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click is handled only when the view has one of the two guide ids. The overlay is
            // then hidden and removed from the decor view.
            if (v.getId() == R.id.rl_video_goddess_guide || v.getId() == R.id.rl_video_call_guide) {
                guideView.setVisibility(View.GONE);
                hideGuide();
            }
        }
    };

    /**
     * The pager is built only on the first call; later calls only bind their tabs. With non-empty tabs,
     * server menus are used and the tab bar is hidden when only one exists. Otherwise the two
     * default fragments are added, tabMenus stays null, and no guideTrigger is attached.
     */
    public void initTabs(List<TabMenu> tabs) {
        if (pagerAdapter != null) {
            bindTabMenus(tabs);
            return;
        }
        pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
        pagerAdapter.bind(viewPager, tabLayout);

        if (tabs != null && tabs.size() > 0) {
            bindTabMenus(tabs);
            if (tabs.size() == 1 && tabLayout != null) {
                tabLayout.setVisibility(View.GONE);
            } else {
                if (tabLayout != null) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        recommendFragment = new P2pRecommendFragmentKiwi();
        pagerAdapter.addFragment(recommendFragment, "推荐");
        nearbyFragment = new P2pNearbyFragmentKiwi();
        pagerAdapter.addFragment(nearbyFragment, getString(R.string.nearby_person));
        pagerAdapter.notifyDataSetChanged();
    }

    public void bindTabMenus(List<TabMenu> tabs) {
        if (tabs == null || pagerAdapter == null || tabs.size() == 0){
            return;
        }
        // The list is kept by reference. onDestroy destroys each menu and then clears it.
        this.tabMenus = tabs;
        for (TabMenu tab : tabs) {
            if ("recommend".equals(tab.getStyle())) {
                // An existing fragment for the tab is reused from the adapter. Only a newly
                // created recommend fragment gets guideTrigger as its data listener, and each
                // field points to the most recently created fragment of its style.
                Fragment fragment = pagerAdapter.getFragment(tab);
                if (fragment == null) {
                    fragment = recommendFragment = P2pRecommendFragmentKiwi.newInstance(tab);
                    recommendFragment.setDataListener(guideTrigger);
                }
                tab.setFragment(fragment);
                continue;
            }

            if ("near".equals(tab.getStyle())) {
                Fragment fragment = pagerAdapter.getFragment(tab);
                if (fragment == null) {
                    fragment = nearbyFragment = P2pNearbyFragmentKiwi.newInstance(tab);
                }
                tab.setFragment(fragment);
                continue;
            }

        }
        // Menus whose style is neither recommend nor near get no fragment set here but are still
        // passed to the adapter.
        pagerAdapter.setTabs(tabs);
    }

    public final void refreshCurrentTab() {

        try {
            // The current tab index picks the menu. near uses the nearby fragment, and any other
            // style is treated as recommend. Any exception, such as an index outside tabMenus or a
            // fragment of another type, is caught and ignored, and the refresh then does nothing.
            int current = tabLayout.getCurrentTab();
            TabMenu tab = tabMenus.get(current);
            if ("near".equals(tab.getStyle())) {
                P2pNearbyFragmentKiwi nearbyFragment = (P2pNearbyFragmentKiwi) tab.getFragment();
                if (nearbyFragment.isAdded()) {
                    nearbyFragment.refreshAdapter();
                }
            } else {
                P2pRecommendFragmentKiwi recommendFragment = (P2pRecommendFragmentKiwi) tab.getFragment();
                if (recommendFragment.isAdded()) {
                    recommendFragment.requestData();
                }
            }
        } catch (Exception e) {

        }

    }

    public interface OnGuideTriggerListener {
        void onTrigger();
    }

    public OnGuideTriggerListener guideTrigger = new OnGuideTriggerListener() {
        @Override
        public void onTrigger() {
            // The guide shows at most once per guideShown flag and never when video_goddess_status
            // is 1. The flag is set before showing, so repeated triggers do nothing.
            if (!presenter.isGuideShown() && presenter.getUser().getVideo_goddess_status() != 1) {
                presenter.setGuideShown(true);
                showGuide();
            }
        }
    };

    public final void layoutGuide() {
        if (presenter.getUser().isMan()) {
            callKnowImage = guideView.findViewById(R.id.iv_video_call_know);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) callKnowImage.getLayoutParams();
            // Example at density 3 on a 1080px screen: (1080 - 93) / 2 gives an image height of
            // about 493. With the pager top at 300 and a 72px status bar, the top margin is 300 +
            // 72 + 493 - 120 = 745.
            int imageHeight = (int)((DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(31)) / 2 * 1.0f);
            params.topMargin = viewPager.getTop() + DisplayHelper.getStatusBarHeight(getContext()) + imageHeight - DisplayHelper.dp2px(40);
            callKnowImage.setLayoutParams(params);
        } else {
            RelativeLayout goddessRl = guideView.findViewById(R.id.rl_video_goddess_guide);
            // The overlay covers the whole decor view, so padding by the status bar height keeps
            // its content below the bar.
            goddessRl.setPadding(0, DisplayHelper.getStatusBarHeight(getContext()), 0, 0);
        }

        guideView.setOnClickListener(guideClickListener);
    }

    public final void showGuide() {
        // guideView must be assigned and added before layoutGuide runs, because layoutGuide reads
        // it.
        rootFrame = (FrameLayout) getActivity().getWindow().getDecorView();
        if (rootFrame != null) {
            guideView = (ViewGroup)LayoutInflater.from(getContext()).inflate(
                    presenter.getUser().isMan() ? R.layout.layout_video_call_guide_kiwi : R.layout.layout_video_goddess_guide_kiwi, null);
            rootFrame.addView(guideView);
            layoutGuide();
        }
    }

    public void hideGuide() {
        // This assumes showGuide has run, since rootFrame and guideView are set only there.
        rootFrame.removeView(guideView);
    }
}
