package app.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.activity.CoreActivity;
import com.app.activity.WebActivity;
import com.app.model.net.HTTPCaller;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.InputPhoneLoginActivity;
import k.i.w.i.m.assemble.activity.KiwiPhoneLoginActivity;

/**
 * The router: each toXxx opens one screen, openUrl a link, from the activity in front (or, with none, as a new
 * task from the app context).
 */
public class BaseEventHandler {

    /**
     * Whether the app runs as its "Auth" flavour (see the auth_version resource).
     */
    public boolean isAuthVersion() {
        String flavour = System.getProperty("app.flavour");
        if (!TextUtils.isEmpty(flavour)) {
            return "auth".equals(flavour);
        }
        return RuntimeData.getInstance().getContext().getResources().getBoolean(R.bool.auth_version);
    }

    public void toInputPhoneLogin() {
        openActivity(InputPhoneLoginActivity.class);
    }

    public void toPhoneLogin(String param) {
        openActivityWithParam(KiwiPhoneLoginActivity.class, param);
    }

    /**
     * Profile completion after a first sign-in; the screen is named, as it joins the app with
     * the profile editors.
     */
    public void toPerfectInformation() {
        Context context = RuntimeData.getInstance().getContext();
        start(new Intent().setClassName(context, "k.i.w.i.m.assemble.activity.KiwiPerfectInformationActivity"));
    }

    /**
     * A user's profile, the user's id as the page parameter; the screen is named, as it joins the
     * app with the profile page.
     */
    public void toUserDetail(String userId) {
        Context context = RuntimeData.getInstance().getContext();
        start(new Intent().setClassName(context, "k.i.w.i.m.assemble.activity.KiwiUserDetailActivity").putExtra(CoreActivity.PARAM, userId));
    }

    /**
     * A signed-in account that is being deleted: the user is told so.
     */
    public void showAccountDialog(User user) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity).setMessage(R.string.account_in_cancellation).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /**
     * Opens a link: a web page (http, or url://m/... for the backend's own pages) in WebActivity.
     */
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("url://")) {
            url = HTTPCaller.Instance().getBaseUrl() + url.substring("url:/".length());
        }
        if (url.startsWith("http")) {
            openWeb(url, false);
        }
    }

    public void openWeb(String url, boolean isFullScreen) {
        openUrlActivity(WebActivity.class, url, isFullScreen);
    }

    public void openUrlActivity(Class<?> page, String url, boolean isFullScreen) {
        start(intentOf(page).putExtra(WebActivity.URL, url).putExtra(WebActivity.FULL_SCREEN, isFullScreen));
    }

    public void openActivity(Class<?> page) {
        start(intentOf(page));
    }

    public void openActivityWithParam(Class<?> page, String param) {
        start(intentOf(page).putExtra(CoreActivity.PARAM, param));
    }

    private Intent intentOf(Class<?> page) {
        return new Intent(RuntimeData.getInstance().getContext(), page);
    }

    private void start(Intent intent) {
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        if (current != null && !current.isFinishing()) {
            current.startActivity(intent);
        } else {
            RuntimeData.getInstance().getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
