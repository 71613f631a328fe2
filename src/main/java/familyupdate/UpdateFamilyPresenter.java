/*
 * Sends a family's edits or its dissolution to the family API; both requests show progress first
 * and share one callback, which shows the backend's message and tells the view on success.
 * setFamily only stores the family for the screen; the requests take the family id they are given.
 */
package familyupdate;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Family;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * Changes a family's name or description, or dissolves it with a reason.
 */
public class UpdateFamilyPresenter extends BasePresenter {
    private final UpdateFamilyView view;
    private Family family;

    public UpdateFamilyPresenter(UpdateFamilyView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setFamily(Family family) {
        this.family = family;
    }

    public Family getFamily() {
        return family;
    }

    /** An empty name or description leaves that one as it is. */
    public void updateFamily(int familyId, String avatar, String name, String descriptions) {
        view.showProgress();
        ApiFactory.getFamilyApi().editFamily(familyId, avatar, name, descriptions, done);
    }

    public void dissolveFamily(int familyId, String reason) {
        view.showProgress();
        ApiFactory.getFamilyApi().dissolveFamily(familyId, reason, done);
    }

    /**
     * One callback for edit and dissolve, so onUpdateSuccess alone does not tell which of the two
     * succeeded.
     */
    private final RequestDataCallback<BaseProtocol> done = new RequestDataCallback<BaseProtocol>() {
        @Override
        public void dataCallback(BaseProtocol result) {
            if (!checkCallbackData(result, true)) {
                return;
            }
            // The message is shown whether or not the backend took the change; onUpdateSuccess
            // follows only on success.
            view.showToast(result.getError_reason());
            if (result.isSuccess()) {
                view.onUpdateSuccess();
            }
        }
    };
}
