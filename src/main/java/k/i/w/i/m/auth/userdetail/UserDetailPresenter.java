/*
 * Adapts the inherited profile presenter to the Auth page. Each callback of the parent's view
 * interface is forwarded to the matching UserDetailView method, except the dynamics list, which is
 * dropped. Each public method of the page goes to an inherited one under a different name. The one
 * call of its own, callUser(), asks the backend for the call abilities towards the loaded user.
 * Its reply goes to the view field, either as a menu or as a toast.
 */
package k.i.w.i.m.auth.userdetail;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.api.ApiFactory;

/**
 * The Auth profile page's presenter: the Kiwi page's one (detail.UserDetailPresenter) under the
 * names this page calls, reporting to this page's view; the call button first asks the backend
 * which calls it offers.
 */
public class UserDetailPresenter extends detail.UserDetailPresenter {
    private final UserDetailView view;

    public UserDetailPresenter(final UserDetailView view) {
        // The anonymous view captures the constructor parameter, not the field, so callbacks that
        // arrive while super() runs still reach the page.
        super(new detail.UserDetailView() {
            @Override
            public void showUserDetail(User user) {
                view.showUserInfo(user);
            }

            @Override
            public void onDynamicLoaded(List<Dynamic> dynamics, int posts_count) {
            }

            @Override
            public void updateFollowState(User user) {
                view.onFollowChanged(user);
            }

            @Override
            public void onRemarkUpdated(User user) {
                view.onRemarkChanged(user);
            }

            @Override
            public void showLikeAnimation(String like_num) {
                view.onVoiceLiked(like_num);
            }

            @Override
            public void onSayHelloClick(String message) {
                view.onSayHello(message);
            }

            @Override
            public void openFeedMenu(int feedForbidden) {
                view.onFeedSealStatus(feedForbidden);
            }

            @Override
            public void showToast(int resId) {
                view.showToast(resId);
            }

            @Override
            public void showToast(String msg) {
                view.showToast(msg);
            }

            @Override
            public void showProgress() {
                view.showProgress();
            }

            @Override
            public void showProgress(int resId, boolean cancelable, boolean isShowCancel) {
                view.showProgress(resId, cancelable, isShowCancel);
            }

            @Override
            public void hideProgress() {
                view.hideProgress();
            }

            @Override
            public void requestDataFinish() {
                view.requestDataFinish();
            }
        });
        // Only callUser's replies use this field; the forwarding view above does not depend on it.
        this.view = view;
    }

    /**
     * From here down to startCall, each method only forwards to the inherited method under the
     * name this page uses.
     */
    public User getMine() {
        return getSelfUser();
    }

    public void refresh(int userId) {
        loadUser(userId);
    }

    public void toggleFollow() {
        follow();
    }

    public void changeBlack() {
        toggleBlack();
    }

    public void saveRemark(String remark) {
        addRemark(remark);
    }

    public void onAccostClick() {
        openAccost();
    }

    public void onVoiceClick() {
        openVoicePlay();
    }

    public void openFreeChatPurchase() {
        sendFreeChat();
    }

    public void openFeedSeal() {
        openSealDialog();
    }

    public void setFeedForbidden(int status) {
        updateFeedForbidden(status);
    }

    public DialogButton findButton(String type) {
        return getDialogButton(type);
    }

    public void showButtonTip(DialogButton button, boolean call) {
        updateDialogButton(button, call);
    }

    /**
     * This takes a type string and goes to the inherited callUser(String); the no-argument
     * callUser below only fetches the choices.
     */
    public void startCall(String type) {
        callUser(type);
    }

    /** Asks the backend which calls it offers towards the user; the page shows them as a menu. */
    public void callUser() {
        // With no user loaded yet there is no id to ask about, so nothing is requested and the
        // page hears nothing.
        if (getUser() == null) {
            return;
        }
        ApiFactory.getRemoteApi().getAbilities(getUser().getId(), "dialog", new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP result) {
                // Only a result that passes the inherited check goes on: a success reaches the
                // page as its call menu, and a failure shows the backend's reason.
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        view.onAbilities(result);
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Releases what the inherited presenter holds for voice playback.
     */
    public void stopPlay() {
        release();
    }
}
