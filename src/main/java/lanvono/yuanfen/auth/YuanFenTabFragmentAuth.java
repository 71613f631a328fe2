/*
 * Hosts a tab pager: onUserListLoaded passes the loaded tabs to setupTabs, which builds a
 * TabPagerAdapter once and lets reInitFragments create or reuse one child page per tab style.
 * Pull-to-refresh reloads the page on the current tab, using tabMenus when server tabs exist and
 * the stored fragment fields otherwise. The header hides its background image when the app bar
 * fully collapses. The video and audio buttons switch the presenter's bind type, asking first when
 * a different type is already set. EventBus messages set or clear the presenter's action between
 * onCreateContent and onDestroy.
 */
package lanvono.yuanfen.auth;

import recycler.TabPagerAdapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.BaseApi;
import app.userfilter.FilterConditionDialog;

import audio.AudioManager;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.activity.BaseFragment;
import com.app.dialog.ConfirmDialog;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.TabMenu;
import lanvono.yuanfen.AppBarStateTracker;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import lanvono.recommend.RecommendFragmentAuth;
import lanvono.recommend.RecommendFragmentKiwi;

import java.util.List;

import k.i.w.i.m.nearby.NearbyFragment;
import k.i.w.i.m.nearby.NearbyFragmentAuth;
import k.i.w.i.m.positiveenergy.PositiveEnergyFragmentKiwi;

import listener.FragmentDataListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import mvp.YuanFenPresenter;
import mvp.YuanFenTabView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

import threadpool.ThreadPoolManager;

import screen.ScreenAdapter;

