package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.draviria.family.members.FamilyMembersWidget;

import k.i.w.i.m.assemble.R;

/**
 * A family's members and visitors: hosts the FamilyMembersWidget taken from R.id.widget; its
 * parameter is the Family.
 */
public class KiwiFamilyMembersActivity extends BaseActivity {

    public FamilyMembersWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_family_members);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = (FamilyMembersWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
