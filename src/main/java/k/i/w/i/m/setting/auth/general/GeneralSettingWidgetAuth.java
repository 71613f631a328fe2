/*
 * Shows two on/off switches for the user's profile settings and sends each toggle to
 * SettingPresenter under a server field name. The presenter is created lazily in getPresenter and
 * must exist before onAfterCreate, which reads the stored User to seed the switches silently.
 * Toggles go out through checkListener. If the presenter reports a failed update for a key,
 * onUpdateFail flips the matching switch back, again without firing the listener.
 */
package k.i.w.i.m.setting.auth.general;

import PresenterContract.Presenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.kyleduo.switchbutton.SwitchButton;

import k.i.w.i.m.setting.auth.R;

import generalsetting.SettingView;
import generalsetting.SettingPresenter;

/**
 * 通用设置
 */
public class GeneralSettingWidgetAuth extends BaseWidget implements SettingView {
    public SettingPresenter presenter;
    public SwitchButton privateNotifySwitch, marrySwitch;

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_general_setting_auth);
        marrySwitch = (SwitchButton) findViewById(R.id.sb_enable_marry);
        privateNotifySwitch = (SwitchButton) findViewById(R.id.sb_enable_private_notify);

    }
    
    @Override
    public void addViewAction() {
        super.addViewAction();
        marrySwitch.setOnCheckedChangeListener(checkListener);
        privateNotifySwitch.setOnCheckedChangeListener(checkListener);
    }
    
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        User user = presenter.getUser();
        // Only a stored value of 1 shows the switch on. The no-event setter keeps this seeding
        // from triggering checkListener and sending the same setting back.
        marrySwitch.setCheckedImmediatelyNoEvent(user.getMatchmaker_matching() == 1);
        privateNotifySwitch.setCheckedImmediatelyNoEvent(user.getFeed_notice_status() == 1);
    }
    
    public CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both switches share this listener and are told apart by view id, so an id other than
            // these two is ignored.
            if (buttonView.getId() == R.id.sb_enable_private_notify) {
                presenter.updateSetting("feed_notice_status", isChecked);
            } else if (buttonView.getId() == R.id.sb_enable_marry) {
                presenter.updateSetting("matchmaker_matching", isChecked);
            }
        }
    };
    
    public GeneralSettingWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }
    
    
    
    public GeneralSettingWidgetAuth(Context context, AttributeSet attrs) {

        super(context, attrs);
    }
    
    
    
    public GeneralSettingWidgetAuth(Context context) {

        super(context);
    }
    
    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new SettingPresenter(this);
        }
        return presenter;
    }
    
    @Override
    public void onUpdateFail(String key, boolean isOpen) {
        if ("feed_notice_status".equals(key)) {
            // isOpen is the requested value, so its negation is the state before the toggle. For
            // example, a failed attempt to turn notices on (isOpen true) sets the switch back off.
            privateNotifySwitch.setCheckedImmediatelyNoEvent(!isOpen);
        } else if ("matchmaker_matching".equals(key)) {
            marrySwitch.setCheckedImmediatelyNoEvent(!isOpen);
        }
    }
    
    @Override
    public void onUpdateSuccess(String key, boolean isOpen) {
    
    }
}
