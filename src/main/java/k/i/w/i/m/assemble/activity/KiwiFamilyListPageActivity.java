/*
 * Hosts the family list page. The layout is inflated, then the FamilyListPageWidget found in it is
 * started with this activity and returned as the screen's widget.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.draviria.family.list.FamilyListPageWidget;

import k.i.w.i.m.assemble.R;

/**
 * The family home page: hosts the FamilyListPageWidget taken from R.id.widget.
 */
public class KiwiFamilyListPageActivity extends BaseActivity {

    public FamilyListPageWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout goes in before the base setup runs, so R.id.widget can be found when the
        // widget is looked up.
        setContentView(R.layout.activity_kiwi_family_list_page);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = (FamilyListPageWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
