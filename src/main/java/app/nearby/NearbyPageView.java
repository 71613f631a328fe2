/*
 * Nearby page view; it adds nothing to the UserListView contract.
 */
package app.nearby;

import app.user.list.UserListView;

public interface NearbyPageView extends UserListView {
}
