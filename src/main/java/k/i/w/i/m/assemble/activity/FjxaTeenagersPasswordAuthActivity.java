/*
 * Hosts the teenager-mode password widget found at widget_teenagers_status and starts it with this
 * activity. The back arrow closes the screen.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.teenages.auth.pwd.TeenagersPasswordBaseActivityFjxaAuth;
import k.i.w.i.m.teenages.auth.pwd.TeenagersPasswordBaseWidgetFjxaAuth;

public class FjxaTeenagersPasswordAuthActivity extends TeenagersPasswordBaseActivityFjxaAuth {

    public TeenagersPasswordBaseWidgetFjxaAuth widget;

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Finishes only when the click comes from view_top_left. Any other view sharing this
            // listener is ignored.
            if (view.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };

    @Override
    public void addViewAction() {
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_fjxa_teengers_password_auth);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The cast requires widget_teenagers_status in this layout to be a
        // TeenagersPasswordBaseWidgetFjxaAuth.
        widget = (TeenagersPasswordBaseWidgetFjxaAuth) findViewById(R.id.widget_teenagers_status);
        widget.start(this);
        return widget;
    }
}
