/*
 * Teenager-mode password screen. It inflates its layout, adds a back arrow that closes the screen,
 * and starts a TeenagersPasswordBaseWidgetKiwi found by id. The widget is kept in a public field
 * and returned as the CoreWidget.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.teenages.pwd.TeenagersPasswordBaseActivityKiwi;
import k.i.w.i.m.teenages.pwd.TeenagersPasswordBaseWidgetKiwi;

public class KiwiTeenagersPasswordActivity extends TeenagersPasswordBaseActivityKiwi {
    public TeenagersPasswordBaseWidgetKiwi widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_teenagers_password);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finishes only when the clicked view has the top-left id; clicks from any other view
            // using this listener are ignored.
            if (v.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };

    @Override
    public CoreWidget onCreateWidget() {
        // This id must exist in the layout inflated by onCreateContent; otherwise findViewById
        // returns null and start throws a NullPointerException.
        widget = findViewById(R.id.widget_teenagers_status);
        widget.start(KiwiTeenagersPasswordActivity.this);
        return widget;
    }
}
