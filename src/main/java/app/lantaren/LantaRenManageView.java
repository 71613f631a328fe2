/*
 * View contract that adds an empty-state toggle to the base view.
 */
package app.lantaren;

import mvp.BaseView;

public interface LantaRenManageView extends BaseView {

    void showEmpty(boolean isEmpty);
}
