/*
 * Works the same way for three notification switches: background notification, vibration and
 * sound. onAfterCreate seeds them from the User held by the presenter without firing events, so
 * getPresenter must already have built the presenter. Each toggle is sent as a field name and a
 * boolean through SettingPresenter.updateSetting. A failure reported through onUpdateFail restores
 * the switch for that field.
 */
package k.i.w.i.m.setting.auth.notificationsetting;

import PresenterContract.Presenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.kyleduo.switchbutton.SwitchButton;

import k.i.w.i.m.setting.auth.R;

import generalsetting.SettingPresenter;
import generalsetting.SettingView;

import listener.ClickListener;

/**
 * 通知设置
 */
public class NotificationSettingWidgetAuth extends BaseWidget implements SettingView {
    public SwitchButton receiveNotifySwitch, shakeNotifySwitch, voiceNotifySwitch;
    public SettingPresenter presenter;
    
    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_notification_setting_auth);
        receiveNotifySwitch = (SwitchButton) findViewById(R.id.sb_receive_notification);
        shakeNotifySwitch = (SwitchButton) findViewById(R.id.sb_shake_notification);
        voiceNotifySwitch = (SwitchButton) findViewById(R.id.sb_voice_notification);
    }
    
    @Override
    public void addViewAction() {
        setViewOnClick(R.id.rl_receive_notification, clickListener);
        setViewOnClick(R.id.rl_shake_notification, clickListener);
        setViewOnClick(R.id.rl_voice_notification, clickListener);
        // All three switches share checkListener, which routes by view id.
        receiveNotifySwitch.setOnCheckedChangeListener(checkListener);
        shakeNotifySwitch.setOnCheckedChangeListener(checkListener);
        voiceNotifySwitch.setOnCheckedChangeListener(checkListener);
    }
    
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        User user = presenter.getUser();
        // Only a stored 1 turns a switch on. The silent setter stops checkListener from sending
        // these initial values back as updates.
        receiveNotifySwitch.setCheckedImmediatelyNoEvent(user.getBackend_notify_status() == 1);
        shakeNotifySwitch.setCheckedImmediatelyNoEvent(user.getNotify_vibration_status() == 1);
        voiceNotifySwitch.setCheckedImmediatelyNoEvent(user.getNotify_sound_status() == 1);
    }
    
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
        
        }
    };
    
    public CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each view id maps to one server field name: receive to backend_notify_status, shake
            // to notify_vibration_status, voice to notify_sound_status. onUpdateFail uses the same
            // names to find the switch to restore.
            if (buttonView.getId() == R.id.sb_receive_notification) {
                presenter.updateSetting("backend_notify_status", isChecked);
            } else if (buttonView.getId() == R.id.sb_shake_notification) {
                presenter.updateSetting("notify_vibration_status", isChecked);
            } else if (buttonView.getId() == R.id.sb_voice_notification) {
                presenter.updateSetting("notify_sound_status", isChecked);
            }
        }
    };
    
    public NotificationSettingWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }
    
    public NotificationSettingWidgetAuth(Context context, AttributeSet attrs) {

        super(context, attrs);
    }
    
    public NotificationSettingWidgetAuth(Context context) {

        super(context);
    }
    
    @Override
    public Presenter getPresenter() {
        // The first call builds the presenter bound to this widget. Later calls, and the presenter
        // field read in onAfterCreate and the listener, all use that same instance.
        if (presenter == null) {
            presenter = new SettingPresenter(this);
        }
        return presenter;
    }
    
    @Override
    public void onUpdateFail(String key, boolean isOpen) {
        
        // Setting !isOpen undoes the user's toggle. For example, a failed request to turn sound
        // off (isOpen false) shows the sound switch on again. The silent setter keeps this revert
        // from sending another update, and an unknown key changes no switch.
        if ("backend_notify_status".equals(key)) {
            receiveNotifySwitch.setCheckedImmediatelyNoEvent(!isOpen);
        } else if ("notify_vibration_status".equals(key)) {
            shakeNotifySwitch.setCheckedImmediatelyNoEvent(!isOpen);
        } else if ("notify_sound_status".equals(key)) {
            voiceNotifySwitch.setCheckedImmediatelyNoEvent(!isOpen);
        }
    }
    
    @Override
    public void onUpdateSuccess(String key, boolean isOpen) {
    
    }
}
