package z.albert.dynamic_auth_f.tab;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import recycler.TabPagerAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import screen.ScreenAdapter;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseActivity;
import com.app.activity.BaseFragment;
import com.app.model.RuntimeData;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.api.BaseApi;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dynamictab.DynamicTabPresenter;
import dynamictab.DynamicTabView;

import z.albert.dynamic_auth_f.R;
import z.albert.dynamic_auth_f.fragment.DynamicFragmentAuth;

import listener.ClickListener;

import threadpool.ThreadPoolManager;

public class DynamicTabFragmentAuth extends BaseFragment implements DynamicTabView {

    public RelativeLayout titleLayout;
    public SlidingTabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;

    public ViewPager viewPager;

    public DynamicTabPresenter presenter;
    public List<TabMenu> tabMenus;
    public ImageView createButton;

    public View unreadView;
    public AnsenTextView unreadCountView;
    public int followTabIndex = -1;
    public boolean refresh = true;


    public final void selectTab(int position) {
        if (tabLayout.getTabCount() > position) {
            tabLayout.hideMsg(position);
            UnreadMsgUtils.setSize(tabLayout.getMsgView(position), DisplayHelper.dp2px(9));
        } else {
            MLog.e("zalbert", "数组下标越界，slidingTabLayout.getTabCount()<position");
        }
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_create_dynamic) {
                //保存发布动态引导时间
                SPManager.getInstance().putLong(RuntimeData.getInstance().getUserId() + "create_dynamic_guide_time", System.currentTimeMillis());
                //发布动态
                presenter.getRouter().openCreateDynamic();
            } else if (v.getId() == R.id.iv_dynamic_unread) {
                //点击通知
                EventBus.getDefault().post(17);
                presenter.getRouter().openDynamicNotice();
            }
        }
    };

    public void finishRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public int getCurrentFragmentIndex() {
        int index = 0;
        if (tabLayout != null) {
            index = tabLayout.getCurrentTab();
        }
        return index;
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null)
            presenter = new DynamicTabPresenter(this);
        return presenter;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewClickListener(createButton, clickListener);
        setViewClickListener(unreadView, clickListener);
    }

    /**
     * 绘制fragment和相应的标题
     *
     * @param tab
     */
    public final void applyTabs(List<TabMenu> tab) {
        if (tab != null && tab.size() > 0) {
            reInitFragments(tab);
        } else {
            feedFragment = DynamicFragmentAuth.newInstance("/api/feeds");
            pagerAdapter.addFragment(feedFragment, "热门");
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public boolean isEmptyLoad = false;

    @Override
    public void onDynamicListLoaded(DynamicListP dynamicList) {
        if (dynamicList != null) {
            BaseApi.getInstance().put("dynamictab", dynamicList);
            applyTabs(dynamicList.getTabs());
        } else {
            if (!isEmptyLoad) {
                applyTabs(null);
                isEmptyLoad = true;
            }
        }
    }

    @Override
    public void customBus(Object bus) {
        if (bus instanceof CustomBus) {
            CustomBus customBus = (CustomBus) bus;
            customBus.getWhat();
            customBus.getWhat();
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).customBus(customBus);
            }
        }
    }

    public final void scrollToTab(int position) {
        if (position >= 0 && tabLayout.getTabCount() > position) {
            tabLayout.showMsg(position, 0);
            tabLayout.setMsgMargin(position, -12.0F, 0.0F);
            UnreadMsgUtils.setSize(tabLayout.getMsgView(position), DisplayHelper.dp2px(9));
        } else {
            MLog.e("zalbert", "数组下标越界，slidingTabLayout.getTabCount()<position");
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_tab_dynamic_auth);
        setShowAd(false);
        super.onCreateContent(savedInstanceState);
        EventBus.getDefault().register(this);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        tabLayout = (SlidingTabLayout) findViewById(R.id.stl_main_dynamic_top);
        viewPager = (ViewPager) findViewById(R.id.vp_container_main_dynamic);
        createButton = (ImageView) findViewById(R.id.iv_create_dynamic);
        unreadView = findViewById(R.id.iv_dynamic_unread);
        unreadCountView = (AnsenTextView) findViewById(R.id.tv_dynamic_unread_count);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter.bind(viewPager, tabLayout);
        new ImageLoader();
        smartRefreshLayout = (SmartRefreshLayout) (rootView).findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        setNeedStatistical(false);
        ScreenAdapter.getInstance().adapt(getActivity(), titleLayout);
        Integer notice = (Integer) presenter.getStorage().getTempData("show_dynamic_notice_count", false);
        if (notice != null && notice > 0) {
            unreadCountView.setText(notice.toString());
            unreadCountView.setVisibility(View.VISIBLE);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == followTabIndex) {
                    selectTab(position);
                    //关注动态，关闭红点
                    presenter.getStorage().put("show_follow_dynamic_notice", false);
                    EventBus.getDefault().post(29);
                    //进到关注动态，保存
                    presenter.getStorage().put("is_in_follow_dynamic", true);
                } else {
                    presenter.getStorage().put("is_in_follow_dynamic", false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Integer what) {
        if (what == 16) {
            Integer notice = (Integer) presenter.getStorage().getTempData("show_dynamic_notice_count", false);
            if (notice != null && notice > 0) {
                unreadCountView.setText(notice.toString());
                unreadCountView.setVisibility(View.VISIBLE);
            } else {
                unreadCountView.setVisibility(View.GONE);
            }
        } else if (what == 17) {
            unreadCountView.setVisibility(View.INVISIBLE);
        } else if (what == 28) {
            // Not on the follow tab: mark it; already on it: reload its feed
            if (tabLayout.getCurrentTab() != followTabIndex && followTabIndex != -1) {
                int size = tabMenus.size();
                if (size > followTabIndex && "/api/feeds/follow".equals(tabMenus.get(followTabIndex).getUrl())) {
                    scrollToTab(followTabIndex);
                }
            } else {
                int tab = tabLayout.getCurrentTab();
                if (tab == followTabIndex) {
                    if ("/api/feeds/follow".equals(tabMenus.get(followTabIndex).getUrl())) {
                        TabMenu tabMenu = tabMenus.get(followTabIndex);
                        if (tabMenu != null && tabMenu.getFragment() != null) {
                            Fragment fragment = tabMenu.getFragment();
                            if (fragment instanceof DynamicFragmentAuth) {
                                if (fragment.isAdded()) {
                                    ((DynamicFragmentAuth) (fragment)).loadTabData();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFinishRefresh() {
        super.onFinishRefresh();
        if (smartRefreshLayout != null && refresh) {
            refresh = false;
            smartRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    smartRefreshLayout.finishRefresh(0);
                }
            });
        }
    }

    @Override
    public void onFirstLoad() {
        className = "DynamicTabFragmentAuth";
        super.onFirstLoad();
        presenter.loadData();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (pagerAdapter != null) {
            List<Fragment> fragmentList = pagerAdapter.getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof BaseFragment) {
                    if (fragment.isAdded()) {
                        ((BaseFragment) fragment).onFragmentVisibleChange(isVisible);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh = true;
        if (tabMenus == null) {
            int position = tabLayout.getCurrentTab();
            if (position == 0) {
                if (feedFragment != null && feedFragment.isAdded()) {
                    feedFragment.loadTabData();
                }
            }
        } else {
            try {
                int position = tabLayout.getCurrentTab();
                TabMenu tabMenu = tabMenus.get(position);
                DynamicFragmentAuth fragment = (DynamicFragmentAuth) tabMenu.getFragment();
                String url = tabMenu.getUrl();
                if ("/api/feeds".equals(url)) {
                    if (fragment.isAdded()) {
                        fragment.loadTabData();
                    }
                } else {
                    if (fragment.isAdded()) {
                        fragment.loadTabData();
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    public DynamicFragmentAuth feedFragment;

    @Override
    public void reInitFragments(final List<TabMenu> tabs) {
        if (!isAdded()) {
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            ThreadPoolManager.getInstance().getMainExecutor().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reInitFragments(tabs);
                }
            }, 100L);
            return;
        }
        if (tabs == null)
            return;
        if (pagerAdapter == null)
            return;
        if (tabs.size() == 0)
            return;
        Fragment fragment;
        tabMenus = tabs;
        for (int i = 0; i < tabs.size(); i++) {
            TabMenu tab = tabs.get(i);
            fragment = pagerAdapter.getFragment(tab);
            if (fragment == null) {
                fragment = new DynamicFragmentAuth(tab, this, tab.getTitle());
            }
            if ("/api/feeds/follow".equals(tab.getUrl())) {
                followTabIndex = i;
            }
            tab.setFragment(fragment);
        }
        pagerAdapter.setTabs(tabs);

        Boolean followNotice = (Boolean) presenter.getStorage().getTempData("show_follow_dynamic_notice", false);
        if (followNotice != null && followNotice) {
            scrollToTab(followTabIndex);
        }

    }
}
