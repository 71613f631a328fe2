/*
 * Screen contract for the user-card pager: empty state, calls, messages, profiles, closing, follow
 * marks.
 */
package app.garvavex;

import mvp.BaseView;

public interface GarvaVexView extends BaseView {

	void showEmptyState(boolean empty);

	void startCall();

	void openPrivateMessage(int position);

	void close();

	void showProfile(int position);

	void markFollowedAt(int position);
}
