/*
 * View contract for nearby lists: scroll to a position, toggle empty state.
 */
package app.nearby;

import mvp.BaseView;

public interface NearbyListView extends BaseView {

    void scrollTo(int position);

    void setEmpty(boolean isEmpty);
}
