package com.app.model.net;

/**
 * Answer of a backend call, delivered on the main thread. A failed call still delivers a
 * protocol, with its error set.
 */
public abstract class RequestDataCallback<T> {
    private PresenterContract.Presenter presenter;
    private boolean hideProgress;

    public RequestDataCallback() {
    }

    /**
     * A call a presenter makes for its screen: with showProgress the screen's progress shows
     * from now on, with hideProgress it goes when the answer comes.
     */
    public RequestDataCallback(boolean showProgress, boolean hideProgress, PresenterContract.Presenter presenter) {
        this.presenter = presenter;
        this.hideProgress = hideProgress;
        if (showProgress) {
            presenter.getView().showProgress();
        }
    }

    /**
     * The callers' flags (progress, cache) and the presenter the answer is for; the client reads
     * none of them.
     */
    public RequestDataCallback(Object owner) {
    }

    public RequestDataCallback(boolean flag) {
    }

    public RequestDataCallback(boolean flag, boolean flag2) {
    }

    public RequestDataCallback(boolean flag, boolean flag2, Object owner) {
    }

    public void dataCallback(T data) {
    }

    public void dataCallback(int status, T data) {
        if (hideProgress && presenter.getView() != null) {
            presenter.getView().hideProgress();
        }
        dataCallback(data);
    }
}
