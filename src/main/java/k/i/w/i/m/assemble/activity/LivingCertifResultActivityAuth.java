/*
 * Shows the result of living certification. Before creation it turns ads off. The content step
 * sets the layout, and onCreateWidget starts the LivecertifResultWidgetAuth found there. After
 * creation the title and back icon are set. The back icon hands control to the widget's handleBack
 * instead of finishing the activity directly.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.livecertifresult.auth.LivecertifResultWidgetAuth;

public class LivingCertifResultActivityAuth extends BaseActivity {
    /**
     * Set in onCreateWidget, which is why the back handler below checks it for null.
     */
    public LivecertifResultWidgetAuth livecertifResultWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_kiwi_living_result_auth);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        livecertifResultWidget = (LivecertifResultWidgetAuth) this.findViewById(R.id.widget);
        livecertifResultWidget.start(this);
        return livecertifResultWidget;
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.living_certif);

        // The back icon does not call finish here. What happens on back is left to the widget.
        setLeftPic(R.mipmap.icon_back_black, new ClickUtil.ClickListener() {
            @Override
            public void onNormalClick(View view) {
                // This guards the case where the icon is tapped before onCreateWidget has assigned
                // the widget; such a tap does nothing.
                if (livecertifResultWidget != null){
                    livecertifResultWidget.handleBack();
                }
            }
        });
    }

    /**
     * The empty body replaces the base behaviour, so any call to cancelProgress on this screen
     * does nothing.
     */
    @Override
    public void cancelProgress() {
    }

    /**
     * Both progress methods only pass through to the base class, so showing and hiding behave
     * exactly as inherited.
     */
    @Override
    public void showProgress(String message, boolean cancelable, boolean isShowCancel) {
        super.showProgress(message, cancelable, isShowCancel);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

}
