package profile;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import java.util.Map;
import java.util.function.Consumer;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import threadpool.ThreadPoolManager;

/**
 * What the profile screens' presenters share: a file uploaded before it is saved, and changed
 * fields saved, the user the backend answers becoming the signed-in user. A failure ends the
 * screen's wait and is told.
 */
public final class ProfileSaver {
    private ProfileSaver() {
    }

    /** Uploads the file off the main thread; onUploaded gets its url on the main thread. */
    public static void upload(BasePresenter presenter, String path, String type, String failTip, Consumer<String> onUploaded) {
        ThreadPoolManager.getInstance().execute(() -> {
            String url = ApiFactory.getUploader().uploadFile(path, type);
            ThreadPoolManager.getInstance().getMainExecutor().execute(() -> {
                if (TextUtils.isEmpty(url)) {
                    presenter.getView().requestDataFinish();
                    presenter.getView().showToast(failTip);
                    return;
                }
                onUploaded.accept(url);
            });
        });
    }

    public static void save(BasePresenter presenter, Map<String, String> params, Consumer<User> onSaved) {
        ApiFactory.getRemoteApi().updateUser(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (!presenter.checkCallbackData(user, true)) {
                    return;
                }
                presenter.getView().requestDataFinish();
                if (!user.isErrorNone()) {
                    presenter.getView().showToast(user.getError_reason());
                    return;
                }
                RuntimeData.getInstance().setUser(user);
                onSaved.accept(user);
            }
        });
    }
}
