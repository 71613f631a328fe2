/*
 * Hosts a KiwiAddCommonWordsWidget and passes the title bar's two actions to it. onCreateWidget
 * stores the widget in a field, and the back and save listeners set in onAfterCreate call it only
 * when they are tapped.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.addcommonwords.KiwiAddCommonWordsWidget;
import k.i.w.i.m.assemble.R;

/**
 * Adds a common phrase in a KiwiAddCommonWordsWidget taken from R.id.widget: back cancels, the
 * title's right button saves.
 */
public class KiwiAddCommonWordsActivity extends BaseActivity {
    /**
     * Assigned in onCreateWidget. The back and save listeners read it at tap time, not when they
     * are set.
     */
    private KiwiAddCommonWordsWidget widget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_add_common_words);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.common_words_add_title);
        // Back goes to the widget's cancel; the activity does not call finish here.
        setLeftPic(R.mipmap.icon_back_black, v -> widget.cancel());
        // The title bar's right text is made visible here and relabelled to act as the save
        // button.
        TextView save = findViewById(R.id.view_top_right);
        save.setText(R.string.common_words_save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(v -> widget.submit());
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
