/*
 * Collects a name and ID number, asks the server through AliverifyApi to start identity
 * verification, then passes control to the Alipay SDK with a return link that points back to this
 * screen. When that link comes back in onNewIntent, handleVerifyResult asks the server for the
 * outcome and either redirects or shows a toast. RealNamePresenter, created lazily in
 * getPresenter, supplies the config, live mode, routing and result checking. showAuthResult is its
 * view callback, and it stores the UploadIdCard that the dialog's confirm listener reads later.
 */
package k.i.w.i.m.aliverify;

import PresenterContract.Presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.alipay.verify.AlipayVerify;
import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog2;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AliverifyP;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.util.MLog;

import realname.RealNamePresenter;
import realname.RealNameView;

import listener.ClickListener;
import listener.ConfirmCallback;

public class AliRealNameWidgetKiwi extends BaseWidget implements RealNameView {

    /**
     * Created lazily by getPresenter. onAfterCreate, the click listener and handleVerifyResult all
     * use it without a null check.
     */
    public RealNamePresenter presenter;
    /**
     * Holds the last result passed to showAuthResult. It is assigned before any dialog is shown,
     * so dialogConfirmListener always reads the result behind its own dialog.
     */
    public UploadIdCard uploadCard;

    /**
     * Shows the clear icon only while the ID field holds text. Clearing the field through that
     * icon fires this watcher again, which hides the icon.
     */
    public TextWatcher idCardWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (TextUtils.isEmpty(charSequence)) {
                setVisibility(R.id.iv_idcard_close, GONE);
            } else {

                setVisibility(R.id.iv_idcard_close, VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public EditText nameInput;
    public EditText idCardInput;

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View view) {
            // One listener serves three views, told apart by id: submit, the help link that opens
            // the normal_verify page, and the clear icon.
            if (view.getId() == R.id.tv_commit) {
                submitVerification();
            } else if (view.getId() == R.id.tv_online_service) {
                presenter.getRouter().openPage("normal_verify");
            } else if (view.getId() == R.id.iv_idcard_close) {
                idCardInput.setText("");
            }

        }
    };

    public ConfirmCallback dialogConfirmListener = new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
            // On confirm, auth 0 or 1 closes this screen, and any other value leaves it open.
            if (uploadCard.getAuth() == 0 || uploadCard.getAuth() == 1) {
                finish();
            }
        }
    };

    @Override
    public void showAuthResult(UploadIdCard uploadCard) {
        this.uploadCard = uploadCard;

        // Auth -1 only records the result and shows no dialog.
        if (uploadCard.getAuth() == -1) {
            return;
        }
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(getContext(), uploadCard.getDescription());
        // Only auth 0 and 1 get the got_it confirm label. Any other value except -1 keeps the
        // dialog's default label.
        if (uploadCard.getAuth() == 0 || uploadCard.getAuth() == 1) {
            confirmDialog.setConfirmText(getString(R.string.got_it));

        }
        confirmDialog.setCallback(dialogConfirmListener);
        confirmDialog.show();
    }

    public void initTexts() {
        MLog.i("realname", " authType: AliRealNameWidget");
        // The help string is parsed as HTML, so markup in that resource is rendered rather than
        // shown literally.
        setText(R.id.tv_online_service, Html.fromHtml(getString(R.string.had_problem_to_auth)));
        setText(R.id.tv_commit, R.string.commit_audit);

    }

    /**
     * Checks run on trimmed input in order and stop at the first failure, each with its own toast:
     * empty name, then empty ID, then an ID shorter than 15 characters. For example, a
     * 14-character ID is rejected, while 15 or 18 characters pass.
     */
    public void submitVerification() {
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            showToast(R.string.please_input_name);
            return;
        }
        if (TextUtils.isEmpty(idCardInput.getText().toString().trim())) {
            showToast(R.string.please_input_id_number);
            return;
        }
        if (idCardInput.getText().toString().trim().length() < 15) {
            showToast(R.string.id_number_is_wrong);
            return;
        }

        MLog.i("realname", "支付宝认证");
        // The progress indicator is hidden in dataCallback whatever the reply is. A null reply
        // does nothing beyond hiding it.
        showProgress(true);

        AliverifyApi.Provider.getInstance().verifyIdCard(nameInput.getText().toString().trim(), idCardInput.getText().toString().trim(),
                new RequestDataCallback<AliverifyP>() {
                    @Override
                    public void dataCallback(AliverifyP jsonResult) {
                        super.dataCallback(jsonResult);
                        hideProgress();
                        // A refused certification says why.
                        if (jsonResult != null && !jsonResult.isErrorNone()) {
                            showToast(jsonResult.getError_reason());
                        } else if (jsonResult != null) {
                            // Alipay carries the certification on and hands this screen back its link.
                            AlipayVerify.start(getContext(), "app://users/ali_verify?queryResult=true");
                        }
                    }
                });


    }

    public AliRealNameWidgetKiwi(Context context) {
        super(context);
    }

    public AliRealNameWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliRealNameWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.tv_online_service, clickListener);
        // idCardInput is bound in onCreateContent, so this must run after it.
        idCardInput.addTextChangedListener(idCardWatcher);
        findViewById(R.id.iv_idcard_close).setOnClickListener(clickListener);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null)
            presenter = new RealNamePresenter(this);
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
    	// Reads presenter directly, so getPresenter must already have created it.
    	if (presenter.isLiveMode()) {
            setText(R.id.tv_realnameauth_introduce, R.string.why_need_realnameauth_introduce_live);
    	}else {
    		setText(R.id.tv_realnameauth_introduce, R.string.why_need_realnameauth_introduce_nolive);
    	}
        presenter.loadConfig();
        presenter.setAuthMethod("alipay");

    }


    @Override
    public void onCreateContent() {
        // The layout is loaded before the two inputs are looked up, since findViewById searches
        // within it.
        loadLayout(R.layout.widget_ali_realname_kiwi);
        getParamStr();
        nameInput = (EditText) findViewById(R.id.et_name);
        idCardInput = (EditText) findViewById(R.id.et_idcard);
        initTexts();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MLog.i("realName", "onNewIntent code:" + RuntimeData.getInstance().getAppConfig().xCode);
        handleVerifyResult(intent);
    }

    public void handleVerifyResult(Intent intent) {
        // Returns quietly unless the intent carries a URI whose queryResult is exactly "true", as
        // in the return link that submitVerification passes to AlipayVerify.start.
        if (intent == null) return;
        Uri url = intent.getData();
        if (url == null) return;
        String queryResult = url.getQueryParameter("queryResult");
        if (!TextUtils.equals(queryResult, "true")) {
            return;
        }
        AliverifyApi.Provider.getInstance().queryVerifyResult(new RequestDataCallback<AliverifyP>() {
            @Override
            public void dataCallback(AliverifyP p) {
                // Only a reply that checkResult accepts and that reports success is examined
                // further. Status 1 redirects, status 2 shows a failure toast, and any other
                // status does nothing.
                if (!presenter.checkResult(p, false)) {
                    return;
                }
                if (p.isSuccess()) {
                    if (p.getStatus() == 1) {
                        // The pass toast is posted 300 ms later, while the redirect below runs at
                        // once.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast("认证通过");
                            }
                        },300);
                        presenter.getRouter().redirect("");
                    } else if (p.getStatus() == 2) {
                        showToast("认证未通过");
                    }
                }

            }
        });

    }
}
