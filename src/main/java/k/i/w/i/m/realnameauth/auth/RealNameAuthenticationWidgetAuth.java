/*
 * Real-name verification form: it collects a name, an ID number and two photos, checks them, sends
 * them through RealNameAuthPresenter and shows the result in a dialog. onCreateContent loads the
 * layout and binds the views. addViewAction wires the clicks, and onAfterCreate asks the presenter
 * for auth info and config. Photo picks return through onActivityResult under request codes 23 and
 * 24, which fill the path and bitmap fields that submitAuth requires. showAuthResult stores the
 * result that confirmListener later reads to decide whether to close, and bitmaps are released
 * both when replaced and in onDestroy.
 */
package k.i.w.i.m.realnameauth.auth;

import realname.RealNameAuthView;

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

import listener.ConfirmCallback;
import listener.ClickListener;

import realname.RealNameAuthPresenter;

public class RealNameAuthenticationWidgetAuth extends BaseWidget implements RealNameAuthView {

    /**
     * Path and decoded bitmap of the hand-held ID photo, filled by onActivityResult for request
     * code 23; submitAuth rejects the form unless both are set.
     */
    public String holdIdentityPath;
    public Bitmap holdIdentityBitmap;

    /**
     * Path and bitmap of the second photo, filled for request code 24 and required by submitAuth
     * in the same way.
     */
    public String avatarPath;
    public Bitmap avatarBitmap;


    /**
     * View references stay null until onCreateContent assigns them, and submitAuth, addViewAction
     * and onActivityResult dereference them.
     */
    public ImageView holdIdentityImage;
    public ImageView avatarImage;
    public EditText nameEdit;
    public EditText idCardEdit;

    /**
     * Latest result given to showAuthResult; confirmListener reads it when the dialog is
     * confirmed.
     */
    public UploadIdCard idCard;

    public RealNameAuthPresenter presenter;

    public RealNameAuthenticationWidgetAuth(Context context) {
        super(context);
    }

    public RealNameAuthenticationWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealNameAuthenticationWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showAuthResult(UploadIdCard idCard) {
        // Stored before the -1 check, so the field holds the newest result even when no dialog is
        // shown.
        this.idCard = idCard;
        // An auth value of -1 shows nothing at all.
        if (idCard.getAuth() == -1) {
            return;
        }
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(getContext(),
                idCard.getDescription());
        // Only auth 0 or 1 replaces the button text; other values keep the dialog's default text
        // and are not closed by confirmListener.
        if (idCard.getAuth() == 0 || idCard.getAuth() == 1) {
            confirmDialog.setConfirmText(getString(R.string.got_it));
        }
        confirmDialog.setCallback(confirmListener);
        confirmDialog.show();
    }

    public void initTexts() {
        // authType is a fixed string and is only logged.
        String authType = "RealNameAuthenticationWidget";
        MLog.i("realname", " authType: " + authType);
        // Html.fromHtml lets markup inside the string resource render in the text view.
        setText(R.id.tv_online_service, Html.fromHtml(getString(R.string.had_problem_contact_online_service)));
        setText(R.id.tv_commit, R.string.commit_audit);
    }

