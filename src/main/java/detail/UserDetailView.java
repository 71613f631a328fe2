package detail;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;

import java.util.List;

import mvp.BaseView;

/**
 * The profile page of the Kiwi flavour, as UserDetailPresenter sees it.
 */
public interface UserDetailView extends BaseView {

    /** The user loaded (again); the page is bound anew from it. */
    void showUserDetail(User user);

    /** The user's dynamics so far, and how many the user has posted. */
    void onDynamicLoaded(List<Dynamic> dynamics, int posts_count);

    void updateFollowState(User user);

    void onRemarkUpdated(User user);

    /** The voice intro was liked; like_num is its new count. */
    void showLikeAnimation(String like_num);

    /** Opens the say-hello dialog, with the text the backend gave for it. */
    void onSayHelloClick(String message);

    /** Opens the more menu with the user's feed status (1 forbidden, 0 not). */
    void openFeedMenu(int feedForbidden);
}
