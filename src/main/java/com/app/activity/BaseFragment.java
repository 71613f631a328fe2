/*
 * A base fragment that links a pull-to-refresh layout to itself, requests ad data when it becomes
 * visible, and shows the ads that come back as a banner, a dialog or a floating view inside its
 * root view. It also offers view helpers that ignore missing views, image helpers and per-user
 * preference flags. fishPresenter is created lazily in pullAdData and released in onDestroy.
 * adFloatView is set in onAdFloat and later updated by a local broadcast receiver that is
 * registered at most once. smartRefreshLayout must be assigned before addViewAction runs, and
 * onCreate must run before the image helpers are used.
 */
package com.app.activity;

import PresenterContract.Presenter;
import PresenterContract.FamilyChatView;
import PresenterContract.ImageLoader;

import ad.AdListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.base.R;
import com.app.dialog.AdDialog;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Fish;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import adview.PkContributionAdapter;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import slider.SliderItem;

public class BaseFragment extends SimpleCoreFragment implements AdListener, OnRefreshLoadMoreListener {
    /**
     * Page-level ad switch. pullAdData checks it after the app-wide config switch, and onAdFloat
     * checks it before registering the receiver.
     */
    private boolean showAd = true;
    private boolean needStatistical = true;
    /**
     * Guard so the drag-direction receiver is registered at most once per fragment instance.
     */
    private boolean isAlreadyRegisterReceiver = false;

    /**
     * Passed with className to requestAdList. It is public so a subclass can change it before ads
     * are pulled.
     */
    public int top = 1;
    /**
     * Key sent with both ad requests. It stays null unless a subclass assigns it.
     */
    public String className;
    public FamilyChatView fishPresenter;
    public ImageLoader imagePresenter; //图片显示
    /**
     * Subclasses assign this. If it is still null when addViewAction runs, no refresh listener is
     * attached, and requestDataFinish does nothing.
     */
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * Holds the most recent floating ad view. Each onAdFloat call replaces it, and the broadcast
     * receiver forwards the drag trend to whichever view is current.
     */
    private PkContributionAdapter adFloatView = null;

