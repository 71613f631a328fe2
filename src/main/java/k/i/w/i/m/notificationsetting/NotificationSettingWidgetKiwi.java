/*
 * Shows three notification switches (receive, vibrate, sound) and a help row, and passes switch
 * changes to the presenter as named settings. onCreateContent inflates the layout and finds the
 * switches, getPresenter creates the presenter lazily, and onAfterCreate loads the switch states
 * from the User, where a value of 1 means on. When a setting changes, the presenter calls
 * onSettingChanged with a key and a disable flag, and the matching switch is set to the opposite
 * of that flag without firing its listener. The help row opens a fixed in-app route through the
 * presenter's router.
 */
package k.i.w.i.m.notificationsetting;

import PresenterContract.Presenter;

import notificationsettingmvp.NotificationSettingPresenter;
import notificationsettingmvp.NotificationSettingView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import appinfo.AppInfo;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.kyleduo.switchbutton.SwitchButton;

import k.i.w.i.m.mysetting.R;

import listener.ClickListener;

/** * 包名 k.i.w.i.m.notificationsetting */
public class NotificationSettingWidgetKiwi extends BaseWidget implements NotificationSettingView {

    /** * 接受消息通知 */
    public SwitchButton receiveNotificationSwitch;

    /** * 震动 */
    public SwitchButton shakeNotificationSwitch;

    /** * 通知音 */
    public SwitchButton voiceNotificationSwitch;

    public NotificationSettingPresenter presenter;

    @Override
    public void onSettingChanged(String key, boolean disable) {
        // The keys match those sent by switchCheckedListener, and an unknown key changes nothing.
        // Example: key notify_sound_status with disable true turns the sound switch off.
        if ("backend_notify_status".equals(key)) {
            receiveNotificationSwitch.setCheckedImmediatelyNoEvent(!disable);
        } else if ("notify_vibration_status".equals(key)) {
            shakeNotificationSwitch.setCheckedImmediatelyNoEvent(!disable);
        } else if ("notify_sound_status".equals(key)) {
            voiceNotificationSwitch.setCheckedImmediatelyNoEvent(!disable);
        }
    }

    @Override
    public void onSettingSaved(String key, boolean disable) {

    }

    public NotificationSettingWidgetKiwi(Context context) {
        super(context);
    }

    public NotificationSettingWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationSettingWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        // All four rows share one click listener, but only the help row triggers an action; the
        // listener ignores clicks on the other three rows.
        setViewOnClick(R.id.rl_receive_notification, helpClickListener);
        setViewOnClick(R.id.rl_shake_notification, helpClickListener);
        setViewOnClick(R.id.rl_voice_notification, helpClickListener);
        setViewOnClick(R.id.rl_help_notification, helpClickListener);

        // The switches are wired here, so onCreateContent must have assigned them first.
        receiveNotificationSwitch.setOnCheckedChangeListener(switchCheckedListener);
        shakeNotificationSwitch.setOnCheckedChangeListener(switchCheckedListener);
        voiceNotificationSwitch.setOnCheckedChangeListener(switchCheckedListener);

    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new NotificationSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        User user = presenter.getUser();

        // States are loaded without events, so setting up the switches does not send updates back
        // to the presenter.
        receiveNotificationSwitch.setCheckedImmediatelyNoEvent(user.getBackend_notify_status() == 1);
        shakeNotificationSwitch.setCheckedImmediatelyNoEvent(user.getNotify_vibration_status() == 1);
        voiceNotificationSwitch.setCheckedImmediatelyNoEvent(user.getNotify_sound_status() == 1);

        // The help text is the app name followed by the tip string resource.
        setText(R.id.tv_help_notification, AppInfo.getAppName() + getString(R.string.notification_setting_tip));
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_notification_setting_kiwi);
        receiveNotificationSwitch = findViewById(R.id.sb_receive_notification);
        shakeNotificationSwitch = findViewById(R.id.sb_shake_notification);
        voiceNotificationSwitch = findViewById(R.id.sb_voice_notification);
    }


    /**
     * Maps the switch's view id to its setting key and sends the new checked state. An unlisted id
     * sends nothing.
     */
    public CompoundButton.OnCheckedChangeListener switchCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.sb_receive_notification) {
                presenter.updateSetting("backend_notify_status", isChecked);
            } else if (buttonView.getId() == R.id.sb_shake_notification) {
                presenter.updateSetting("notify_vibration_status", isChecked);
            } else if (buttonView.getId() == R.id.sb_voice_notification) {
                presenter.updateSetting("notify_sound_status", isChecked);
            }
        }
    };

    public ClickListener helpClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View itemView) {
            if (itemView.getId() == R.id.rl_help_notification) {
                presenter.getRouter()
                        .openUrl("url://m/product_channels/use_skills");
            }
        }
    };



}
