package speeddatingmvp;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.User;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.GroupApi;
import mvp.BaseView;

/**
 * Speed dating by voice or video: the user joins the backend's queue of that type; a match is
 * called at once (the RTC engine carries the call); leaving closes the place in the queue or
 * keeps it while the user does something else ("wait").
 */
public class SpeedDatingPresenter extends BasePresenter {
    private final SpeedDatingView view;
    private final GroupApi groupApi;
    private String datingType;

    public SpeedDatingPresenter(SpeedDatingView view) {
        this.view = view;
        ApiFactory.init();
        groupApi = ApiFactory.getGroupApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser() {
        return getCurrentUser();
    }

    public void setDatingType(String datingType) {
        this.datingType = datingType;
    }

    public void startMatching() {
        groupApi.matchSpeedDating(datingType, "start", new RequestDataCallback<SpeedDating>() {
            @Override
            public void dataCallback(SpeedDating speedDating) {
                if (!checkCallbackData(speedDating, false)) {
                    return;
                }
                if (!speedDating.isSuccess()) {
                    view.showToast(speedDating.getError_reason());
                    return;
                }
                view.showSpeedDating(speedDating);
                if (speedDating.getMatch_user() != null) {
                    ApiFactory.getCallController().callUser(speedDating.getMatch_user(), datingType, "speed_dating");
                }
            }
        });
    }

    public void leaveMatching(String action) {
        if (datingType != null) {
            groupApi.matchSpeedDating(datingType, action, new RequestDataCallback<SpeedDating>() {
            });
        }
    }
}