    public  void submitAuth(){
        // Checks run in order and the first failure shows its toast and returns, so an empty name
        // hides any missing-photo message.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            showToast(R.string.please_input_name);
            return;
        }
        if (TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {
            showToast(R.string.please_input_id_number);
            return;
        }
        // Only length is checked: a trimmed 14-character ID is rejected, while 15 or more
        // characters pass without any format check.
        if (idCardEdit.getText().toString().trim().length()<15){
            showToast(R.string.id_number_is_wrong);
            return;
        }
        // Both the path and the decoded bitmap must exist; a path whose decode returned null still
        // fails here.
        if (TextUtils.isEmpty(holdIdentityPath) || (null == holdIdentityBitmap)) {
            showToast(R.string.please_select_hold_identity_authentication_avatar);
            return;
        }
        if (TextUtils.isEmpty(avatarPath) || (null == avatarBitmap)) {
            showToast(R.string.please_select_identity_authentication_avatar);
            return;
        }
        MLog.i("realname", "自己上传身份证认证");
        // Fields are trimmed again, so leading or trailing spaces are never sent.
        presenter.submitIdCard(nameEdit.getText().toString().trim(),
                idCardEdit.getText().toString().trim(),
                holdIdentityPath, avatarPath);



    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_commit,clickListener);
        setViewOnClick(R.id.rl_hold_identity_authentication, clickListener);
        setViewOnClick(R.id.rl_identity_authentication_avatar, clickListener);
        setViewOnClick(R.id.tv_online_service, clickListener);
        //输入框输入监听保证当输入框内容不为空时才显示清空内容的图标
        idCardEdit.addTextChangedListener(idCardWatcher);
        findViewById(R.id.iv_idcard_close).setOnClickListener(clickListener);
    }

    public TextWatcher idCardWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s is the whole text after the change, so the clear icon is GONE exactly when the
            // field is empty and VISIBLE otherwise.
            if (TextUtils.isEmpty(s)) {
                hideCloseButton(RealNameAuthenticationWidgetAuth.this, R.id.iv_idcard_close, View.GONE);
            } else {
                showCloseButton(RealNameAuthenticationWidgetAuth.this, R.id.iv_idcard_close, View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 点击事件处理
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View _view) {
            // Dispatch is by view id; request codes 23 and 24 must match the branches in
            // onActivityResult, and unmatched ids do nothing.
            if (_view.getId() == R.id.tv_commit) {
                //提交认证
                submitAuth();
            } else if (_view.getId() == R.id.rl_hold_identity_authentication) {
                //选择手持照
                selectPicture(23);
            } else if (_view.getId() == R.id.rl_identity_authentication_avatar) {
                //选择照片
                selectPicture(24);
            } else if (_view.getId() == R.id.tv_online_service) {
                //联系客服
                presenter.getRouter().goOnlineService(2);
            }else if (_view.getId()==R.id.iv_idcard_close){
                // Clearing the text fires idCardWatcher with empty text, which hides this close
                // icon again.
                idCardEdit.setText("");
            }
        }
    };

    /**
     * 确定回调监听
     */
    public ConfirmCallback confirmListener = new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
            // Confirm closes the widget only for auth 0 or 1; any other value leaves the form open
            // for another attempt.
            if (idCard.getAuth()== 0||idCard.getAuth()==1){
                finish();
            }
        }

    };


    @Override
    public Presenter getPresenter() {
        // Created once on first call and reused afterwards.
        presenter = presenter == null ? new RealNameAuthPresenter(this) : presenter;
        return presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each selected item replaces the previous one, so if the list holds several items only
        // the last stays.
        if (requestCode == 23) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : selectList) {
                // The old bitmap is released before decoding the new one, keeping one bitmap per
                // slot.
                ImageUtil.releaseBitmap(holdIdentityBitmap);
                holdIdentityBitmap = ImageUtil.getRightBitmap(media.getPath());
                holdIdentityImage.setImageBitmap(holdIdentityBitmap);
                holdIdentityPath = media.getPath();
            }
        } else if (requestCode == 24) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : selectList) {
                ImageUtil.releaseBitmap(avatarBitmap);
                avatarBitmap = ImageUtil.getRightBitmap(media.getPath());
                avatarImage.setImageBitmap(avatarBitmap);
                avatarPath = media.getPath();
            }
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        if (presenter.isLiveAuth()) {
            setText(R.id.tv_realnameauth_introduce, R.string.why_need_realnameauth_introduce_live);
        } else {
            setText(R.id.tv_realnameauth_introduce, R.string.why_need_realnameauth_introduce_nolive);
        }

        // The presenter's answers come back through this view's callbacks.
        presenter.requestAuthInfo();
        presenter.loadAuthConfig("photo");

    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_realname_authentication_auth);
        // The return value of getParamStr is discarded.
        getParamStr();

        holdIdentityImage = (ImageView) findViewById(R.id.iv_hold_identity_authentication);
        avatarImage = (ImageView) findViewById(R.id.iv_identity_authentication_avatar);
        nameEdit = (EditText) findViewById(R.id.et_name);
        idCardEdit = (EditText) findViewById(R.id.et_idcard);

        // Runs after loadLayout because setText needs the inflated views.
        initTexts();
    }

    @Override
    public void onDestroy() {
        // Released only when present and not already recycled.
        if (null != holdIdentityBitmap && !holdIdentityBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(holdIdentityBitmap);
        }

        if (null != avatarBitmap && !avatarBitmap.isRecycled()) {
            ImageUtil.releaseBitmap(avatarBitmap);
        }

        super.onDestroy();
    }


    /**
     * 选择图片
     *
     * @param requestCode
     */
    public void selectPicture(int requestCode) {
        // The request code passes through so the result returns to onActivityResult under the same
        // code.
        PictureSelectUtil.selectImage(1, true, false, true, requestCode);
    }

    /**
     * 是否显示清空图标
     * @param widget
     * @param tvId
     * @param visibility
     */
    public static void hideCloseButton(RealNameAuthenticationWidgetAuth widget, int tvId, int visibility) {
        // Identical to showCloseButton: the visibility argument alone decides the result, not the
        // method name.
        widget.setVisibility(tvId, visibility);
    }

    /**
     * 是否显示清空图标
     * @param widget
     * @param tvId
     * @param visibility
     */
    public static void showCloseButton(RealNameAuthenticationWidgetAuth widget, int tvId, int visibility) {
        widget.setVisibility(tvId, visibility);
    }
}
