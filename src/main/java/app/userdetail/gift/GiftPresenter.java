/*
 * Presenter for the gift screen; it only holds its GiftView2 and returns it from getView.
 */
package app.userdetail.gift;

import PresenterContract.BasePresenter;

import mvp.BaseView;

public class GiftPresenter extends BasePresenter {
    private GiftView2 giftView;

    public GiftPresenter(GiftView2 view){
        this.giftView = view;
    }

    @Override
    public BaseView getView() {
        return giftView;
    }
}
