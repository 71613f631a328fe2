/*
 * Runs an identity-verification form: a name, an ID number and two photos of the ID card, one of
 * them held by the user. Each photo area opens the picture selector with its own request code (23
 * or 24), and onActivityResult keeps a bitmap and path per photo. submitAuthentication checks
 * every field in a fixed order before passing text and paths to RealNamePresenter. On start the
 * presenter loads any existing ID-card status; onIdCardLoaded may show a dialog whose confirm
 * closes the screen for some statuses. The bitmaps are held until they are replaced or the widget
 * is destroyed.
 */
package k.i.w.i.m.realnameauth;

import PresenterContract.Presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.activity.BaseWidget;
import com.app.dialog.ConfirmDialog2;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import realnamemvp.RealNameView;
import realnamemvp.RealNamePresenter;

import listener.ConfirmCallback;
import listener.ClickListener;

/**
 * 实名认证Widget
 */
public class RealNameAuthenticationWidget extends BaseWidget implements RealNameView {

    public ImageView backImage;
    /**
     * Shows the held-ID photo (request code 23). backImage shows the code-24 photo.
     */
    public ImageView frontImage;
    public EditText nameEdit;
    public EditText idNumberEdit;
    /**
     * A path and its bitmap are set together in onActivityResult, and submit needs both to be
     * present for each photo.
     */
    public String backImagePath;
    public String frontImagePath;
    public Bitmap backBitmap;
    public Bitmap frontBitmap;
    public RealNamePresenter presenter;
    /**
     * Last status from onIdCardLoaded. confirmListener reads it, so it must be set before that
     * dialog can be confirmed.
     */
    public UploadIdCard idCard;

    public RealNameAuthenticationWidget(Context context) {
        super(context);
    }

