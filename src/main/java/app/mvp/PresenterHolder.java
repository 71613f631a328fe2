/*
 * Wraps a Presenter contract object in a BasePresenter and returns that object as the presenter's
 * view.
 */
package app.mvp;

import PresenterContract.BasePresenter;
import mvp.BaseView;

public class PresenterHolder extends BasePresenter {
    public Presenter presenter;
    public PresenterHolder(Presenter presenter){
        this.presenter = presenter;

    }
    @Override
    public BaseView getView() {
        return presenter;
    }
}
