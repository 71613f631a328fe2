/*
 * Family management screen: a titled bar whose back icon finishes the activity, and a widget from
 * the layout that is started with this activity.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.activity.BaseWidget;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;

import listener.ClickListener;

public class KiwiManagementFamilyActivity extends BaseActivity {

    @Override
    public void onAfterCreate(Bundle paramBundle) {
        // Assigned before super.onAfterCreate, so the inherited code already sees this name when
        // it runs.
        className = "ManagementFamilyActivity";
        super.onAfterCreate(paramBundle);
        this.setTitle("管理家族");
        this.setLeftPic(R.mipmap.icon_back_black, new ClickListener() {
            @Override
            public void onNormalClick(View paramAnonymousView) {
                finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle paramBundle) {
        setContentView(R.layout.activity_kiwi_management_family);
        super.onCreateContent(paramBundle);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // Cast only to BaseWidget, so any BaseWidget subclass placed under id widget in this
        // layout works here.
        BaseWidget managementFamilyWidget = (BaseWidget) findViewById(R.id.widget);
        managementFamilyWidget.start(this);
        return managementFamilyWidget;
    }
}
