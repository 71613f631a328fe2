/*
 * Tag screen whose title and back behaviour come from a TagWidgetKiwi. The widget is found and
 * started in onCreateWidget, and its getTagTitle becomes the screen title after creation. The back
 * arrow hands control to the widget's onBack rather than finishing the activity directly.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.subinfo.tag.TagWidgetKiwi;

public class KiwiTagActivity extends BaseActivity {
    public TagWidgetKiwi widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_tag);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(KiwiTagActivity.this);
        return widget;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The widget field is filled only by onCreateWidget; if that has not run, the title stays
        // unset instead of throwing.
        if (widget != null){
            setTitle(widget.getTagTitle());
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Registers the field listener, so a back tap goes through the widget's onBack.
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
    }

    /**
     * Initialized with the instance, before any lifecycle callback, so it is never null when
     * addViewAction registers it.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (widget != null) {
                widget.onBack();
            }
        }
    };

}
