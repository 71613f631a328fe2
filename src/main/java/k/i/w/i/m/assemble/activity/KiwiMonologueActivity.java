/*
 * Monologue screen whose title bar back icon asks MonologueWidgetKiwi to go back instead of
 * finishing the activity; the widget is taken from the layout and started in onCreateWidget.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.subinfo.monologue.MonologueWidgetKiwi;

public class KiwiMonologueActivity extends BaseActivity {
    public MonologueWidgetKiwi widget;

    public void addViewAction() {
        super.addViewAction();
        setLeftPic(R.mipmap.icon_back_black, this.backListener);
        setTitle(R.string.title_monologue);
    }

    /**
     * Field initialised when the activity is constructed, so it already exists when addViewAction
     * hands it to setLeftPic; the null check covers a tap made before onCreateWidget.
     */
    public View.OnClickListener backListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (getWidget(KiwiMonologueActivity.this) != null)
                getWidget(KiwiMonologueActivity.this).goBack();
        }
    };

    public void onCreateContent(Bundle paramBundle) {
        setContentView(R.layout.activity_kiwi_monologue);
        super.onCreateContent(paramBundle);
    }

    public CoreWidget onCreateWidget() {
        widget = (MonologueWidgetKiwi) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    public static MonologueWidgetKiwi getWidget(KiwiMonologueActivity paramActivity) {
        return paramActivity.widget;
    }
}
