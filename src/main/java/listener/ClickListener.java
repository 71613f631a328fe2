package listener;

import android.view.View;

import com.app.model.RuntimeData;

import app.api.BaseApi;

/**
 * Click handler of the app's screens. Unless made with false (as the sign-in screens do), a click
 * while no user is signed in opens the login screen instead; a screen that overrides onClick
 * handles every click itself.
 */
public abstract class ClickListener implements View.OnClickListener {
    private final boolean needLogin;

    public ClickListener() {
        this(true);
    }

    public ClickListener(boolean needLogin) {
        this.needLogin = needLogin;
    }

    @Override
    public void onClick(View v) {
        if (needLogin && !RuntimeData.getInstance().isLogin()) {
            BaseApi.getInstance().getRouter().toLogin();
            return;
        }
        onNormalClick(v);
    }

    public abstract void onNormalClick(View v);
}
