package k.i.w.i.m.teenages;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import app.api.BaseApi;

/**
 * Base of the teenager-mode locked screen.
 */
public class TeenagersBaseActivityKiwi extends BaseActivity {

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

    /**
     * Leaving teenager mode goes through its status screen, where the password turns it off.
     */
    public void logoutTeenagers() {
        BaseApi.getInstance().getRouter().toTeenagersStatus();
    }
}
