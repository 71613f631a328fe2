/*
 * View contract the guard list presenter calls back into for the empty state, a chosen user and a
 * gifts link.
 */
package app.guard;

import com.app.model.protocol.bean.User;

import mvp.BaseView;

public interface GuardListView extends BaseView {

    void showEmptyState(boolean isEmpty);

    void onUserSelected(User user);

    void onGiftsOpened();
}
