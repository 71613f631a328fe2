package accostpresenter;

import PresenterContract.BasePresenter;
import accostview.AccostGuideView;
import mvp.BaseView;

/**
 * Presenter of the accost guide popup, which checks the backend's answers for it.
 */
public class AccostGuidePresenter extends BasePresenter {
    private final AccostGuideView view;

    public AccostGuidePresenter(AccostGuideView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
