/*
 * Blacklist screen view contract, adding a toggle for its empty state.
 */
package app.blacklist;

import mvp.BaseView;

public interface BlacklistView extends BaseView {

    void showEmptyState(boolean empty);
}
