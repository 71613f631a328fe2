package k.i.w.i.m.relationship;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;

/**
 * A screen of one of the signed-in user's user lists (RelationUsersWidget) under a title bar
 * with a back button.
 */
public abstract class RelationUsersActivity extends BaseActivity {
    protected RelationUsersWidget usersWidget;

    /** The screen's layout: the title bar and the list (id widget). */
    protected int getLayoutId() {
        return R.layout.activity_router_users;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        usersWidget = findViewById(R.id.widget);
        usersWidget.start(this);
        return usersWidget;
    }

    @Override
    public void addViewAction() {
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }
}
