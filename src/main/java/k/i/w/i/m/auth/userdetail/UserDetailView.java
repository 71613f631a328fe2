package k.i.w.i.m.auth.userdetail;

import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.User;

import mvp.BaseView;

/**
 * The profile page of the Auth flavour, as its UserDetailPresenter sees it.
 */
public interface UserDetailView extends BaseView {

    /** The user loaded (again); the page is bound anew from it. */
    void showUserInfo(User user);

    void onFollowChanged(User user);

    void onRemarkChanged(User user);

    /** The voice intro was liked; likeNum is its new count. */
    void onVoiceLiked(String likeNum);

    /** Opens the say-hello dialog for the user uid. */
    void onSayHello(String uid);

    /** The call buttons the backend offers towards the user. */
    void onAbilities(AbilitiesP p);

    /** Opens the more menu with the user's feed status (1 forbidden, 0 not). */
    void onFeedSealStatus(int status);

    default void onHelperRequest() {
    }

    default void onActionDone() {
    }
}
