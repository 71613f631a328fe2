/*
 * Base activity for the blacklist screen; right after the superclass's onBeforeCreate it turns ads
 * off with setShowAd(false).
 */
package k.i.w.i.m.setting.auth.blacklist;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class BlackListBaseActivityAuth extends BaseActivity {
    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
