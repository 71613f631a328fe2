/*
 * Hosts the profile-edit widget. If the widget has no other user, it edits the current user's info
 * and shows a Save action. Otherwise the title shows that user's nickname and there is no save
 * action. The title-bar arrow and the hardware back key both go to widget.handleBackPress, while
 * onBackPressed saves before leaving.
 */
package k.i.w.i.m.assemble.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.app.widget.CoreWidget;

import lanvono.editinfo.auth.editinfo.EditInfoWidgetAuth;

import k.i.w.i.m.assemble.R;

import listener.ClickListener;

public class EditInfoActivityAuth extends BaseActivity {

	public EditInfoWidgetAuth widget;

	@Override
	public void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		// The arrow does not finish the activity itself; leaving is up to handleBackPress.
		setLeftPic(R.mipmap.icon_back_black, new ClickListener() {

			@Override
			public void onNormalClick(View v) {
				if (widget != null) {
					widget.handleBackPress();
				}
			}
		});

		// The title depends on widget already being set. If it is still null, neither a title nor
		// a save action is installed.
		if (widget != null) {
			User otherUser = widget.getOtherUser();
			if (otherUser == null) {
				setTitle(R.string.title_edit_info);
				setRightText(R.string.title_edit_save, new ClickListener() {

					@Override
					public void onNormalClick(View v) {
						if (widget != null) {
							widget.save();
						}
					}
				});
				// Dark grey text at size 14 for the Save action.
				setRightTextColor(Color.parseColor("#333333"), 14);
			} else {
				setTitle(otherUser.getNickname());
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (widget != null) {
			// Saves before the base back handling closes the screen.
			widget.save();
		}
		super.onBackPressed();
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_editinfo_auth);
		super.onCreateContent(savedInstanceState);
		setShowAd(false);
	}

	@Override
	public CoreWidget onCreateWidget() {
		widget = (EditInfoWidgetAuth) findViewById(R.id.widget);
		widget.start(this);
		return widget;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// handleBackPress fires only on ACTION_DOWN, so one press calls it once. The method
		// returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (widget != null) {
				widget.handleBackPress();
			}
		}
		return false;
	}
}
