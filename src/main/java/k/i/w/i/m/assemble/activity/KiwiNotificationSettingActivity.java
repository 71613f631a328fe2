/*
 * Hosts the notification settings in a NotificationSettingWidgetKiwi taken from this layout's
 * R.id.widget and started with this activity; the title bar shows the notification title and a
 * back arrow that finishes the screen.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.notificationsetting.NotificationSettingWidgetKiwi;

/**
 * Notification settings of the Kiwi screens.
 */
public class KiwiNotificationSettingActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_notification_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.notification_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }

    @Override
    public CoreWidget onCreateWidget() {
        // A layout without an R.id.widget view would leave this null and make start throw.
        NotificationSettingWidgetKiwi widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
