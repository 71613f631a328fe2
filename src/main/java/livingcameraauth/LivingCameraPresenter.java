package livingcameraauth;

import com.app.model.protocol.bean.User;

import PresenterContract.Presenter;
import app.api.BaseApi;

/**
 * The liveness camera: the signed-in user, and the store the taken pictures are handed on in.
 */
public class LivingCameraPresenter extends Presenter {
    private final LivingCameraView view;

    public LivingCameraPresenter(LivingCameraView view) {
        this.view = view;
    }

    @Override
    public LivingCameraView getView() {
        return view;
    }

    public User getUser() {
        return getCurrentUser();
    }

    public BaseApi getDataCache() {
        return getCache();
    }
}
