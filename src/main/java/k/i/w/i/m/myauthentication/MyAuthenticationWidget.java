/*
 * Shows three verification rows (phone, real person, real name), each with a status text, a text
 * colour and a right-arrow icon, and sends taps on a row to the matching verification screen. The
 * three AuthenticationView status callbacks all go through updateAuthStatus with a fixed type
 * code. getPresenter lazily creates the AuthenticationPresenter. Every lifecycle hook and the
 * click listener dereference that presenter, so they rely on getPresenter having run first. Data
 * is re-requested with refreshData after creation, on a new intent and on every resume.
 */
package k.i.w.i.m.myauthentication;

import authentication.AuthenticationPresenter;
import authentication.AuthenticationView;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;

import k.i.w.i.m.livingcertif.R;

import listener.ClickListener;

public class MyAuthenticationWidget extends BaseWidget implements AuthenticationView {


    /**
     * Set only by getPresenter in the shown code. The lifecycle overrides and clickListener call
     * it without a null check.
     */
    public AuthenticationPresenter authPresenter;
    public ImageLoader imagePresenter;

    public MyAuthenticationWidget(Context context) {
        super(context);
    }

    public MyAuthenticationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAuthenticationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_my_authentication);
    }

    /**
     * Each status callback passes its own type code, so the phone row is 0, the real-person row 1
     * and the real-name row 2.
     */
    @Override
    public void showPhoneStatus(int status){
        updateAuthStatus(0, status);
    }

    @Override
    public void showRealPersonStatus(int status){
        updateAuthStatus(1, status);
    }

    @Override
    public void showRealNameStatus(int status){
        updateAuthStatus(2, status);
    }

    // type: 0 phone, 1 real person, 2 real name; status: 0 pending, 1 passed, otherwise not verified
    public final void updateAuthStatus(int type, int status){
        int viewId;
        int viewRightId;
        // Any type other than 1 or 2, including negative values, falls through to the phone row.
        if (type == 2) {
            viewId = R.id.tv_real_name_status;
            viewRightId = R.id.iv_real_name_right;
        } else if (type == 1) {
            viewId = R.id.tv_real_person_status;
            viewRightId = R.id.iv_real_person_right;
        } else {
            viewId = R.id.tv_phone_status;
            viewRightId = R.id.iv_phone_right;
        }
        String colorStr;
        String tipStr;
        // The arrow icon is hidden for pending and passed rows and shown only in the not-verified
        // case. For example, status -1 or 2 both take the last branch and show the arrow.
        if(status == 0){
            setVisibility(viewRightId, GONE);
            colorStr = "#999999";
            tipStr = "审核中";
        } else if(status == 1){
            setVisibility(viewRightId, GONE);
            colorStr = "#00D564";
            tipStr = "已通过";
        } else {
            setVisibility(viewRightId, View.VISIBLE);
            colorStr = "#333333";
            tipStr = "去认证";
        }
        setText(viewId, tipStr);
        // The colour strings are fixed literals, so parseColor always receives a valid hex value
        // here.
        setTextColor(viewId, Color.parseColor(colorStr));
    }


    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Only statuses -1 and 2 open real-person verification, and 0 shows a pending toast.
            // Status 1 and any other value do nothing.
            if (v.getId() == R.id.rl_real_person_container) {
                User user = authPresenter.getCurrentUser();
                if (user == null) {
                    return;
                }
                if (user.getReal_person_status() == -1 || user.getReal_person_status() == 2) {
                    authPresenter.getRouter().openRealPersonAuth();
                } else if (user.getReal_person_status() == 0) {
                    showToast("正在审核中");
                }
            } else if (v.getId() == R.id.rl_real_name_container) {
                User user = authPresenter.getCurrentUser();
                if (user == null) {
                    return;
                }
                // The checks run in order: pending id card first, then real-person status. For
                // example, id_card_status 2 with real_person_status 0 shows the
                // complete-real-person-first toast and never reaches the route.
                if (user.getId_card_status() == 0) {
                    showToast("正在审核中");
                    return;
                }
                if (user.getReal_person_status() != 1) {
                    showToast("请先完成真人认证");
                    return;
                }
                // The id-card route opens only for -1 or 2. Any other id card status, with
                // real-person passed, does nothing.
                if (user.getId_card_status() == -1 || user.getId_card_status() == 2) {
                    authPresenter.getRouter().openUrl("app://users/idcard_auth");
                }
            } else if (v.getId() == R.id.rl_phone_container) {
                // The phone row opens mobile binding only while the account is unbound. Once it is
                // bound, a tap has no effect.
                if (!authPresenter.getMyInfo().isIs_bind_mobile()) {
                    authPresenter.getRouter().openBindMobile();
                }
            }
        }
    };

    @Override
    public void addViewAction() {
        // All three rows share one listener, which branches on the clicked view's id.
        setViewOnClick(R.id.rl_real_person_container, clickListener);
        setViewOnClick(R.id.rl_real_name_container, clickListener);
        setViewOnClick(R.id.rl_phone_container, clickListener);
    }

    @Override
    public Presenter getPresenter() {
        // Both presenters are created once, and later calls return the same authPresenter
        // instance.
        if (imagePresenter == null) {
            imagePresenter = new ImageLoader(-1);
        }
        if (authPresenter == null) {
            authPresenter = new AuthenticationPresenter(this);
        }
        return authPresenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Status is refreshed at creation, on a new intent and on each resume, so the rows reflect
        // changes made on screens opened from here.
        authPresenter.refreshData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        authPresenter.refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        authPresenter.refreshData();
    }
}
