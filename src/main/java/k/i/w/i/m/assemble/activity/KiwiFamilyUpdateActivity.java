package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.draviria.family.update.UpdateFamilyWidget;

import k.i.w.i.m.assemble.R;

/**
 * Edits a family: hosts the UpdateFamilyWidget taken from R.id.widget; its parameter is the
 * Family with its update_type.
 */
public class KiwiFamilyUpdateActivity extends BaseActivity {

    public UpdateFamilyWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_family_update);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = (UpdateFamilyWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