public class YuanFenTabFragmentAuth extends BaseFragment
	implements YuanFenTabView, FragmentDataListener {

	public SlidingTabLayout tabLayout;
	public RelativeLayout titleLayout;

	public ViewPager viewPager;
	public YuanFenPresenter presenter;
	public RecommendFragmentAuth recommendFragment;

	// 自管理的ViewPager Adapter
	public TabPagerAdapter fragmentAdapter;
	public List<TabMenu> tabMenus;
	public LinearLayout topMenuLayout;
	/**
	 * Set once the one-tab fallback has been requested for a null list, so later null results do
	 * not repeat it.
	 */
	public boolean fallbackTabsShown = false;
	/**
	 * Set by onDestroy and cleared in onCreateContent; it ends the delayed setupTabs retry loop.
	 */
	private boolean destroyed = false;
	public ImageLoader imageLoader;
	public ImageView topBgImage;
	public SmartRefreshLayout refreshLayout;
	public AppBarLayout appBarLayout;
	/**
	 * Set on each refresh and cleared by the first onFinishRefresh after it, so the extra
	 * finishRefresh(0) is posted once per refresh.
	 */
	public boolean needScrollToTop = true;

	/**
	 * Static forwarders that the inner listeners use to reach the bind methods and views of this
	 * fragment.
	 */
	public static void bindWithoutConfirm(YuanFenTabFragmentAuth yuanFenTabFragment, String type) {
		yuanFenTabFragment.applyBindType(type);
	}

	public static void requestBindType(YuanFenTabFragmentAuth yuanFenTabFragment, String type) {
		yuanFenTabFragment.checkPermissionAndBind(type);
	}

	public static SmartRefreshLayout getRefreshLayout(YuanFenTabFragmentAuth yuanFenTabFragment) {
		return yuanFenTabFragment.refreshLayout;
	}

	public static ImageView getTopBgImage(YuanFenTabFragmentAuth yuanFenTabFragment) {
		return yuanFenTabFragment.topBgImage;
	}

	/**
	 * A user with a home background URL gets a 50 dp bottom margin and that image loaded into
	 * topBgImage; otherwise the margin is 10 dp. It needs topMenuLayout from onCreateContent and
	 * imageLoader from getPresenter.
	 */
	public final void updateTopLayoutMargin() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topMenuLayout
			.getLayoutParams();
		if (presenter.getUserInfo() != null
			&& !TextUtils.isEmpty(presenter.getUserInfo().getHome_bg_url())) {
			layoutParams.setMargins(0, 0, 0, DisplayHelper.dp2px(50));
			imageLoader.displayImage(presenter.getUserInfo().getHome_bg_url(), topBgImage);
		} else {
			layoutParams.setMargins(0, 0, 0, DisplayHelper.dp2px(10));
		}
		topMenuLayout.setLayoutParams(layoutParams);
	}

	public NearbyFragmentAuth nearbyFragment;
	public PositiveEnergyFragmentKiwi positiveEnergyFragment;

	@Override
	public void onUserListLoaded(UserListP userListP) {
		// A null list builds the one-tab fallback at most once; later nulls leave the tabs as they
		// are.
		if (userListP == null) {
			if (!fallbackTabsShown) {
				setupTabs(null);
				fallbackTabsShown = true;
			}
			return;
		}
		// 有数据时更新 Tab
		BaseApi.getInstance().put("yuanfen", userListP);
		List<TabMenu> tabs = userListP.getTabs();
		setupTabs(tabs);
	}

	/**
	 * 安全地初始化 Tabs（只执行一次）
	 */
	public synchronized void setupTabs(final List<TabMenu> tabs) {
		// 安全检查：如果 Fragment 没 attach，延迟处理
		if (!isAdded()) {
			if (destroyed) {
				return;
			}
			// The fragment is not attached yet, and getChildFragmentManager would throw, so this
			// retries every 100 ms. The retry repeats until the fragment is attached or destroyed.
			ThreadPoolManager
				.getInstance()
				.getMainExecutor()
				.postDelayed(new Runnable() {
					@Override
					public void run() {
						setupTabs(tabs);
					}
				}, 100L);
			return;
		}
		if (fragmentAdapter != null) {
			// 已初始化，只更新 Tab
			reInitFragments(tabs);
			return;
		}
		// The adapter is built only once. A later tab list passed to setupTabs goes to
		// reInitFragments from the check above.
		fragmentAdapter = new TabPagerAdapter(getChildFragmentManager());
		fragmentAdapter.bind(viewPager, tabLayout);
		// A null or empty list leaves one recommend page titled 推荐. tabMenus stays null, which is
		// what onRefresh checks to use the fallback fields.
		if (!(tabs != null && tabs.size() > 0)) {
			recommendFragment = new RecommendFragmentAuth();
			fragmentAdapter.addFragment(recommendFragment, "推荐");
			fragmentAdapter.notifyDataSetChanged();
			return;
		}
		// The adapter is set by now, so reInitFragments passes its null check and fills the pages.
		reInitFragments(tabs);
	}

	public ClickListener bindClickListener = new ClickListener() {

		@Override
		public void onNormalClick(View v) {
			if (v.getId() == R.id.iv_video_bind_data) {
				requestBindType(YuanFenTabFragmentAuth.this, "video");
			} else if (v.getId() == R.id.iv_audio_bind_data) {
				requestBindType(YuanFenTabFragmentAuth.this, "audio");
			} else if (v.getId() == R.id.iv_filtrate) {
				// The age filter: once the server has stored the choice, the page that shows reloads.
				new FilterConditionDialog(requireActivity(), (tag, age) -> onRefresh(refreshLayout)).show();
			}
		}
	};

	public final void checkPermissionAndBind(final String type2) {
		// 播放时不能切换
		if (AudioManager.getInstance().isBusy()) {
			return;
		}
		// Denied and force-denied permissions end the request silently; only the granted callback
		// goes on to bind.
		PermissionManager.getInstance()
			.requestPermissions(1, new PermissionCallback() {
				@Override
				public void onPermissionsGranted(int requestCode) {
					String selectedType = presenter.getBindType();

					// No type set yet, or the same type tapped again, binds at once. Only a switch
					// asks first: with audio selected, tapping video shows the stop-voice
					// question.
					if (!TextUtils.isEmpty(selectedType)) {
						if (!TextUtils.equals(type2, selectedType)) {
							// A selected type other than audio or video leaves the text empty, yet
							// the dialog still shows.
							String content = "";
							if (TextUtils.equals(selectedType, "audio")) {
								content = "确定停止语音相亲并进入视频相亲吗？";
							} else if (TextUtils
								.equals(selectedType, "video")) {
								content = "确定停止视频相亲并进入语音相亲吗？";
							}
							// The new type goes into the dialog and comes back in onConfirm, which
							// binds it as the direct path does.
							ConfirmDialog dialog = new ConfirmDialog(
								requireActivity(), content, type2,
								confirmDialogListener);
							dialog.setCancelText("取消");
							dialog.setCancelColor(getResources()
								.getColor(R.color.other_color));
							dialog.setConfirmText("确定");
							dialog.setConfirmColor(-6994946);
							dialog.setInputType(0);
							dialog.show();
						} else {
							bindWithoutConfirm(YuanFenTabFragmentAuth.this, type2);
						}
					} else {
						bindWithoutConfirm(YuanFenTabFragmentAuth.this, type2);
					}
				}

				@Override
				public void onPermissionsDenied(
					int requestCode, List<DeniedPermission> deniedPermissions) {
				}

				@Override
				public void onForceDenied(int requestCode) {
				}
			});
	}

	/**
	 * Every bind path ends here or in onConfirm, and both write the type to the presenter.
	 */
	public final void applyBindType(String mSelectedBindType) {
		presenter.setBindType(mSelectedBindType);
	}

	@Override
	public void onBindTypeSelected(String type) {
		applyBindType(type);
	}

	public ConfirmDialog.TextInputCallback confirmDialogListener =
		new ConfirmDialog.TextInputCallback() {

			@Override
			public void onConfirm(String type, String text) {
				// The type is the one given to the dialog's constructor, so confirming switches to
				// the tapped type. Cancel does only what the interface default does.
				presenter.setBindType(type);
			}

			@Override
			public void onInput(String s1) {

			}

			@Override
			public void onCancel(String type) {
				ConfirmDialog.TextInputCallback.super.onCancel(type);
			}
		};

	@Override
	public void addViewAction() {
		// The tracker hides topBgImage only while the app bar is fully collapsed and shows it
		// again for both expanded and idle.
		refreshLayout.setOnRefreshListener(this);
		setViewClickListener(R.id.iv_video_bind_data, bindClickListener);
		setViewClickListener(R.id.iv_audio_bind_data, bindClickListener);
		setViewClickListener(R.id.iv_filtrate, bindClickListener);
		appBarLayout
			.addOnOffsetChangedListener(new AppBarStateTracker() {
				@Override
				public void onStateChanged(AppBarLayout appBarLayout,
										   State state) {
					if (state == State.COLLAPSED) {
						getTopBgImage(YuanFenTabFragmentAuth.this)
							.setVisibility(View.GONE);
					} else {
						getTopBgImage(YuanFenTabFragmentAuth.this)
							.setVisibility(View.VISIBLE);
					}
				}
			});
	}

	@Override
	public void customBus(Object param) {
		// A CustomBus is forwarded to the host activity, cast to BaseActivity, only while this
		// fragment is attached. Other objects are dropped.
		if (param instanceof CustomBus) {
			CustomBus d = (CustomBus) param;
			if (getActivity() != null) {
				((BaseActivity) getActivity()).customBus(d);
			}
		}
	}

	@Override
	public int getCurrentFragmentIndex() {
		// Returns 0 before onCreateContent has found the tab layout.
		if (tabLayout != null) {
			return tabLayout.getCurrentTab();
		}
		return 0;
	}

	@Override
	public Presenter getPresenter() {
		// The presenter is created once, but imageLoader is replaced on every call.
		if (presenter == null) {
			presenter = new YuanFenPresenter(this);
		}
		imageLoader = new ImageLoader(-1);
		return presenter;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		// The layout is set before super.onCreateContent, and every findViewById below relies on
		// it.
		setContentView(R.layout.fragment_nearby_tab_auth);
		super.onCreateContent(savedInstanceState);
		setShowAd(false);


		// Registration here pairs with the unregister in onDestroy. destroyed is reset so a
		// recreated view allows setupTabs retries again.
		EventBus.getDefault().register(this);
		destroyed = false;
		appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		ScreenAdapter.getInstance().adapt(getActivity(), titleLayout);
		topMenuLayout = (LinearLayout) findViewById(R.id.ll_top_menus);

		tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadMore(false);
		topBgImage = (ImageView) findViewById(R.id.iv_top_bg);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// Keeps up to two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		//不需要统计
		setNeedStatistical(false);
		// Runs last because it needs topMenuLayout, which is found above.
		updateTopLayoutMargin();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(CustomBus customBus) {
		// Code 8 sets the presenter's action from the bus and 6 clears it; other codes are
		// ignored.
		if (customBus.getWhat() == 8) {
			presenter.setAction(customBus.getAction());
		} else if (customBus.getWhat() == 6) {
			presenter.setAction(null);
		}
	}

	@Override
	public void onFinishRefresh() {
		super.onFinishRefresh();
		// The extra finishRefresh(0) is posted so that it runs after the current refresh callback
		// returns.
		if (refreshLayout != null && needScrollToTop) {
			needScrollToTop = false;
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					YuanFenTabFragmentAuth.getRefreshLayout(YuanFenTabFragmentAuth.this)
						.finishRefresh(0);
				}
			});
		}
	}

	@Override
	public void onFirstLoad() {
		// Sets the name first, then starts the presenter's data load.
		className = "YuanFenTabFragment";
		presenter.loadData();
	}

	@Override
	public void onFragmentVisibleChange(boolean show) {
		super.onFragmentVisibleChange(show);
		// Only showing is passed on, and only to added BaseFragment children, so hiding this host
		// does not notify its pages.
		if (show) {
			MLog.d("shizhe", "onFragmentVisibleChange " + show);
			if (fragmentAdapter != null) {
				List<Fragment> fragments = fragmentAdapter.getFragments();
				for (Fragment fragment : fragments) {
					if (fragment instanceof BaseFragment) {
						if (((BaseFragment) fragment).isAdded()) {
							((BaseFragment) fragment)
								.onFragmentVisibleChange(show);
						}
					}
				}
			}
		}
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		needScrollToTop = true;
		// Without server tabs, tab 0 reloads the recommend page and the method ends. Otherwise
		// nearbyFragment is tried, then positiveEnergyFragment.
		if (tabMenus == null) {
			if (tabLayout.getCurrentTab() == 0) {
				if (recommendFragment != null) {

					if (recommendFragment.isAdded()) {
						recommendFragment.reloadData();
					}
					return;
				}
			}
			if (nearbyFragment != null) {

				if (nearbyFragment.isAdded()) {
					nearbyFragment.checkLocationAndLoad();
				}
			} else if (positiveEnergyFragment != null) {
				if (positiveEnergyFragment.isAdded()) {
					positiveEnergyFragment.loadData();
				}
			}
		} else {
			// With server tabs, the current tab index picks the TabMenu. A bad index or a cast
			// that does not match ends in the empty catch, and nothing reloads.
			try {
				TabMenu tabMenu = tabMenus.get(tabLayout.getCurrentTab());
				// The class checks come before the style checks, so a Kiwi recommend page or a
				// plain NearbyFragment is matched before its style.
				if (tabMenu.getFragment() instanceof RecommendFragmentKiwi) {
					((RecommendFragmentKiwi) tabMenu.getFragment()).reloadData();
				} else if (tabMenu.getFragment() instanceof NearbyFragment) {
					((NearbyFragment) tabMenu.getFragment()).loadData();
				} else if ("recommend".equals(tabMenu.getStyle())) {
					RecommendFragmentAuth fragment = (RecommendFragmentAuth) tabMenu
						.getFragment();

					if (fragment.isAdded()) {
						fragment.reloadData();
					}
				} else if ("arthury".equals(tabMenu.getStyle())) {
					PositiveEnergyFragmentKiwi fragment = (PositiveEnergyFragmentKiwi) tabMenu
						.getFragment();

					if (fragment.isAdded()) {
						fragment.loadData();
					}
				} else {
					NearbyFragmentAuth fragment = (NearbyFragmentAuth) tabMenu
						.getFragment();

					if (fragment.isAdded()) {
						fragment.checkLocationAndLoad();
					}
				}
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public void reInitFragments(List<TabMenu> tabs) {
		// Needs the adapter from setupTabs. A null or empty list keeps the current tabs and
		// tabMenus.
		if (tabs == null || fragmentAdapter == null || tabs.size() == 0) {
			return;
		}
		tabMenus = tabs;
		// The pages follow the flavour: this host is the home tab of both.
		boolean auth = BaseApi.getInstance().getRouter().isAuthVersion();
		// A page the adapter already holds for a menu is reused. Only when it returns null is a
		// new page built; in the auth flavour the new page is also stored in the field that
		// onRefresh uses without tabs. Styles other than recommend, near and arthury get no
		// fragment set.
		for (TabMenu menu : tabs) {
			if ("recommend".equals(menu.getStyle())) {
				Fragment fragment = fragmentAdapter.getFragment(menu);
				if (fragment == null) {
					fragment = auth ? (recommendFragment = new RecommendFragmentAuth(menu, this)) : new RecommendFragmentKiwi(menu, this);
				}
				menu.setFragment(fragment);
			} else if ("near".equals(menu.getStyle())) {
				Fragment fragment = fragmentAdapter.getFragment(menu);
				if (fragment == null) {
					fragment = auth ? (nearbyFragment = new NearbyFragmentAuth(menu, this)) : new NearbyFragment(menu, this);
				}
				menu.setFragment(fragment);
			} else if ("arthury".equals(menu.getStyle())) {
				Fragment fragment = fragmentAdapter.getFragment(menu);
				if (fragment == null) {
					fragment = positiveEnergyFragment = new PositiveEnergyFragmentKiwi(menu, this);
				}
				menu.setFragment(fragment);
			}
		}
		// Called after the loop, so each recognised menu already carries its fragment.
		fragmentAdapter.setTabs(tabs);
	}
}
