/*
 * Shows a full-screen front camera and collects two frames for the real-person auth flow. On
 * create it requests camera permission, and the callback starts the camera when permission is
 * granted. A tap on the take button flags a request and asks the camera for a picture.
 * cameraCallback keeps the first frame after that request, then the first frame after onPhotoSaved
 * marks the picture as saved. It then writes both frames as rotated, mirrored JPEGs, caches their
 * paths, finishes and routes to the auth screen with the saved picture path. The camera is stopped
 * on pause and destroy and restarted on resume if permission is held.
 */
package k.i.w.i.m.livingcamera.auth;

import PresenterContract.Presenter;

import livingcameraauth.LivingCameraView;
import livingcameraauth.LivingCameraPresenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import camera.CameraCallback;

import com.androidx.cameraview.CameraxView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.StatusBarHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import k.i.w.i.m.livingcertif_auth.R;

import permission.PermissionCallback;
import permission.DeniedPermission;
import permission.PermissionManager;

import listener.ClickListener;

public class LivingCameraWidgetAuth extends BaseWidget implements LivingCameraView {

    /**
     * Only getPresenter assigns this. The callbacks and createRealPersonAuth read it without a
     * null check, so getPresenter must run before them.
     */
    public LivingCameraPresenter presenter;
    public CameraxView cameraView;
    public Bitmap firstPhoto;//第一张拍照采集的图片
    public Bitmap secondPhoto;//第二张采集的图片
    /**
     * Set only in onPhotoSaved. It stops requestTakePhoto and switches frame capture over to
     * secondPhoto.
     */
    public boolean photoUploaded=false;//是否已上传图片
    public boolean takePhotoRequested=false;//是否请求拍照
    /**
     * Holds the path from onPhotoSaved and is empty before that.
     */
    public String livingPhotoUrl="";

    public LivingCameraWidgetAuth(Context context) {
        super(context);
    }

    public LivingCameraWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivingCameraWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_take_camera,clickListener);
        setViewOnClick(R.id.tv_cancel,clickListener);
    }


    @Override
    public Presenter getPresenter() {
        if(presenter==null)
            presenter=new LivingCameraPresenter(this);
        return presenter;
    }


    /**
     * Combines the current user's avatar URL with the saved picture path. The log records whether
     * that path is still empty.
     */
    public final RealPersonAuth createRealPersonAuth() {
        RealPersonAuth realPersonAuth=new RealPersonAuth();
        realPersonAuth.setAvatar_url(presenter.getUser().getAvatar_url());
        realPersonAuth.setReal_person_url(livingPhotoUrl);
        MLog.i("realpersonauth","真人认证拍照 livingPhotoUrl.isEmpty() "+ TextUtils.isEmpty(livingPhotoUrl));

        return realPersonAuth;
    }


    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_take_camera) {
                try {
                    // Exceptions while requesting the picture are only logged, and the screen
                    // stays open.
                    requestTakePhoto();

                } catch (Exception e) {
                    MLog.e("snn", " take_camera Exception " + e.toString());
                }
            }else if(v.getId() == R.id.tv_cancel){
                finish();
            }
        }
    };


    public PermissionCallback permissionCallback=new PermissionCallback() {
        @Override
        public void onPermissionsGranted(int requestCode) {
            // This is where the camera first starts. onResume starts it again after a pause.
            cameraView.start(getActivity());
            MLog.e("cody", "cameraview onPermissionsGranted");
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<DeniedPermission> perms) {

        }

        @Override
        public void onForceDenied(int requestCode) {
            finish();

        }
    };



    public CameraCallback cameraCallback =new CameraCallback() {
        @Override
        public void onFrameReceived(Bitmap bitmap) {
            //在takePhotoRequested为true状态下，且photoUploaded为false状态下 采集第一张图片（拍照）
            if(!photoUploaded && takePhotoRequested && firstPhoto==null) {
                firstPhoto=bitmap;
            }else if(photoUploaded && secondPhoto==null && firstPhoto!=null){
                //photoUploaded为true状态下，采集第二张图片
                secondPhoto=bitmap;

                // The order in the list is first frame, then second. A failed save stores "" for
                // that frame.
                List<String> path=new ArrayList<>();
                path.add(saveBitmapToFile(firstPhoto));
                path.add(saveBitmapToFile(secondPhoto));

                presenter.getDataCache().put("real_person_images",path);
                // The widget finishes first, then the router opens the auth screen. The bean uses
                // the livingPhotoUrl set before this point.
                finish();
                presenter.getRouter().openRealPersonAuth(createRealPersonAuth());

            }

        }

        @Override
        public void onPhotoSaved(String path) {
            photoUploaded=true;
            presenter.getDataCache().put("living_photo",path);
            livingPhotoUrl=path;
        }

        @Override
        public void onError(Exception e) {
        }
    };





    public final void requestTakePhoto() {
        // After a photo is saved, taps are ignored. Until then, each tap raises the flag and asks
        // for another picture.
        if(photoUploaded) {
            return;
        }

        takePhotoRequested=true;
        cameraView.takePicture();//拍照

    }



    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_living_camera_auth);
        StatusBarHelper.fullScreen(mActivity);
        cameraView= (CameraxView) findViewById(R.id.cameraview);
        cameraView.setCallback(cameraCallback);
        cameraView.setMirrorFront(true);
        // Starting the camera is left to permissionCallback.
        PermissionManager.getInstance().requestCameraPermission(permissionCallback, true);
    }

    @Override
    public void onDestroy() {
        // Guards against cameraView never having been assigned by onCreateContent.
        if(cameraView!=null)
            cameraView.stop();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        if(cameraView!=null)
            cameraView.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause stopped the camera; it starts again when the screen comes back.
        if (cameraView != null && PermissionManager.getInstance().hasPermissions("android.permission.CAMERA")) {
            cameraView.start(getActivity());
        }
    }



    /**
     * Writes the frame to the image cache folder and returns its absolute path, or "" on null
     * input or an IO error. Example: a 640x480 frame becomes 480x640 after the 270-degree rotation
     * and is then mirrored horizontally.
     */
    public static String saveBitmapToFile(Bitmap bitmap) {
        if(bitmap==null)
            return "";

        String imageCachePath = FileUtil.getImageCachePath();
        Matrix matrix=new Matrix();
        matrix.setRotate(270);
        bitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);

        Matrix matrix2 = new Matrix();
        matrix2.setScale(-1, 1);//镜像翻转
        bitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix2,true);

        File file;
        FileOutputStream fos = null;
        try {
            // The file is named after the current time in milliseconds.
            file = new File(imageCachePath + "/" + System.currentTimeMillis() + ".jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            // Quality 100 is the top JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            MLog.e("tag", "saveBitmap: " + e.getMessage());
            // This close runs only on the error path, for a stream opened before the failure.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            return "";
        }
        MLog.i("tag", "saveBitmap success: " + file.getAbsolutePath());
        return file.getAbsolutePath();

    }
}
