/*
 * Shows the chat screen. The content step sets the layout, runs the base setup and then applies a
 * transparent, dark-mode status bar. onCreateWidget starts the ChatWidgetAuth from that layout.
 * hideKeyboard is overridden to return false.
 */
package k.i.w.i.m.assemble.activity_auth;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;

import z.albert.chatwidget.authf.ChatWidgetAuth;

public class ChatActivityAuth extends BaseActivity {
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_chat_auth);
        super.onCreateContent(savedInstanceState);
        // Unlike screens that style the status bar first, this screen applies the styling after
        // super.onCreateContent returns.
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent, true);
        StatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The widget is held only locally, so the activity keeps no reference to it afterward.
        ChatWidgetAuth widget = (ChatWidgetAuth) this.findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    /**
     * Always returns false, whatever the view or touch event, replacing the base implementation.
     */
    @Override
    public boolean hideKeyboard(View v, MotionEvent event) {
        return false;
    }
}
