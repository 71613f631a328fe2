/*
 * Drives real-person verification. Files are uploaded to OSS on a pool thread, then
 * submitRealPersonAuth sends the resulting URLs and keys. Its callback updates the current user's
 * status and notifies the view. uploadAvatar uploads a new avatar; uploadAuthImages uploads one
 * file plus the cached auth images. Both set loading on before starting, and each ending path
 * clears it. The cached image list and its key are shared between calls.
 */
package app.realperson;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.RemoteApi;

import PresenterContract.BasePresenter;

import mvp.BaseView;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.util.MLog;
import com.app.util.RSAUtil;

import java.util.ArrayList;
import java.util.List;

import threadpool.ThreadPoolManager;

public class RealPersonAuthPresenter extends BasePresenter {
    /**
     * Paired with cachedUserId. Both start unset, so a first call with a null userId matches and
     * uses this empty list instead of reading the cache.
     */
    public List<String> cachedImages = new ArrayList();
    public String cachedUserId;
    public RemoteApi api;
    public RealPersonAuthView view;

    public RealPersonAuthPresenter(RealPersonAuthView view) {
        this.view = view;
        this.api = ApiFactory.getRemoteApi();
    }

    @Override
    public BaseView getView() {
        return this.view;
    }

    /**
     * Receives URLs already uploaded. It is called from the upload worker thread.
     */
    public void submitRealPersonAuth(final String new_avatar_oss_url, final String real_person_oss_url, final String auth_images, final String auth_imageKeys) {
        this.api.submitRealPersonAuth(new_avatar_oss_url, real_person_oss_url, auth_images, auth_imageKeys, new RequestDataCallback<RealPersonAuth>() {
            @Override
            public void dataCallback(RealPersonAuth realPersonAuth) {
                // Loading is cleared first, so every response path ends it.
                RealPersonAuthPresenter.this.view.setLoading(false);
                if (RealPersonAuthPresenter.this.checkCallbackData(realPersonAuth, true)) {
                    if (realPersonAuth.isSuccess()) {
                        // The values that were sent are copied onto the response, so the view
                        // receives them together with the status.
                        realPersonAuth.setNew_avatar_oss_url(new_avatar_oss_url);
                        realPersonAuth.setReal_person_oss_url(real_person_oss_url);
                        realPersonAuth.setAuth_images(auth_images);
                        realPersonAuth.setAuth_imageKeys(auth_imageKeys);
                        // The current user's status fields are updated in place, before the view
                        // is told.
                        RealPersonAuthPresenter.this.getCurrentUser().setReal_person_status(realPersonAuth.getReal_person_status());
                        RealPersonAuthPresenter.this.getCurrentUser().setReal_person_status_text(realPersonAuth.getReal_person_status_text());
                        RealPersonAuthPresenter.this.view.onAuthSuccess(realPersonAuth);
                        return;
                    }
                    RealPersonAuthPresenter.this.view.showToast(realPersonAuth.getError_reason());
                    return;
                }
                // A failed check is treated as a network problem: it is logged and reported
                // through onRequestFailed.
                MLog.i("真人认证请求 网络异常");
                RealPersonAuthPresenter.this.view.onRequestFailed();
            }
        });
    }

    public void uploadAvatar(final String new_avatar_oss_url, final String real_person_oss_url, final String auth_images, final String auth_imageKeys) {
        this.view.setLoading(true);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // An empty or null URL means the upload failed. The view is then updated through
                // the main executor, because this runs on a pool thread, and nothing is submitted.
                final String fileOssUrl = ApiFactory.getOssApi().uploadFile(new_avatar_oss_url, "user");
                MLog.d("jdoe", "fileOssUrl:" + fileOssUrl);
                if (TextUtils.isEmpty(fileOssUrl)) {
                    ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            RealPersonAuthPresenter.this.view.setLoading(false);
                            MLog.i("真人认证头像上传失败");
                            RealPersonAuthPresenter.this.view.onRequestFailed();
                        }
                    });
                    MLog.i("rsmith", "阿里云上传失败");
                    return;
                }
                // The uploaded URL replaces new_avatar_oss_url; the other three values pass
                // through unchanged.
                RealPersonAuthPresenter.this.submitRealPersonAuth(fileOssUrl, real_person_oss_url, auth_images, auth_imageKeys);
            }
        });
    }

    public void uploadAuthImages(final String new_avatar_oss_url, final String userId) {
        this.view.setLoading(true);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The file named by userId is uploaded; its URL becomes real_person_oss_url in the
                // submit below.
                final String fileOssUrl = ApiFactory.getOssApi().uploadFile(userId, "user");
                MLog.d("jdoe", "fileOssUrl:" + fileOssUrl);
                if (TextUtils.isEmpty(fileOssUrl)) {
                    ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            RealPersonAuthPresenter.this.view.setLoading(false);
                            MLog.i("真人认证头像上传失败");
                            RealPersonAuthPresenter.this.view.onRequestFailed();
                        }
                    });
                    MLog.i("rsmith", "阿里云上传失败");
                    return;
                }
                // Reuse the image list read for the same key, otherwise reload it from the cache
                List images;
                if (TextUtils.equals(RealPersonAuthPresenter.this.cachedUserId, userId)) {
                    images = RealPersonAuthPresenter.this.cachedImages;
                } else {
                    images = (List) RealPersonAuthPresenter.this.getCache().getTempData("real_person_images", true);
                    RealPersonAuthPresenter.this.cachedImages = images;
                    RealPersonAuthPresenter.this.cachedUserId = userId;
                }
                // Each image is uploaded in turn, and each result gets a trailing comma: two
                // images give "u1,u2,". A null or empty list sends two empty strings; an image
                // whose upload failed is left out, with its key.
                String imageUrls = "";
                String imageKeys = "";
                if (images != null) {
                    for (String ossUrl : (List<String>) images) {
                        String imageUrl = ApiFactory.getOssApi().uploadFile(ossUrl, "user");
                        if (TextUtils.isEmpty(imageUrl)) {
                            continue;
                        }
                        imageUrls = imageUrls + imageUrl + ",";
                        // The key comes from the local path, not the uploaded URL: RSAUtil.getMd5
                        // over RSAUtil.getSha1ByFileName(path) followed by the runtime user id.
                        imageKeys = imageKeys + RSAUtil.getMd5(RSAUtil.getSha1ByFileName(ossUrl) + RuntimeData.getInstance().getUserId()) + ",";
                    }
                }
                // new_avatar_oss_url is passed on as given, not uploaded here.
                RealPersonAuthPresenter.this.submitRealPersonAuth(new_avatar_oss_url, fileOssUrl, imageUrls, imageKeys);
            }
        });
    }
}
