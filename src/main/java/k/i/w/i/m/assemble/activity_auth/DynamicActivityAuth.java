/*
 * Shows the user's own dynamic posts. The content step sets the layout, and onCreateWidget starts
 * the DynamicWidgetAuth and keeps it. addViewAction sets the title, the back icon and a right-side
 * text button, and both buttons use one listener. A tap on the right button calls the widget's
 * toggleAction, while a tap on the left one finishes the activity.
 */
package k.i.w.i.m.assemble.activity_auth;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import listener.ClickListener;

import k.i.w.i.m.assemble.R;

import z.albert.dynamic_auth_f.widget.DynamicWidgetAuth;

/**
 * 我的动态
 */
public class DynamicActivityAuth extends BaseActivity {

    /**
     * Assigned in onCreateWidget; the click listener reads it, so it may be null before that.
     */
    public DynamicWidgetAuth dynamicWidget;

    /**
     * Dispatches on the tapped view's id. view_top_left finishes the activity, view_top_right
     * toggles the widget's action, and any other id does nothing.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.view_top_left) {
                finish();
            } else if (id == R.id.view_top_right) {
                // Taps that arrive before onCreateWidget has assigned the widget are ignored.
                if (dynamicWidget != null)
                    dynamicWidget.toggleAction();
            }
        }
    };

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        this.className = "DynamicActivityAuth";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_dynamic_auth);
        super.onCreateContent(savedInstanceState);
    }

    /**
     * The base setup runs first. The same listener is then given to both the left icon and the
     * right text.
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        this.setTitle("我的动态");
        setLeftPic(R.mipmap.icon_back_black, this.clickListener);
        this.setRightText("发布", clickListener);
        setRightTextColor(Color.parseColor("#9543FE"), 15);
    }

    @Override
    public CoreWidget onCreateWidget() {
        dynamicWidget = (DynamicWidgetAuth) this.findViewById(R.id.widget);
        dynamicWidget.start(this);
        return dynamicWidget;
    }
}
