/*
 * Hosts the occupation picker, an OccupationWidgetAuth from another package: the layout is set,
 * its R.id.widget is started with this activity and returned as the screen's widget, and the title
 * bar gets the occupation title and a back arrow that finishes the screen.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import lanvono.editinfo.auth.subinfo.occupation.OccupationWidgetAuth;

/**
 * Host of the occupation picker (OccupationWidgetAuth), opened from the profile editor.
 */
public class KiwiOccupationActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_occupation);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        OccupationWidgetAuth widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void addViewAction() {
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        setTitle(R.string.title_occupation);
    }
}
