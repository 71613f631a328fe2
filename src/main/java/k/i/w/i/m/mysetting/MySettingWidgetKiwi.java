/*
 * Settings screen widget. It routes taps on fixed rows through one click listener and shows
 * server-provided menu rows in a RecyclerView through MenuAdapter. onMenuClick handles menu taps:
 * mobile and WeChat binding are handled here, and every other menu URL goes to the router. For
 * WeChat binding, WeixinLoginHelper returns tokens to weixinLoginCallback, which passes them to
 * the presenter. After creation, the image cache size is computed on the IO executor and written
 * to its text view on the main executor. The adapter is built with whatever settingPresenter holds
 * when onCreateContent runs, so getPresenter is expected to have run earlier.
 */
package k.i.w.i.m.mysetting;

import result.DownloadResult;

import setting.MenuAdapter;
import setting.SettingPresenter;
import setting.SettingView;

import PresenterContract.Presenter;

import callback.DownloadCallback;

import threadpool.ThreadPoolManager;

import weixin.WeixinLoginHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Menu;
import com.app.util.FileUtil;

import dialog.LogoutDialog;

import listener.ClickListener;

public class MySettingWidgetKiwi extends BaseWidget implements SettingView {

    public SettingPresenter settingPresenter;
    public RecyclerView menuRecyclerView;
    public MenuAdapter menuAdapter;

    public MySettingWidgetKiwi(Context context) {
        super(context);
    }

    public MySettingWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySettingWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_my_setting_kiwi);
        menuRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps the presenter reference passed now. If settingPresenter were still
        // null here, the adapter would hold null.
        menuAdapter = new MenuAdapter(settingPresenter);
        menuRecyclerView.setAdapter(menuAdapter);
    }

    /**
     * The first resume skips the redraw because onCreateContent has just bound a fresh adapter.
     * Each later resume redraws every menu row from the adapter's data.
     */
    public boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume && menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        firstResume = false;
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.rl_about_me) {
                settingPresenter.getRouter().toAboutMe();
            } else if (v.getId() == R.id.tv_logout) {
                // Confirming the dialog refreshes presenter data, and choosing a reason passes its
                // type code to the router's logout. The two callbacks are independent paths.
                new LogoutDialog(getContext(), new LogoutDialog.OnLogoutListener() {
                    @Override
                    public void onConfirm() {
                        settingPresenter.refreshData();
                    }

                    @Override
                    public void onReasonSelected(int type) {
                        settingPresenter.getRouter().logout(type);
                    }
                }).show();
            } else if (v.getId() == R.id.rl_privacy_setting) {
                settingPresenter.getRouter().toPrivacySetting();
            } else if (v.getId() == R.id.rl_blacklist) {
                settingPresenter.getRouter().toBlackList();
            } else if (v.getId() == R.id.rl_beaty) {
                settingPresenter.openBeauty();
            } else if (v.getId() == R.id.rl_feedback) {
                settingPresenter.getRouter().toFeedBack();
            } else if (v.getId() == R.id.rl_teenager) {
                settingPresenter.getRouter().toTeenagersStatus();
            } else if (v.getId() == R.id.rl_account_setting) {
                settingPresenter.getRouter().toAccountSetting();
            } else if (v.getId() == R.id.rl_help_center) {
                // The help centre opens by URL rather than through a dedicated router method like
                // the other rows.
                settingPresenter.getRouter().openUrl("url://m/articles/help");
            }  else if (v.getId() == R.id.rl_noble_setting) {
                settingPresenter.getRouter().toNobleSetting();
            }   else if (v.getId() == R.id.rl_general) {
                settingPresenter.getRouter().toGeneralSetting();
            }
        }
    };

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.rl_help_center, clickListener);
        setViewOnClick(R.id.rl_account_setting, clickListener);
        setViewOnClick(R.id.rl_blacklist, clickListener);
        setViewOnClick(R.id.rl_beaty, clickListener);
        setViewOnClick(R.id.rl_feedback, clickListener);
        setViewOnClick(R.id.rl_noble_setting, clickListener);
        setViewOnClick(R.id.rl_privacy_setting, clickListener);
        setViewOnClick(R.id.rl_about_me, clickListener);
        setViewOnClick(R.id.tv_logout, clickListener);
        setViewOnClick(R.id.rl_teenager, clickListener);
            setViewOnClick(R.id.rl_general, clickListener);
    }

    /**
     * Fetched from the helper's getInstance on the first unbound-WeChat menu tap and reused on
     * later taps.
     */
    public WeixinLoginHelper weixinLogin;

    @Override
    public void onMenuClick(Menu menu) {
        // Menu URLs are matched by exact string. TextUtils.equals returns false for a null URL, so
        // a menu with no URL ends up in the final openUrl branch.
        if(TextUtils.equals(menu.getUrl(),"app://users/bind_mobile")){
            // Bound state is read from the presenter's current user at tap time. A bound account
            // only gets the already-bound toast.
            if(settingPresenter.getUser().isIs_bind_mobile()){
                showToast(R.string.binded);
            }else {
                settingPresenter.getRouter().toBindMobile();
            }
        }else if(TextUtils.equals(menu.getUrl(),"app://users/bind_weixin")){
            if(settingPresenter.getUser().isIs_bind_weixin()){
                showToast(R.string.binded);
            }else{
                if(weixinLogin==null){
                    weixinLogin = WeixinLoginHelper.getInstance(getContext());
                }
                // Loading display is turned off before each request, not just when the helper is
                // first fetched.
                weixinLogin.setShowLoading(false);
                weixinLogin.requestLogin(weixinLoginCallback);
            }
        }else{
            settingPresenter.getRouter().openUrl(menu.getUrl());
        }
    }

    public DownloadCallback weixinLoginCallback = new DownloadCallback() {
        @Override
        public void onResult(String path,final DownloadResult object) {
            // The three values are read by key from the result. Note the call below passes them as
            // token, unionid, openid, which differs from the order they are read here.
            String accessToken=object.getString("access_token");
            String openid=object.getString("openid");
            String unionid=object.getString("unionid");
            settingPresenter.loginWeixin(accessToken,unionid,openid);
        }
    };

    @Override
    public Presenter getPresenter() {
        if (settingPresenter == null) {
            settingPresenter = new SettingPresenter(this);
        }
        return settingPresenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The size is computed off the main thread. The view update is posted back to the main
        // executor because Android views must be changed on the main thread.
        ThreadPoolManager.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final String cacheSize = FileUtil.getCurrentAppCacheSize(FileUtil.getImageCachePath());
                ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        setText(R.id.tv_cache_size, cacheSize);
                    }
                });
            }
        });
    }

    @Override
    public void refreshMenu() {
        // refreshMenu can arrive before onCreateContent has created the adapter, in which case it
        // is skipped.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }
}
