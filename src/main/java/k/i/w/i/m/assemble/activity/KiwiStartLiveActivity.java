/*
 * Live-start screen built on the live base activity. It inflates its layout, switches the status
 * bar to dark mode, and exposes the started LiveWidgetKiwi both as the CoreWidget and through a
 * public field. Touch events are passed straight to the base class.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.live.live.LiveBaseActivityKiwi;
import k.i.w.i.m.live.live.LiveWidgetKiwi;

public class KiwiStartLiveActivity extends LiveBaseActivityKiwi {
    /**
     * Public so other code holding this activity can reach the started live widget.
     */
    public LiveWidgetKiwi widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_start_live);
        super.onCreateContent(savedInstanceState);
        // Applied after the base content setup, so it is the last status bar setting made here.
        StatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget_live);
        widget.start(KiwiStartLiveActivity.this);
        return widget;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Returns false for every touch, so this screen never asks for the keyboard to be hidden on a
     * tap.
     */
    @Override
    public boolean hideKeyboard(View v, MotionEvent event) {
        return false;
    }
}