    @Override
    public Presenter getPresenter() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display helpers below dereference this, so calling them before onCreate would fail.
        imagePresenter = new ImageLoader(-1);

    }

    /**
     * 添加事件监听
     */
    @Override
    public void addViewAction() {
        if (smartRefreshLayout != null) {
            // Both pull-to-refresh and load-more gestures are routed to the empty callbacks below,
            // which subclasses override.
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {

    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    /**
     * Whether the statistics part counts this page's views; a tab host that counts its pages
     * itself turns it off.
     */
    public void setNeedStatistical(boolean needStatistical) {
        this.needStatistical = needStatistical;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is un-hidden, ads are requested again.
        if (!hidden) {
            pullAdData();
        }
    }

    public void pullAdData() {
        // The presenter is created lazily with this fragment passed in. After onDestroy nulls it,
        // a later call builds a new one.
        if (fishPresenter == null) {
            fishPresenter = new FamilyChatView(this);
        }
        MLog.d("rowan", "pullAdData showAd:" + fishPresenter.getAppConfig().showAd + " showAd:" + showAd);
        // Two switches are checked in order: the app config first, then the page flag. If the
        // config allows ads but setShowAd(false) was called, the method returns before either
        // request.
        if (!fishPresenter.getAppConfig().showAd) {
            MLog.i("rowan", getClass().getName() + " 当前APP不显示广告");
            return;
        }
        if (!showAd) {
            MLog.i("rowan", getClass().getName() + " 当前页面不显示广告");
            return;
        }
        // Both requests use the same className. top only affects the list request.
        fishPresenter.requestPageAd(className);
        fishPresenter.requestAdList(this.top, className);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read after super, so it reflects the value that was just set. Only the transition to
        // visible triggers a pull.
        if (getUserVisibleHint()) {
            pullAdData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 处理Slider广告
     */
    public boolean adSliderClick(SliderItem item) {
        // Reads back the Fish that saveSliderFish stored under "fishObj". It returns true only
        // when both the fish and fishPresenter exist, so a false result leaves the click for the
        // caller to handle.
        Bundle bundle = item.getBundle();
        if (bundle != null) {
            Fish fish = (Fish) bundle.getSerializable("fishObj");
            if (fish != null && fishPresenter != null) {
                fishPresenter.clickAd(fish);
                return true;
            }
        }
        return false;
    }

    /**
     * 本地处理Slider广告数据
     */
    public void saveSliderFish(SliderItem item, Fish fish) {
        // A fresh Bundle replaces any bundle the item already had.
        Bundle bundle = new Bundle();
        bundle.putSerializable("fishObj", fish);
        item.setBundle(bundle);
    }

    /**
     * 调用完请求完成方法
     */
    public void requestDataFinish(boolean isLastPage) {
        // When the activity is no longer usable, the refresh layout is left untouched.
        if (Util.isActivityUseable(activity)) {
            if (smartRefreshLayout != null) {
                // Both the load-more and refresh states are ended, whichever gesture started the
                // request.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                if (isLastPage) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    // On the last page the no-more-data footer is shown briefly and hidden again
                    // after 3000 ms.
                    final View classicsfooter = smartRefreshLayout.findViewById(R.id.classicsfooter);
                    if (null != classicsfooter) {
                        classicsfooter.setVisibility(View.VISIBLE);
                        classicsfooter.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                classicsfooter.setVisibility(View.INVISIBLE);
                            }
                        }, 3000);
                    }
                } else {
                    // Clears an earlier no-more-data state so load-more works again after a
                    // refresh.
                    smartRefreshLayout.resetNoMoreData();
                }
            }
        }
    }

    public final void setViewClickListener(int id, View.OnClickListener l) {
        // This and the following helpers silently skip an id or view that is absent.
        View vi = (View) findViewById(id);
        if (vi != null) {
            vi.setOnClickListener(l);
        }
    }

    public final void setViewClickListener(View v, View.OnClickListener l) {
        if (v != null) {
            v.setOnClickListener(l);
        }
    }

    public final void setSelected(int id, boolean selected) {
        setSelected(findViewById(id), selected);
    }

    public final void setSelected(View v, boolean selected) {
        if (v != null) {
            v.setSelected(selected);
        }
    }

    public final void setText(int id, int resId) {
        // Resolves the string resource and delegates to the CharSequence overload.
        setText(id, getResString(resId));
    }

    public final void setText(int id, CharSequence text) {
        TextView view = (TextView) findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }

    public final void setVisibilityText(int id, String text) {
        // Null or empty text hides the view with GONE. For example, "" gives GONE, while "Hi"
        // makes the view VISIBLE and sets the text.
        if (TextUtils.isEmpty(text)) {
            setVisibility(id, View.GONE);
        } else {
            setVisibility(id, View.VISIBLE);
            setText(id, text);
        }
    }

    public final void setText(TextView view, int resId) {
        if (view != null) {
            view.setText(getResString(resId));
        }
    }

    public final void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public final void setVisibility(int id, int visibility) {
        View vi = (View) findViewById(id);
        if (vi != null) {
            vi.setVisibility(visibility);
        }
    }

    public final void setVisibility(int id, boolean visibility) {
        View vi = (View) findViewById(id);
        if (vi != null) {
            // The boolean overloads map false to GONE, not INVISIBLE.
            vi.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public final void setVisibility(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    public final void setVisibility(View v, boolean visibility) {
        if (v != null) {
            v.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public final boolean isVisibility(int id) {
        View vi = findViewById(id);
        // A missing view gives false, and both INVISIBLE and GONE count as not visible.
        return vi != null ? vi.getVisibility() == View.VISIBLE : false;
    }


    public final void notifyDataSetChanged(RecyclerView.Adapter adapter) {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void notifyItemChanged(RecyclerView.Adapter adapter, int postion) {
        // A negative position such as -1 is ignored instead of being passed to the adapter.
        if (null != adapter && postion >= 0) {
            adapter.notifyItemChanged(postion);
        }
    }

    /**
     * Empty hook for subclasses, like customBus below.
     */
    public void reInitFragments(List<TabMenu> tabDataList) {
    }

    public void customBus(Object object) {
    }

    /**
     * 简单图片设置
     */
    public void displayImageWithCacheable(int viewId, String url,
                                          int resourceId) {
        // When the view is absent, no image load starts.
        ImageView imageView = (ImageView) findViewById(viewId);
        if (imageView != null) {
            imagePresenter.displayWithCacheable(url, imageView, resourceId);
        }
    }



    public void displayImageCircle(int viewId, String url,
                                   int resourceId) {
        ImageView imageView = (ImageView) findViewById(viewId);
        if (imageView != null) {
            imagePresenter.displayCircle(url, imageView, resourceId);
        }
    }

    public void setCamera(boolean isOpen) {
        // The key is the user id joined with "open_camera", so each user has a separate flag; for
        // example, id 42 gives "42open_camera".
        SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", isOpen);
    }

    private void setNextPayNoTip() {
        SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "pay_diamonds_no_tip_next", true);
    }

    public boolean getNextPayNoTip() {
        // Reads the same per-user key that setNextPayNoTip writes, and gives false when nothing
        // was stored.
        return SPManager.getInstance().getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "pay_diamonds_no_tip_next", false);
    }

    @Override
    public void onAdBanner(List<Fish> fishList) {
        // A null or empty list shows nothing. Otherwise only the first Fish is used for the
        // banner.
        if (fishList == null || fishList.isEmpty()) {
            return;
        }
        FragmentActivity fragmentActivity = getActivity();
        // When the fragment is detached, it falls back to the current activity held by
        // RuntimeData. If both are null, nothing is shown.
        if (getActivity() == null) {
            fragmentActivity = RuntimeData.getInstance().getCurrentActivity();
        }
        if (fragmentActivity == null) {
            return;
        }
        PkContributionAdapter adBannerView = new PkContributionAdapter(fragmentActivity, fishPresenter, fishList.get(0));
        // The banner is attached inside this fragment's root view, which must be a ViewGroup.
        adBannerView.showBanner((ViewGroup) rootView);
    }

    @Override
    public void onAdDialog(Fish fish) {
        FragmentActivity fragmentActivity = getActivity();
        if (getActivity() == null) {
            fragmentActivity = RuntimeData.getInstance().getCurrentActivity();
        }
        if (fragmentActivity == null) {
            return;
        }
        // A new dialog is built for every call.
        AdDialog adDialog = new AdDialog(fragmentActivity, fishPresenter);
        adDialog.showFish(fish);
    }

    @Override
    public void onAdFloat(Fish fish) {
        FragmentActivity fragmentActivity = getActivity();
        if (getActivity() == null) {
            fragmentActivity = RuntimeData.getInstance().getCurrentActivity();
        }
        if (fragmentActivity == null) {
            return;
        }
        adFloatView = new PkContributionAdapter(fragmentActivity, fishPresenter, fish);
        // The float is placed in the root view using the svga_ad_float id.
        adFloatView.showFloat((ViewGroup) rootView, R.id.svga_ad_float);
        // The receiver is registered only when page ads are allowed, it has not been registered
        // yet, and the ad type is "float_window". The flag is set first, so later float ads skip
        // registration.
        if (showAd && !isAlreadyRegisterReceiver && fish.getType().equals("float_window")) {
            isAlreadyRegisterReceiver = true;
            registerReceiver();

        }

    }

    public void registerReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext());
        IntentFilter filter = new IntentFilter();
        // Listens only for the list-refresh-direction action.
        filter.addAction("action.list.refresh.direction");
        broadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to false when the sender omits the extra.
            boolean isDragMoveTrendDown = intent.getBooleanExtra("isDragMoveTrendDown", false);
            // Only a fragment that is currently visible forwards the drag trend. Hidden fragments
            // ignore the broadcast.
            if (getUserVisibleHint()) {//fragment处于显示状态
                if (null != adFloatView) {
                    adFloatView.setDragMoveTrendDown(isDragMoveTrendDown);
                }
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        }
        // The presenter is released and nulled, so a later pullAdData call starts with a new one.
        if (null != fishPresenter) {
            fishPresenter.release();
            fishPresenter = null;
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onFinishRefresh() {

    }

}
