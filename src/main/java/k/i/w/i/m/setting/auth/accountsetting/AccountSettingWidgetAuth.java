/*
 * Account settings screen with a RecyclerView of menu rows from the presenter, a cancel-account
 * entry, and a cache-size row with a clear action. Menu taps go to onMenuClick, which handles
 * mobile and WeChat binding here and sends every other URL to the router. A WeChat authorisation
 * result comes back through weChatLoginListener and goes to the presenter. After a confirm dialog,
 * clearing the cache runs on the IO executor and posts its UI updates back to the main executor.
 * The list is redrawn on data changes and on every resume after the first.
 */
package k.i.w.i.m.setting.auth.accountsetting;

import result.DownloadResult;

import PresenterContract.Presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.DialogHelper;
import com.app.model.protocol.bean.Menu;
import com.app.util.BaseUtil;
import com.app.util.FileUtil;

import k.i.w.i.m.setting.auth.R;

import accountpage.AccountSettingAdapter;
import accountpage.AccountSettingPresenter;
import accountpage.AccountSettingView;

import callback.DownloadCallback;

import listener.ClickListener;

import threadpool.ThreadPoolManager;

import weixin.WeixinLoginHelper;

public class AccountSettingWidgetAuth extends BaseWidget implements AccountSettingView {
    public AccountSettingPresenter presenter;

    public RecyclerView recyclerView;

    public AccountSettingAdapter menuAdapter;

    /**
     * Stays true until the first onResume finishes, so that call can be told apart from later
     * returns to the screen.
     */
    public boolean firstResume = true;

    public AnsenTextView writeOffText;

    public WeixinLoginHelper weChatAuth;

    /**
     * The cancel-account text and its row open the same cancel page; any other clicked id does
     * nothing here.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_write_off || v.getId() == R.id.rl_write_off) {
                presenter.getRouter().openUrl("url://m/users/cancel");
            } else if (v.getId() == R.id.rl_clear_cache) {
                showClearCacheDialog();
            }
        }
    };

    public AccountSettingWidgetAuth(Context context) {
        super(context);
    }

    public AccountSettingWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountSettingWidgetAuth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void showClearCacheDialog() {
        // The string clear_cache is the dialog id that is passed back to clearCacheListener's
        // callbacks.
        new ConfirmDialog(getContext(), getString(R.string.confirm_clear_cache), "clear_cache", clearCacheListener).show();
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.rl_clear_cache, clickListener);
        setViewOnClick(R.id.tv_write_off, clickListener);
        setViewOnClick(R.id.rl_write_off, clickListener);
    }

    @Override
    public void onMenuClick(Menu menu) {
        // A bind row that is already bound only shows a toast; an unbound one starts the bind flow
        // instead of following the row's URL.
        if (TextUtils.equals(menu.getUrl(), "app://users/bind_mobile")) {
            if (presenter.getUser().isIs_bind_mobile()) {
                showToast(R.string.binded);
            } else {
                presenter.getRouter().toBindMobile();
            }
        } else if (TextUtils.equals(menu.getUrl(), "app://users/bind_weixin")) {
            if (presenter.getUser().isIs_bind_weixin()) {
                showToast(R.string.binded);
            } else {
                // The helper is fetched once and reused. Loading display is reset and the
                // authorisation is asked for on every tap.
                if (null == weChatAuth) {
                    weChatAuth = WeixinLoginHelper.getInstance(getContext());
                }
                weChatAuth.setShowLoading(false);
                weChatAuth.requestLogin(weChatLoginListener);
            }
        } else {
            presenter.getRouter().openUrl(menu.getUrl());
        }
    }

    @Override
    public Presenter getPresenter() {
        if (null == presenter)
            presenter = new AccountSettingPresenter(this);
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_account_setting_auth);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built with the presenter, so the presenter must already exist at this
        // point; the same holds for the getUser calls below.
        menuAdapter = new AccountSettingAdapter(presenter);
        recyclerView.setAdapter(menuAdapter);

        writeOffText = findViewById(R.id.tv_write_off);
        if (writeOffText != null) {
            // The selected state is on only when status equals 5; the text keeps the layout's
            // default when status_text is null or empty.
            writeOffText.setSelected(presenter.getUser().getStatus() == 5);
            if (!TextUtils.isEmpty(presenter.getUser().getStatus_text())) {
                writeOffText.setText(presenter.getUser().getStatus_text());
            }
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The size shown is computed for the image cache path.
        setText(R.id.tv_cache_size, FileUtil.getCurrentAppCacheSize(FileUtil.getImageCachePath()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skip the refresh on the first resume, the adapter was just created
        if (!firstResume) {
            menuAdapter.notifyDataSetChanged();
        }
        firstResume = false;
    }

    @Override
    public void onDataChanged() {
        // Called when the presenter's data changes; the whole list is rebound rather than single
        // rows.
        menuAdapter.notifyDataSetChanged();
    }

    public ConfirmDialog.TextInputCallback clearCacheListener = new ConfirmDialog.TextInputCallback() {
        @Override
        public void onInput(String texts) {

        }

        @Override
        public void onConfirm(String dialogId, String texts) {
            // The progress stays shown until the main-thread step below hides it.
            showProgress(R.string.clear_cache, false, false);
            ThreadPoolManager.getInstance().getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // This runs off the main thread, so deleting files does not block the UI.
                    BaseUtil.clearCache();

                    // Views may only be touched on the main thread, so the label, progress and
                    // toast are posted back; the label is set to 0 rather than measured again.
                    ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            setText(R.id.tv_cache_size, "0");
                            hideProgress();
                            showToast(R.string.clear_cache_success);
                        }
                    });
                }
            });
        }

        @Override
        public void onCancel(String dialogId) {
            DialogHelper.onCancel(this, dialogId);
        }
    };

    public DownloadCallback weChatLoginListener = new DownloadCallback() {
        @Override
        public void onResult(String startUrl, DownloadResult result) {
            // The values are read in token, openid, appid order but passed to weChatLogin as
            // token, appId, openId.
            String token = result.getString("access_token");
            String openId = result.getString("openid");
            String appId = result.getString("appid");
            presenter.weChatLogin(token, appId, openId);
        }
    };
}
