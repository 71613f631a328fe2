package app.lantaren;

import app.base.BaseView;

/**
 * showEmpty receives true when the list now shown holds no users.
 */
public interface LantaRenManageView extends BaseView {

    void showEmpty(boolean isEmpty);
}
