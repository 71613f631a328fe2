/*
 * Screen contract that shows the empty state and opens a tapped user's details.
 */
package app.live.ranking;

import mvp.BaseView;

import com.app.model.protocol.bean.User;

public interface RankingView extends BaseView {

    void setEmpty(boolean isEmpty);

    void showUserDetail(User user);
}
