package detail;

import android.app.Activity;

import com.app.dialog.ConfirmDialog2;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.List;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.RemoteApi;
import mvp.BaseView;

/**
 * Loads a user's profile and dynamics for the Kiwi profile page and carries out what the page
 * asks: follow, block, remark, accost, voice like, feed forbidding and calls.
 */
public class UserDetailPresenter extends BasePresenter {
    private final UserDetailView view;
    private final RemoteApi api = ApiFactory.getRemoteApi();
    private final List<Dynamic> dynamics = new ArrayList<>();
    private DynamicListP dynamicPage;
    private AbilitiesP abilities;
    private User user;
    private int userId;

    public UserDetailPresenter(UserDetailView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /** The user shown, or null before the first load. */
    public User getUser() {
        return user;
    }

    /** The signed-in user. */
    public User getSelfUser() {
        return RuntimeData.getInstance().getUser();
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    /**
     * Loads the user, then the first page of the user's dynamics, and the call buttons the
     * signed-in user has towards this user.
     */
    public void loadUser(int userId) {
        this.userId = userId;
        api.fetchUser(String.valueOf(userId), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        user = result;
                        view.showUserDetail(result);
                        loadDynamics(new DynamicListP());
                        loadAbilities();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
                view.requestDataFinish();
            }
        });
    }

    /** The next page of dynamics, unless the last one is loaded or a load is on its way. */
    public void loadMore() {
        if (dynamicPage != null && !dynamicPage.isLastPaged()) {
            DynamicListP page = dynamicPage;
            dynamicPage = null;
            loadDynamics(page);
        }
    }

    private void loadDynamics(final DynamicListP page) {
        api.loadDynamicPage(page, String.valueOf(userId), new RequestDataCallback<DynamicListP>() {
            @Override
            public void dataCallback(DynamicListP result) {
                if (result == null || !result.isSuccess()) {
                    dynamicPage = page;
                    return;
                }
                if (result.getCurrent_page() <= 1) {
                    dynamics.clear();
                }
                if (result.getFeeds() != null) {
                    dynamics.addAll(result.getFeeds());
                }
                dynamicPage = result;
                view.onDynamicLoaded(dynamics, result.getPosts_count());
            }
        });
    }

    private void loadAbilities() {
        api.getAbilities(userId, "dialog", new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP result) {
                if (result != null && result.isSuccess()) {
                    abilities = result;
                }
            }
        });
    }

    public void openUrl(String url) {
        getRouter().openUrl(url);
    }

    /** Follows the user, or unfollows when already following. */
    public void follow() {
        if (user == null) {
            return;
        }
        final boolean following = user.isFollowing();
        RequestDataCallback<GeneralResultP> callback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        user.setFollowing(!following);
                        view.updateFollowState(user);
                    }
                    view.showToast(result.getError_reason());
                }
            }
        };
        if (following) {
            api.unfollowUser(String.valueOf(user.getId()), callback);
        } else {
            api.followUser(String.valueOf(user.getId()), callback);
        }
    }

    /** Puts the user on the signed-in user's blacklist, or takes the user off it. */
    public void toggleBlack() {
        if (user == null) {
            return;
        }
        final boolean blacking = user.isBlacking();
        RequestDataCallback<GeneralResultP> callback = new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        user.setBlacking(!blacking);
                        if (!blacking) {
                            user.setFollowing(false);
                            view.updateFollowState(user);
                        }
                    }
                    view.showToast(result.getError_reason());
                }
            }
        };
        if (blacking) {
            api.updateLevel(user.getId(), callback);
        } else {
            api.blockUser(String.valueOf(user.getId()), callback);
        }
    }

    /** Saves the signed-in user's remark for the user; an empty one clears it. */
    public void addRemark(final String remark) {
        if (user == null) {
            return;
        }
        api.remark(user.getId(), remark, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        user.setRemark(remark);
                        view.onRemarkUpdated(user);
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    /** Accosts the user; the backend's answer is shown. */
    public void openAccost() {
        if (user == null) {
            return;
        }
        api.ring("user_detail", user.getId(), new RequestDataCallback<Ring>() {
            @Override
            public void dataCallback(Ring result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        user.setIs_ringed(true);
                    }
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /** Likes the user's voice intro. */
    public void openVoicePlay() {
        if (user == null || user.isIs_like_audio()) {
            return;
        }
        api.likeAudio(user.getId(), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                if (checkCallbackData(result, true) && result.isSuccess()) {
                    user.setIs_like_audio(true);
                    user.setAudio_like_num(result.getAudio_like_num());
                    view.showLikeAnimation(String.valueOf(result.getAudio_like_num()));
                }
            }
        });
    }

    /** Uses one of the signed-in user's free chat cards on this user: the say-hello dialog. */
    public void sendFreeChat() {
        if (user != null && user.getFree_chat_num() > 0) {
            view.onSayHelloClick(String.valueOf(user.getId()));
        }
    }

    /** The feed forbidding menu; only high nobles get here. */
    public void openSealDialog() {
        if (user != null) {
            view.openFeedMenu(user.isForbidden() ? 1 : 0);
        }
    }

    public void updateFeedForbidden(final int status) {
        api.feedForbidden(userId, status, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.isSuccess()) {
                        user.setForbidden(status == 1);
                    }
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /** The call button of the given type ("video", "audio") the backend offers, or null. */
    public DialogButton getDialogButton(String type) {
        if (abilities != null && abilities.getDialog() != null) {
            for (DialogButton button : abilities.getDialog()) {
                if (type.equals(button.getType())) {
                    return button;
                }
            }
        }
        return null;
    }

    /** Shows the tip the backend attached to a call button instead of calling. */
    public void updateDialogButton(DialogButton button, boolean call) {
        Activity activity = getActivity();
        if (button.getTip_popup() != null && Util.isActivityUseable(activity)) {
            new ConfirmDialog2(activity, button.getTip_popup().getTitle(), button.getTip_popup().getContent()).show();
        }
    }

    /** Asks the backend to call the user ("video" or "audio"). */
    public void callUser(String type) {
        if (user != null) {
            ApiFactory.getFamilyApi().startCall(user, type, "user_detail");
        }
    }

    public void release() {
        dynamics.clear();
    }

    public void destroy() {
        release();
    }
}
