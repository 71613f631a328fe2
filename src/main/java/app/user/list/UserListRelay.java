package app.user.list;

import mvp.BaseView;

/**
 * A page with its own view contract, as a list presenter sees it: the base view's calls reach the
 * page as they are, and a subclass turns the list callbacks into the page's own.
 */
public abstract class UserListRelay implements UserListView {
    private final BaseView page;

    protected UserListRelay(BaseView page) {
        this.page = page;
    }

    @Override
    public void showToast(int resId) {
        page.showToast(resId);
    }

    @Override
    public void showToast(String msg) {
        page.showToast(msg);
    }

    @Override
    public void showProgress() {
        page.showProgress();
    }

    @Override
    public void showProgress(int resId, boolean cancelable, boolean isShowCancel) {
        page.showProgress(resId, cancelable, isShowCancel);
    }

    @Override
    public void hideProgress() {
        page.hideProgress();
    }

    @Override
    public void requestDataFinish() {
        page.requestDataFinish();
    }
}
