package mvp;

/**
 * What a presenter may ask of any screen: tips, the progress dialog and the end of a load.
 */
public interface BaseView {
    void showToast(int resId);

    void showToast(String msg);

    void showProgress();

    void showProgress(int resId, boolean cancelable, boolean isShowCancel);

    void hideProgress();

    void requestDataFinish();
}
