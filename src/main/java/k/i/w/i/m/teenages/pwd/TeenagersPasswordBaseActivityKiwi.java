/*
 * Base of the password screen: ads are turned off before the screen is created.
 */
package k.i.w.i.m.teenages.pwd;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Base of the teenager-mode password screen.
 */
public class TeenagersPasswordBaseActivityKiwi extends BaseActivity {

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // Assigned before the base onAfterCreate runs, so that step already sees this name.
        className = "TeenagersPasswordActivity";
        super.onAfterCreate(savedInstanceState);
    }
}
