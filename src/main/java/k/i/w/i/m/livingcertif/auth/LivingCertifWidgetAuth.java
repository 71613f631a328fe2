/*
 * Screen section for liveness certification using the auth layout, text and images: it loads its
 * layout, shows the requirements text and starts the presenter's data load. The auth button clears
 * the photo path and requests camera permission; when it is held and no path is set, the
 * presenter's router opens living detection. The delete button clears the presenter's photo path
 * and restores the example image. Every resume closes the screen if the cached "close_prev" flag
 * is true, and destruction dismisses any countdown dialog.
 */
package k.i.w.i.m.livingcertif.auth;


import PresenterContract.Presenter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseWidget;

import livingcertifauth.LivingCertifPresenter;
import livingcertifauth.LivingCertifView;

import java.util.List;

import k.i.w.i.m.livingcertif_auth.R;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

import listener.ClickListener;

public class LivingCertifWidgetAuth extends BaseWidget implements LivingCertifView {

    public LivingCertifPresenter presenter;
    public ImageView realPersonImage;
    public TextView topTipsView;
    public String photoPath;
    public CounterDownDialogAuth countDownDialog;

    public LivingCertifWidgetAuth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LivingCertifWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivingCertifWidgetAuth(Context context) {
        super(context);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_auth,clickListener);
        setViewOnClick(R.id.iv_delete,clickListener);
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            // A null path makes the empty check in the permission callback pass, so a new
            // detection can start.
            if (v.getId() == R.id.tv_auth){
                photoPath = null;
                requestCameraPermission();
            }else if (v.getId() == R.id.iv_delete){
                resetImage();
            }
        }
    };

    /**
     * 请求相机权限
     */
    public void requestCameraPermission(){
        PermissionManager.getInstance().requestCameraPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // The camera permission is checked again here. If it is missing, a toast asks for
                // it in permission settings. If it is held, detection opens only when photoPath is
                // null or empty.
                if (PermissionManager.getInstance().hasPermissions("android.permission.CAMERA")){
                    if (TextUtils.isEmpty(photoPath)){
                        presenter.getRouter().startLivingDetect();
                    }
                }else {
                    showToast("请在权限管理中开启相机权限！");
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {

            }

            @Override
            public void onForceDenied(int requestCode) {
                finish();
            }
        },true);
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null){
            presenter = new LivingCertifPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The requirements string is parsed as HTML so its markup renders formatted.
        topTipsView.setText(Html.fromHtml(getResources().getString(R.string.auth_requirements_detail_auth)));
        presenter.loadData();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_living_certif_auth);
        realPersonImage = findViewById(R.id.iv_real_person);
        TextView authButton = findViewById(R.id.tv_auth);
        topTipsView = findViewById(R.id.tv_top_tips);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void resetImage(){
        presenter.setPhotoPath(null);
        // An empty string is treated the same as null by the permission callback's check.
        photoPath = "";
        realPersonImage.setImageResource(R.mipmap.icon_living_certif_example_big_auth);
    }

    @Override
    public void onDestroy() {
        // Dismissing before base teardown also cancels the dialog's timer, so no tick or close
        // callback runs afterwards.
        if (countDownDialog != null){
            countDownDialog.dismiss();
            countDownDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Boolean closePrev = (Boolean) presenter.getCache().getTempData("close_prev", true);
        if (closePrev!= null && closePrev){
            finish();
        }
    }
}
