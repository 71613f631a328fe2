package dynamictab;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.BaseApi;
import mvp.BaseView;

/**
 * Loads the dynamics tab's tabs with the first page of the selected one; the tab keeps small
 * values (unread counts, which tab is open) in the app's store.
 */
public class DynamicTabPresenter extends BasePresenter {
    private final DynamicTabView view;

    public DynamicTabPresenter(DynamicTabView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public BaseApi getStorage() {
        return BaseApi.getInstance();
    }

    public void loadData() {
        ApiFactory.getUserApi().getDynamicList(new RequestDataCallback<DynamicListP>() {
            @Override
            public void dataCallback(DynamicListP result) {
                view.requestDataFinish();
                view.onDynamicListLoaded(result != null && result.isSuccess() ? result : null);
            }
        });
    }
}
