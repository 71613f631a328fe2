/*
 * Everything the screen sees goes through one RealNameAuthView: the current submission from
 * requestAuthInfo, and progress, toasts and the new state from submitIdCard. submitIdCard shows
 * progress, then uploads both pictures in turn on a pool thread, switches to the main executor,
 * and sends name, number and both urls only when both uploads returned a url. authMethod is stored
 * by loadAuthConfig and is only written to the log.
 */
package realname;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import threadpool.ThreadPoolManager;

/**
 * The ID-card real-name check: the user's current submission, and a new one (the two pictures
 * uploaded first, then name, number and their urls sent for review).
 */
public class RealNameAuthPresenter extends BasePresenter {
    private final RealNameAuthView view;
    /**
     * Null until loadAuthConfig is called; submitIdCard only logs it.
     */
    private String authMethod;

    public RealNameAuthPresenter(RealNameAuthView view) {
        this.view = view;
    }

    /**
     * Narrowed from BaseView, so subclasses and callers get RealNameAuthView without a cast.
     */
    @Override
    public RealNameAuthView getView() {
        return view;
    }

    /** Whether the user passed the liveness check (the intro text differs). */
    public boolean isLiveAuth() {
        User user = getCurrentUser();
        // A missing current user counts as not live.
        return user != null && user.isRealAuthPerson();
    }

    /** The way the ID is checked; "photo": the pictures are reviewed. */
    public void loadAuthConfig(String method) {
        authMethod = method;
    }

    public void requestAuthInfo() {
        ApiFactory.getRemoteApi().uploadIdCard(new RequestDataCallback<UploadIdCard>() {
            @Override
            public void dataCallback(UploadIdCard card) {
                // A null answer leaves the screen as it was, with no toast and no
                // requestDataFinish.
                if (card != null) {
                    view.showAuthResult(card);
                }
            }
        });
    }

    public void submitIdCard(final String name, final String idNumber, final String holdPath, final String photoPath) {
        view.showProgress();
        MLog.i("realname", "submit by " + authMethod);
        ThreadPoolManager.getInstance().execute(() -> {
            final String holdUrl = ApiFactory.getUploader().uploadFile(holdPath, "idcard");
            // The second upload is skipped when the first gives no url. photoUrl is then null, so
            // one check covers both failures, e.g. an empty holdUrl gives photoUrl null and then
            // the failure toast.
            final String photoUrl = TextUtils.isEmpty(holdUrl) ? null : ApiFactory.getUploader().uploadFile(photoPath, "idcard");
            ThreadPoolManager.getInstance().getMainExecutor().execute(() -> {
                // A non-empty photoUrl implies holdUrl was non-empty as well.
                if (TextUtils.isEmpty(photoUrl)) {
                    view.requestDataFinish();
                    view.showToast("照片上传失败");
                    return;
                }
                ApiFactory.getRemoteApi().uploadIdCardImages(name, idNumber, holdUrl, photoUrl, new RequestDataCallback<UploadIdCard>() {
                    @Override
                    public void dataCallback(UploadIdCard card) {
                        // Progress ends first, so both the null and the normal answer close the
                        // wait.
                        view.requestDataFinish();
                        if (card == null) {
                            view.showToast("网络异常，请重试");
                            return;
                        }
                        view.showAuthResult(card);
                    }
                });
            });
        });
    }
}
