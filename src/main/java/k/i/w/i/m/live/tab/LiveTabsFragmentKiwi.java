/*
 * Hosts the live tab pager, a row of top menu tiles and pull-to-refresh. On first load it asks the
 * presenter for the room tabs and the top menus. onRoomTabsLoaded caches the tabs in BaseApi under
 * "room_tabs" and builds one list fragment per TabMenu, or a single "直播" tab when no tabs arrive.
 * tabMenus is indexed by pager position in refresh handling, page selection and tab selection. A
 * refresh re-triggers loading in the current recommend-style list fragment, and onFinishRefresh
 * closes the indicator once per pull through the isFreshTop flag. Visibility changes are passed to
 * the child fragments and reload the top menus if none are shown.
 */
package k.i.w.i.m.live.tab;

import recycler.TabPagerAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import app.api.BaseApi;

import audio.AudioManager;

import livetabs.LiveTabsPresenter;
import livetabs.LiveTabsView;

import screen.ScreenAdapter;

import com.app.activity.BaseActivity;
import com.app.activity.BaseFragment;
import com.app.model.RuntimeData;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.TabMenu;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import k.i.w.i.m.live.R;
import k.i.w.i.m.live.dialog.LivePrepareDialogKiwi;
import k.i.w.i.m.live.livelist.LiveListFragmentKiwi;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import listener.ClickListener;

import threadpool.ThreadPoolManager;

/**
 * 直播顶部tab切换页
 */
public class LiveTabsFragmentKiwi extends BaseFragment implements LiveTabsView {

    /**
     * Set only for the fallback single tab; onRefresh uses it when tabMenus is empty.
     */
    public LiveListFragmentKiwi liveListFragment;
    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    public HorizontalScrollView tabScrollView;
    /**
     * 顶部按钮布局
     */
    public LinearLayout topMenusLayout;
    public LivePrepareDialogKiwi prepareDialog;
    /**
     * Read from the same room info that initTabs receives, so its positions are used as pager
     * positions.
     */
    public List<TabMenu> tabMenus;
    /**
     * Set on every pull and cleared by the first onFinishRefresh that follows it.
     */
    public boolean isFreshTop = true;

    public LiveTabsPresenter presenter;

    /**
     * Non-null room info always rebuilds the tabs. A null result builds the fallback tab only
     * once, e.g. two null results in a row add a single "直播" tab.
     */
    @Override
    public void onRoomTabsLoaded(LiveRoomP roomInfo) {
        if (roomInfo != null) {
            BaseApi.getInstance().put("room_tabs", roomInfo);
            tabMenus = roomInfo.getTabs();
            initTabs(roomInfo.getTabs());
        } else if (!mHadLoadTabs) {
            initTabs(null);
            mHadLoadTabs = true;
        }
    }

    @Override
    public PresenterContract.Presenter getPresenter() {
        if (null == presenter) {
            presenter = new LiveTabsPresenter(this);
        }
        return presenter;
    }

    public boolean mHadLoadTabs = false;

    /**
     * Returns 0 before the tab strip is bound.
     */
    @Override
    public int getCurrentFragmentIndex() {
        return tabLayout != null ? tabLayout.getCurrentTab() : 0;
    }

    /**
     * 显示顶部按钮
     */
    @Override
    public void showTopMenus(List<TabMenu> tabMenus) {
        // Existing tiles are cleared before the new ones are added. loadTopMenusIfEmpty only
        // requests menus while the layout has no children.
        topMenusLayout.removeAllViews();
        // The width splits the screen after 4dp gaps. Assuming dp2px(4) is 12 on a 1080px screen,
        // three or fewer tiles are (1080-36)/3 = 348px wide and 248px high. With four or more,
        // each is (1080-48)*9/8/4 = 290px wide and 207px high, so four tiles take more than the
        // screen width.
        for (int i = 0; i < tabMenus.size(); i++) {
            final TabMenu item = tabMenus.get(i);
            LinearLayout.LayoutParams params;
            int topWidth;
            if (tabMenus.size() <= 3) {
                topWidth = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(4) * 3) / 3;
            } else {
                topWidth = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(4) * 4) * 9 / 8 / 4;
            }
            int topHeight = topWidth * 75 / 105;
            params = new LinearLayout.LayoutParams(topWidth, topHeight);
            params.setMargins(DisplayHelper.dp2px(2), 0, DisplayHelper.dp2px(2), 0);

