/*
 * Loads the medal list of one target user and hands it to a view. Call setTargetUserId before
 * loadMedals, or the request goes out for user "0". loadMedals clears the held list, shows
 * progress and starts the remote request. medalsCallback ends the progress state, then checks the
 * reply. On success it replaces the held list and shows it; otherwise it shows the error reason as
 * a toast.
 */
package app.medals;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.MedalsListP;

import app.api.ApiFactory;
import app.api.RemoteApi;
import PresenterContract.BasePresenter;
import mvp.BaseView;

public class MedalsPresenter extends BasePresenter {

    public RemoteApi medalsApi;
    public MedalsView view;
    public MedalsListP medals;

    public int targetUserId;


    public MedalsPresenter(MedalsView view) {
        this.view = view;
        medalsApi = ApiFactory.getRemoteApi();
        medals = new MedalsListP();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadMedals() {
        medals.setMedals(null);
        view.showProgress();
        medalsApi.loadMedalList(String.valueOf(targetUserId), medals,
                medalsCallback);
    }

    public RequestDataCallback<MedalsListP> medalsCallback = new RequestDataCallback<MedalsListP>(false, true,
            this) {
        @Override
        public void dataCallback(MedalsListP medalsListP) {
            view.requestDataFinish();
            if (MedalsPresenter.this.checkCallbackData(medalsListP, true)) {
                if (medalsListP.isSuccess()) {
                    // The reply object replaces the list that was passed into the request.
                    medals = medalsListP;
                    view.showMedals(medals);
                } else {
                    view.showToast(medalsListP.getError_reason());
                }
            }
        }
    };

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public int getTargetUserId() {
        return targetUserId;
    }
}
