/*
 * Talks to the remote API for the filter dialog and passes the results to a FilterView.
 * loadFilterOptions fetches the user_filter options, caches the examples and the response, and
 * calls onOptionsLoaded. saveFilter sends the chosen age as an update to the user and calls
 * onFilterSaved on success. Failure reasons go to showToast in both requests. The view is fixed at
 * construction, and the RemoteApi comes from ApiFactory.
 */
package app.userfilter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VideoExample;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import mvp.BaseView;
import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.RemoteApi;

public class FilterPresenter extends BasePresenter {

    public RemoteApi dataService;
    public FilterView view;
    public UserOptionP userOption;
    /**
     * This is replaced, not appended to, on each successful load that carries examples. It is left
     * alone when the response has none.
     */
    public List<VideoExample> examples;

    public FilterPresenter(FilterView view) {
        this.view = view;
        dataService = ApiFactory.getRemoteApi();
        examples = new ArrayList<>();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void saveFilter(String userAge) {
        Hashtable<String, String> param = new Hashtable<>();
        // Hashtable rejects null values, so userAge must not be null. The dialog only calls this
        // with a non-empty value.
        param.put("user_filter_age", userAge);
        dataService.updateUser(param, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                // The request-finished callback runs before the result is checked, so it also
                // fires for results that checkCallbackData rejects.
                view.requestDataFinish();
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (result.isSuccess()) {
                    view.onFilterSaved();
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    public void loadFilterOptions() {
        dataService.getUserOption("user_filter", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isSuccess()) {
                    // Missing examples leave the earlier list in place. The response is still
                    // cached and delivered.
                    if (result.getExamples() != null) {
                        examples.clear();
                        examples.addAll(result.getExamples());
                    }
                    userOption = result;
                    view.onOptionsLoaded(result);
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }
}