            // Inflated without a parent, so the tile's size comes only from the params passed to
            // addView.
            View view = LayoutInflater.from(RuntimeData.getInstance().getContext()).inflate(R.layout.layout_live_top_menu_lanvono, null);
            topMenusLayout.addView(view, params);
            RelativeLayout rl_top_menu = (RelativeLayout) view.findViewById(R.id.rl_top_menu);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            SVGAImageView svga = (SVGAImageView) view.findViewById(R.id.svga);
            // The icon image is always loaded. The SVGA view plays only for URLs ending in
            // ".svga"; otherwise it is made invisible but keeps its layout space.
            imagePresenter.displayImage(item.getIcon_url(), iv_icon);
            if (!TextUtils.isEmpty(item.getIcon_url()) && item.getIcon_url().endsWith(".svga")) {
                svga.playUrl(item.getIcon_url());
            }else{
                svga.setVisibility(View.INVISIBLE);
            }
            view.setTag(item);
            rl_top_menu.setOnClickListener(topMenuClickListener);
        }
    }

    //顶部菜单按钮点击事件
    public ClickListener topMenuClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Opens the tile's URL through the presenter only when the clicked view's tag is a
            // TabMenu; any other tag is ignored.
            if (v.getId() == R.id.rl_top_menu) {
                Object object = v.getTag();
                if (object instanceof TabMenu) {
                    TabMenu item = (TabMenu) object;
                    presenter.openUrl(item.getUrl());
                }
            }
        }
    };

    /**
     * Requests menus only while no tile is present, so repeated visibility changes do not reload a
     * filled row.
     */
    public final void loadTopMenusIfEmpty() {
        if (topMenusLayout != null) {
            if (topMenusLayout.getChildCount() < 1) {
                presenter.loadTopMenus();
            }
        }
    }

    /**
     * Selects the first tab whose code is "live_follow"; does nothing before tabs are loaded or
     * when no such tab exists.
     */
    public void selectFollowTab() {
        if (null == tabMenus || tabMenus.isEmpty()) return;
        for (int i = 0; i < tabMenus.size(); i++) {
            if (TextUtils.equals(tabMenus.get(i).getCode(), "live_follow")) {
                selectTab(i);
                break;
            }
        }
    }

    @Override
    public void customBus(Object object) {
        // Objects that are not CustomBus are dropped; the host activity is cast to BaseActivity
        // before the event is passed on.
        if (object instanceof CustomBus) {
            CustomBus customBus = (CustomBus) object;
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).customBus(customBus);
            }
        }
    }

    /**
     * autoRefresh runs the pull animation and calls onRefresh through the listener set in
     * addViewAction.
     */
    public void refreshContent() {
        if (null != smartRefreshLayout) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_live_tabs_kiwi);
        super.onCreateContent(savedInstanceState);
        tabLayout = (SlidingTabLayout) findViewById(R.id.live_sliding_tab_layout);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.horizontal_srcollview);
        viewPager = (ViewPager) findViewById(R.id.live_viewpager);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is enabled; load-more stays off.
        smartRefreshLayout.setEnableLoadMore(false);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // Keeps up to four pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter.bind(viewPager, tabLayout);

        ImageView searchView = (ImageView) findViewById(R.id.iv_search_live);
        topMenusLayout = (LinearLayout) findViewById(R.id.ll_top_menus);

        setNeedStatistical(false);

        ScreenAdapter.getInstance().adapt(getActivity(), tabScrollView);
    }

    @Override
    public void addViewAction() {
        //设置下拉刷新
        smartRefreshLayout.setOnRefreshListener(this);
        //搜索按钮点击事件
        setViewClickListener(R.id.iv_search_live, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getHelper().toLiveRoomSearch();
            }
        });
        //发起直播点击事件
        setViewClickListener(R.id.iv_start_live, new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                // Ignored while the audio manager reports busy. Any previous dialog is closed
                // before a new one opens, so at most one prepare dialog is held at a time.
                if (AudioManager.getInstance().isBusy()) {
                    return;
                }
                if (prepareDialog != null) {
                    prepareDialog.close();
                    prepareDialog = null;
                }
                prepareDialog = new LivePrepareDialogKiwi(getContext());
                prepareDialog.show();
            }
        });
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops the dialog reference without closing it, so the next start click builds a new
        // dialog without calling close.
        if (null != prepareDialog) {
            prepareDialog = null;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Arms onFinishRefresh so that the next finish collapses the header.
        isFreshTop = true;
        if (tabMenus == null || tabMenus.size() == 0) {
            // With no tab list, only the fallback fragment on tab 0 is reloaded, and only if it is
            // added.
            if (tabLayout.getCurrentTab() == 0) {
                if (liveListFragment != null && liveListFragment.isAdded()) {
                    liveListFragment.onBecomeVisible();
                }
            }
        } else {
            // Any exception, such as an index past the end of tabMenus or a fragment of another
            // type, is swallowed, so that pull reloads nothing.
            try {
                int index = tabLayout.getCurrentTab();
                TabMenu menu = tabMenus.get(index);
                String style = menu.getStyle();
                if ("recommend".equals(style)) {
                    LiveListFragmentKiwi fragment = (LiveListFragmentKiwi) menu.getFragment();
                    if (fragment.isAdded())
                        fragment.onBecomeVisible();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFinishRefresh() {
        super.onFinishRefresh();
        if (smartRefreshLayout != null) {
            // Only the first finish after a pull acts; finishRefresh(0) is posted to run after the
            // current message with no delay.
            if (isFreshTop) {
                isFreshTop = false;
                smartRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        smartRefreshLayout.finishRefresh(0);
                    }
                });
            }
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        // Passes the change only to children that are BaseFragment instances and currently added.
        super.onFragmentVisibleChange(isVisible);
        if (pagerAdapter != null) {
            for (Fragment fragment : pagerAdapter.getFragments()) {
                if (fragment instanceof BaseFragment) {
                    if (((BaseFragment) fragment).isAdded()) {
                        ((BaseFragment) fragment).onFragmentVisibleChange(isVisible);
                    }
                }
            }
        }
        loadTopMenusIfEmpty();
    }

    @Override
    public void onFirstLoad() {
        className = "LiveTabsFragment";
        super.onFirstLoad();
        presenter = (LiveTabsPresenter) getPresenter();
        presenter.loadRoomTabs();
        //加载顶部按钮
        presenter.loadTopMenus();
    }

    @Override
    public void reInitFragments(final List<TabMenu> items) {
        if (!isAdded()) {
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            // This retries every 200 ms until the fragment is added, unless it is destroyed.
            ThreadPoolManager.getInstance().getMainExecutor().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reInitFragments(items);
                }
            }, 200L);
            return;
        }
        // Null or empty items, or a missing pager adapter, leave the tabs unchanged.
        if (items == null || pagerAdapter == null || items.size() == 0) {
            return;
        }

        for (TabMenu item : items) {
            Fragment fragment = pagerAdapter.getFragment(item);
            if (fragment == null) {
                fragment = new LiveListFragmentKiwi(item, this);
            }
            item.setFragment(fragment);
        }
        pagerAdapter.setTabs(items);
        selectRemindTab();
    }

    /**
     * Selects the first tab flagged as remind; this reads tabMenus, not the items just passed to
     * reInitFragments.
     */
    public void selectRemindTab() {
        if (null == tabMenus || tabMenus.isEmpty()) return;
        for (int i = 0; i < tabMenus.size(); i++) {
            if (tabMenus.get(i).isIs_remind()) {
                selectTab(i);
                break;
            }
        }
    }

    /**
     * 初始化TAB页
     */
    public final void initTabs(List<TabMenu> list) {
        // A non-empty list builds one page per tab; a null or empty list adds one fresh fallback
        // list fragment.
        if (list != null && list.size() > 0) {
            reInitFragments(list);
        } else {
            liveListFragment = new LiveListFragmentKiwi();
            pagerAdapter.addFragment(liveListFragment, "直播");
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选中指定TAB页
     */
    public final void selectTab(int index) {
        // Selecting the current tab does nothing; otherwise the tab is switched and its message
        // badge is placed and shown.
        if (index != tabLayout.getCurrentTab()) {
            tabLayout.setCurrentTab(index);
            tabLayout.setMsgMargin(index, -12.0F, 0.0F);
            tabLayout.showMsg(index, 9);
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Indexes tabMenus by pager position and hides the badge once the follow tab is
            // selected.
            TabMenu tabMenu = tabMenus.get(position);
            String code = tabMenu.getCode();

            if (TextUtils.equals(code, "live_follow")) {
                tabLayout.hideMsg(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