    public RealNameAuthenticationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealNameAuthenticationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_realname_authentication);
        getParamStr();

        frontImage = (ImageView) findViewById(R.id.iv_hold_identity_authentication);
        backImage = (ImageView) findViewById(R.id.iv_identity_authentication_avatar);
        nameEdit = (EditText) findViewById(R.id.et_name);
        idNumberEdit = (EditText) findViewById(R.id.et_idcard);

        setupIntroText();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The intro text depends on whether the presenter reports live mode. Both loads then start
        // without waiting for each other.
        if (presenter.isLive()) {
            setText(R.id.tv_realnameauth_introduce, R.string.why_need_realnameauth_introduce_live);
        } else {
            setText(R.id.tv_realnameauth_introduce, R.string.why_need_realnameauth_introduce_nolive);
        }
        presenter.loadIdCardInfo();
        presenter.requestAuthInfo("photo");

    }

    public void setupIntroText() {
        MLog.i("realname", " authType: RealNameAuthenticationWidget");
        setText(R.id.tv_online_service, Html.fromHtml(getString(R.string.had_problem_contact_online_service)));
        setText(R.id.tv_commit, R.string.commit_audit);
    }

    /**
     * 释放bitmap资源
     */
    @Override
    public void onDestroy() {
        // Each bitmap is released only if it exists and is not already recycled.
        if (frontBitmap != null && !frontBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(frontBitmap);
        }
        if (backBitmap != null && !backBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(backBitmap);
        }
        super.onDestroy();
    }

    /**
     * 添加点击事件
     */
    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.rl_hold_identity_authentication, clickListener);
        setViewOnClick(R.id.rl_identity_authentication_avatar, clickListener);
        setViewOnClick(R.id.tv_online_service, clickListener);
        // The clear button tracks the ID field: hidden when the field is empty, shown otherwise.
        idNumberEdit.addTextChangedListener(idNumberWatcher); // 添加输入框监听器
        findViewById(R.id.iv_idcard_close).setOnClickListener(clickListener);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new RealNamePresenter(this);
        }
        return presenter;
    }


    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_commit) { // 提交
                submitAuthentication();
            } else if (v.getId() == R.id.rl_hold_identity_authentication) { // 手持身份证照片
                // The request code picks which photo slot onActivityResult fills: 23 is the
                // held-ID photo, 24 the other one.
                selectPicture(23);
            } else if (v.getId() == R.id.rl_identity_authentication_avatar) {
                selectPicture(24);
            } else if (v.getId() == R.id.tv_online_service) { // 联系客服
                presenter.getServiceHelper().openService(2);
            } else if (v.getId() == R.id.iv_idcard_close) {
                // Clearing the field fires onTextChanged with empty text, which hides this same
                // button.
                idNumberEdit.setText("");   // 清空身份证号
            }
        }
    };

    /**
     * Same body as showIdCardClose: the visibility argument decides the result, not the method
     * name.
     */
    public static void hideIdCardClose(RealNameAuthenticationWidget widget, int viewId, int visibility) {
        widget.setVisibility(viewId, visibility);
    }

    public static void showIdCardClose(RealNameAuthenticationWidget widget, int viewId, int visibility) {
        widget.setVisibility(viewId, visibility);
    }

    //输入框监听器
    public TextWatcher idNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence cs, int a, int b, int c) {
        }

        @Override
        public void onTextChanged(CharSequence cs, int a, int b, int c) {

            // Tested on the whole current text, so typing, pasting or clearing all update the
            // button.
            if (TextUtils.isEmpty(cs)) {
                hideIdCardClose(RealNameAuthenticationWidget.this, R.id.iv_idcard_close, View.GONE);
            } else {
                showIdCardClose(RealNameAuthenticationWidget.this, R.id.iv_idcard_close, View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable et) {
        }
    };

    // 提交身份证认证
    public void submitAuthentication() {
        // Checks run in order and stop at the first failure with its own toast. Whitespace-only
        // input counts as empty because each value is trimmed.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) { //姓名为空
            showToast(R.string.please_input_name);
            return;
        }
        if (TextUtils.isEmpty(idNumberEdit.getText().toString().trim())) { // 身份证号码为空
            showToast(R.string.please_input_id_number);
            return;
        }
        // Only the trimmed length is checked. For example, 14 characters are rejected, while 15 or
        // 18 pass with no further format check.
        if (idNumberEdit.getText().toString().trim().length() < 15) {
            showToast(R.string.id_number_is_wrong); // 身份证号码不正确
            return;
        }
        if (TextUtils.isEmpty(frontImagePath) || frontBitmap == null) { // 手持身份证照片为空
            showToast(R.string.please_select_hold_identity_authentication_avatar);
            return;
        }
        if (TextUtils.isEmpty(backImagePath) || backBitmap == null) {
            showToast(R.string.please_select_identity_authentication_avatar);
            return;
        }

        MLog.i("realname", "自己上传身份证认证");
        // The trimmed name and number are sent with the stored file paths. The bitmaps are used
        // only for the checks above and for display.
        presenter.submitIdCard(nameEdit.getText().toString().trim(), idNumberEdit.getText().toString().trim(),
                frontImagePath, backImagePath);
    }

    /**
     * 选择图片
     */
    public void selectPicture(int requestCode) {
        // The request code passed here comes back to onActivityResult and decides which photo slot
        // is updated.
        PictureSelectUtil.selectImage(1, true, false, true, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 23) { // 手持身份证照片回调
            // For every selected item, the previous bitmap is released before the new one is
            // loaded, so if several items come back the last one wins.
            List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : result) {
                ImageUtil.releaseBitmap(frontBitmap);
                frontBitmap = ImageUtil.getRightBitmap(media.getPath());
                frontImage.setImageBitmap(frontBitmap);
                frontImagePath = media.getPath();
            }
        } else if (requestCode == 24) {
            List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : result) {
                ImageUtil.releaseBitmap(backBitmap);
                backBitmap = ImageUtil.getRightBitmap(media.getPath());
                backImage.setImageBitmap(backBitmap);
                backImagePath = media.getPath();
            }
        }
    }

    @Override
    public void onIdCardLoaded(UploadIdCard idCard) {
        this.idCard = idCard;
        // Status -1 shows nothing. The status is still stored above, before this early return.
        if (idCard.getAuth() == -1) {
            return;
        }
        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(getContext(), idCard.getDescription());
        // For status 0 or 1 the button reads "got it" and confirming closes the screen (see
        // confirmListener). Any other status shows the description with the default button, and
        // confirming leaves the form open.
        if (idCard.getAuth() == 0 || idCard.getAuth() == 1) {
            confirmDialog2.setConfirmText(getString(R.string.got_it));
        }
        confirmDialog2.setCallback(confirmListener);
        confirmDialog2.show();
    }

    public ConfirmCallback confirmListener = new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
            // Reads the stored idCard status, so it matches the status that opened this dialog.
            if (idCard.getAuth() == 0 || idCard.getAuth() == 1) {
                finish();
            }
        }
    };
}
