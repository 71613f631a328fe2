package loginmvp;

import android.app.Activity;
import android.app.AlertDialog;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.User;

import PresenterContract.BasePresenter;
import app.api.ApiFactory;
import app.api.RemoteApi;
import com.bravatro.assemble.activity.MainActivity;
import mvp.BaseView;

/**
 * Sign-in of every sign-in screen: by phone code, by a one-key or third-party token, or with a
 * user already fetched. A signed-in user is stored as the session and handed to the screen; an
 * account pending deletion is first asked whether to keep it.
 */
public class LoginPresenter extends BasePresenter {
    private final PkContributionAdapter view;
    private final RemoteApi remoteApi = ApiFactory.getRemoteApi();

    public LoginPresenter(PkContributionAdapter view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void sendVerifyCode(String phone) {
        remoteApi.requestSmsToken(phone, "login", "", new RequestDataCallback<SmsToken>() {
            @Override
            public void dataCallback(SmsToken result) {
                // Results that checkCallbackData rejects are dropped with no tip. Otherwise only
                // error 0 counts as a sent code, and any other error shows the server's reason.
                if (checkCallbackData(result, false)) {
                    if (result.getError() == 0) {
                        view.onSendCodeSuccess();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    public void login(String phone, String code) {
        view.showProgress();
        // The progress shown here is not hidden anywhere in this class.
        remoteApi.loginWithCode(phone, code, "", loginCallback);
    }

    public void loginWithToken(String token, String extra, String type) {
        ThirdLogin thirdLogin = new ThirdLogin();
        thirdLogin.setToken(token);
        thirdLogin.setType(type);
        thirdLogin.setExtra(extra);
        remoteApi.loginThirdParty(thirdLogin, loginCallback);
    }

    /**
     * The redirect check comes before the plain success case. Without that order, an account sent
     * to the cancellation page would be stored as the session and reported as signed in.
     */
    private final RequestDataCallback<User> loginCallback = new RequestDataCallback<User>() {
        @Override
        public void dataCallback(User user) {
            if (checkCallbackData(user, true)) {
                if (user.getError() == 0 && "app://relieve/cancellation".equals(user.getRedirect_url())) {
                    ApiFactory.getInstance().openCancellation(user);
                } else if (user.getError() == 0) {
                    handleLogin(user);
                } else {
                    view.showToast(user.getError_reason());
                }
            }
        }
    };

    public void handleLogin(User user) {
        // A null user changes nothing, so the session stored earlier stays as it was.
        if (user == null) {
            return;
        }
        // The session is stored before the view hears of the sign-in, so a view calling getUser
        // from onLoginSuccess already sees the new user.
        RuntimeData.getInstance().setUser(user);
        view.onLoginSuccess(user);
    }

    public User getUser() {
        return RuntimeData.getInstance().getUser();
    }

    public Class<?> getNextPage() {
        return MainActivity.class;
    }

    public void showBannedTip(String title, String content) {
        Activity activity = getActivity();
        // With no activity to attach to, the tip is dropped silently rather than shown.
        if (activity != null) {
            new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
