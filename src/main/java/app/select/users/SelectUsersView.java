/*
 * Callbacks for the user-selection screen: empty list, selection change and finished invite or
 * share.
 */
package app.select.users;

import mvp.BaseView;

public interface SelectUsersView extends BaseView {

	public void setEmptyState(boolean isEmpty);

	public void onSelectionChanged();

	public void onActionSuccess();

}
