package presenterutil;

import PresenterContract.Presenter;

/**
 * Whether a dialog's presenter can still serve it.
 */
public class PresenterChecker {

    /** A presenter that lost its view must be made anew. */
    public static boolean shouldRecreate(Presenter presenter) {
        return presenter.getView() == null;
    }
}
