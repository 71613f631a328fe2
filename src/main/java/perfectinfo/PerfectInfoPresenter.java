/*
 * Drives the complete-profile screen. It holds the user being filled in, asks the backend for a
 * random nickname to offer, and stores the profile. uploadAvatarAndUpdate first uploads the avatar
 * through ProfileSaver, puts the returned url on the user, and then calls updateUserInfo.
 * updateUserInfo builds the request from the user and hands it to ProfileSaver.save, and success
 * ends in onUpdateSuccess. Both saves read the user, so setUser must be called first.
 */
package perfectinfo;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import profile.ProfileSaver;

/**
 * The complete-profile screen: the user being completed, a random nickname from the backend,
 * and storing nickname, sex, age, avatar (uploaded first when picked) and invitation code.
 */
public class PerfectInfoPresenter extends BasePresenter {
    private final PerfectInfoView view;
    private User user;

    public PerfectInfoPresenter(PerfectInfoView view) {
        this.view = view;
    }

    @Override
    public PerfectInfoView getView() {
        return view;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    /** Where the app goes once the profile is complete. */
    public Class<?> getNextPage() {
        return MainActivity.class;
    }

    public void requestRandomNickname() {
        ApiFactory.getRemoteApi().getUserOption("random_nickname", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP option) {
                // A failed or error answer offers no nickname, so the field keeps what it had.
                if (checkCallbackData(option, false) && option.isErrorNone()) {
                    view.showNickname(option.getNickname());
                }
            }
        });
    }

    public void uploadAvatarAndUpdate() {
        view.showProgress();
        ProfileSaver.upload(this, user.getAvatar_url(), "avatar", "头像上传失败", url -> {
            user.setAvatar_url(url);
            updateUserInfo();
        });
    }

    public void updateUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", user.getNickname());
        params.put("sex", String.valueOf(user.getSex()));
        // Age, avatar and invitation code are sent only when set. Nickname and sex are always
        // sent, with sex as its number in text.
        if (!TextUtils.isEmpty(user.getAge())) {
            params.put("age", user.getAge());
        }
        if (!TextUtils.isEmpty(user.getAvatar_url())) {
            params.put("avatar_url", user.getAvatar_url());
        }
        if (!TextUtils.isEmpty(user.getInvitation_code())) {
            params.put("invitation_code", user.getInvitation_code());
        }
        view.showProgress();
        ProfileSaver.save(this, params, updated -> view.onUpdateSuccess());
    }
}
