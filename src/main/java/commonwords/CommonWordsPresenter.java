/*
 * Saves a common phrase for the signed-in user. It shows progress and sends the phrase to the chat
 * API. When the answer comes, it shows the backend's reason text and closes the view only if the
 * save succeeded.
 */
package commonwords;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import mvp.BaseView;

/**
 * Saves a common phrase of the signed-in user on the backend.
 */
public class CommonWordsPresenter extends BasePresenter {
    private final CommonWordsView view;

    public CommonWordsPresenter(CommonWordsView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void saveCommonWords(String content) {
        view.showProgress();
        ApiFactory.getChatApi().addCommonWords(content, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                // If checkCallbackData rejects the result, nothing more is shown and the view
                // stays open.
                if (!checkCallbackData(result, true)) {
                    return;
                }
                // The reason text is shown on success and on failure alike.
                view.showToast(result.getError_reason());
                if (result.isSuccess()) {
                    view.closeView();
                }
            }
        });
    }
}
