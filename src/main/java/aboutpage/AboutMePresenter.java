package aboutpage;

import PresenterContract.Presenter;
import mvp.BaseView;

/**
 * The about screen: its links go through the router.
 */
public class AboutMePresenter extends Presenter {
    private final AboutMeView view;

    public AboutMePresenter(AboutMeView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
