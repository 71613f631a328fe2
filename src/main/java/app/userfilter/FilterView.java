/*
 * Callbacks through which FilterPresenter reports a saved filter and loaded options.
 */
package app.userfilter;

import mvp.BaseView;

import com.app.model.protocol.UserOptionP;

public interface FilterView extends BaseView {

    void onFilterSaved();

    void onOptionsLoaded(UserOptionP userOption);
}
