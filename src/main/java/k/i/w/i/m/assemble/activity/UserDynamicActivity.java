/*
 * Shows a user's dynamic feed. The content step sets the layout. onCreateWidget then takes the
 * UserDynamicWidget from that layout, starts it with this activity and keeps it in a public field.
 * onAfterCreate records the class name before the base setup runs.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.userdynamic.UserDynamicWidget;

public class UserDynamicActivity extends BaseActivity {

    /**
     * Null until onCreateWidget assigns it.
     */
    public UserDynamicWidget userDynamicWidget;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // Set first so it already holds this value while super.onAfterCreate runs.
        this.className = "UserDynamicActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_user_dynamic);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        userDynamicWidget = (UserDynamicWidget) this.findViewById(R.id.widget);
        userDynamicWidget.start(this);
        return userDynamicWidget;
    }

}
