/*
 * Shows the screen for writing and publishing a dynamic post. The content step sets the class name
 * and the layout. addViewAction adds a title, a right-side text button with its colour and a back
 * icon. Both buttons share one listener that decides by view id. onCreateWidget stores the
 * CreateDynamicWidgetAuth that the publish action calls.
 */
package k.i.w.i.m.assemble.activity_auth;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import listener.ClickListener;

import k.i.w.i.m.assemble.R;

import z.albert.dynamic_auth_f.create.CreateDynamicWidgetAuth;

public class CreateDynamicActivityAuth extends BaseActivity {
    /**
     * Looked up under R.id.create_widget, not R.id.widget. It is assigned in onCreateWidget.
     */
    public CreateDynamicWidgetAuth createDynamicWidget;

    /**
     * A single instance serves both top buttons. A tap on view_top_left finishes the activity, a
     * tap on view_top_right submits the post, and any other id is ignored.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.view_top_left) {
                finish();
            } else if (id == R.id.view_top_right) {
                // Reads the field set in onCreateWidget, so this call depends on that method
                // having already run.
                createDynamicWidget.submitDynamic();
            }
        }
    };

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The class name is set inside onCreateContent here, before the layout and the base setup.
        this.className = "CreateDynamicActivity";
        this.setContentView(R.layout.activity_create_dynamic_auth);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        this.setTitle("发布动态");
        this.setRightText("发布", clickListener);
        setLeftPic(R.mipmap.icon_back_black, this.clickListener);
        setRightTextColor(Color.parseColor("#F5766E"), 14);
    }

    @Override
    public CoreWidget onCreateWidget() {
        createDynamicWidget = (CreateDynamicWidgetAuth) this.findViewById(R.id.create_widget);
        createDynamicWidget.start(this);
        return createDynamicWidget;
    }

}
