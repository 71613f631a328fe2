/*
 * Shows the family ranking screen. The content step sets the layout and a transparent, dark-mode
 * status bar. onCreateWidget then starts the RankForFamilyWidget found in that layout.
 * addViewAction sets the fixed title and a back icon that uses the shared backClickListener, and
 * onAfterCreate records the class name before the base setup runs.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;

import listener.ClickListener;

import z.y.c.family.widget.RankForFamilyWidget;

public class RankForFamilyActivity extends BaseActivity {

    /**
     * Filled in by onCreateWidget; nothing else in this class reads it.
     */
    public RankForFamilyWidget rankForFamilyWidget;
    /**
     * Created once when the object is constructed, so addViewAction always receives this one
     * instance. A tap on the icon only finishes the activity.
     */
    public ClickListener backClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            finish();
        }
    };

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // Set before the base call so the value is present while super.onAfterCreate runs.
        this.className = "RankForFamilyActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_rank_for_family);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent, true);
        StatusBarHelper.setStatusBarDarkMode(this);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        rankForFamilyWidget = (RankForFamilyWidget) this.findViewById(R.id.widget);
        rankForFamilyWidget.start(this);
        return rankForFamilyWidget;
    }

    /**
     * Returns false for every view and event, replacing whatever the base class does in this
     * method.
     */
    @Override
    public boolean hideKeyboard(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void addViewAction() {
        // The base setup runs first, and the title and back icon are applied after it.
        super.addViewAction();
        setTitle("家族榜");
        setLeftPic(R.mipmap.icon_back_black, backClickListener);

    }

}
