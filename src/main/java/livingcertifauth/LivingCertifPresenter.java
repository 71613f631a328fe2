package livingcertifauth;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;

/**
 * The liveness intro: the signed-in user fetched again (the camera screen sends its avatar with
 * the photo), and the photo picked for the check, if any.
 */
public class LivingCertifPresenter extends BasePresenter {
    private final LivingCertifView view;
    private String photoPath;

    public LivingCertifPresenter(LivingCertifView view) {
        this.view = view;
    }

    @Override
    public LivingCertifView getView() {
        return view;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void loadData() {
        ApiFactory.getRemoteApi().getCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, false) && user.isErrorNone()) {
                    RuntimeData.getInstance().setUser(user);
                }
            }
        });
    }
}
