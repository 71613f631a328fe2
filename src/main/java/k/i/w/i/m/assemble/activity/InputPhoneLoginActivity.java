/*
 * Hosts the phone-number login widget behind a near-transparent title bar and a transparent status
 * bar in dark mode. bindUser lets callers pass a User to the widget's presenter for login.
 */
package k.i.w.i.m.assemble.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.inputphone.InputPhoneLoginWidget;

import k.i.w.i.m.assemble.R;

import listener.ClickListener;

public class InputPhoneLoginActivity extends BaseActivity {

	public InputPhoneLoginWidget widget=null;
	
	public ClickListener backClickListener=new ClickListener(false) {
		@Override
		public void onNormalClick(View v) {
			// Finishes only when the click comes from view_top_left.
			if (v.getId()==R.id.view_top_left) {
				InputPhoneLoginActivity.this.finish();
			}
			
		}
	};

	@Override
	public void addViewAction() {
		setLeftPic(R.mipmap.icon_login_back_title, backClickListener);
		// "#01000000" is ARGB black with alpha 0x01, so the title bar is almost fully transparent.
		setTitleBackgroundColor(Color.parseColor("#01000000"));
	}

	/**
	 * Hands the user to the widget presenter's handleLogin. Before onCreateWidget has run, widget
	 * is null and the call does nothing.
	 */
	public void bindUser(User user){
		if (widget!=null) {
			widget.presenter.handleLogin(user);
		}
	}


	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_input_phonelogin);
		super.onCreateContent(savedInstanceState);
		// Both status-bar calls run after the content is set.
		StatusBarHelper.setStatusBarColor(this, android.R.color.transparent, true);
		StatusBarHelper.setStatusBarDarkMode(this);
	}

	@Override
	public CoreWidget onCreateWidget() {
		widget = (InputPhoneLoginWidget) findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}
}
