/*
 * Keeps ads off for this screen and sets className before the base class runs its own after-create
 * step, so the value is already set inside that call.
 */
package k.i.w.i.m.teenages.status;

import teenagersstatus.TeenagersStatusView;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * 未成年人模式activity
 *
 */
public class TeenagersStatusBaseActivityKiwi extends BaseActivity implements TeenagersStatusView {

	@Override
	public void onBeforeCreate(Bundle savedInstanceState) {
		super.onBeforeCreate(savedInstanceState);
		this.setShowAd(false);
	}
	
	@Override
	public void onAfterCreate(Bundle savedInstanceState) {
		className = "TeenagersStatusActivity";
		super.onAfterCreate(savedInstanceState);
	}
	
}
