/*
 * Edits a monologue text and shows its length as "n/100" while the user types. The widget acts as
 * its own view through a presenter with no logic of its own. onCreateContent finds the views,
 * addViewAction attaches the counter watcher, and onAfterCreate fills in the text the screen was
 * opened with. The back key hands the trimmed text back.
 */
package k.i.w.i.m.subinfo.monologue;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;

import PresenterContract.Presenter;
import k.i.w.i.m.assemble.R;
import mvp.BaseView;

/**
 * The monologue editor: the text the screen was opened with, its length against the limit;
 * going back hands the text to the profile editor.
 */
public class MonologueWidgetKiwi extends BaseWidget {
    /**
     * Used here only as the counter's denominator; for example, 37 characters show "37/100".
     */
    private static final int MAX_LENGTH = 100;
    /**
     * Holds no logic and only returns this widget as its view, which gives BaseWidget a presenter
     * to work with.
     */
    private final Presenter presenter = new Presenter() {
        @Override
        public BaseView getView() {
            return MonologueWidgetKiwi.this;
        }
    };
    private EditText content;
    private TextView count;

    public MonologueWidgetKiwi(Context context) {
        super(context);
    }

    public MonologueWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_monologue_kiwi);
        content = findViewById(R.id.et_content);
        count = findViewById(R.id.tv_count);
    }

    @Override
    public void addViewAction() {
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here `count` is the TextView field; in the two callbacks above, the int
                // parameter of the same name hides it.
                count.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
    }

    @Override
    public void onAfterCreate() {
        String text = getParamStr();
        // A null parameter becomes empty text, so the counter then reads "0/100".
        content.setText(text == null ? "" : text);
        // The counter is set directly, so it is correct whether or not the watcher fired for the
        // setText above.
        count.setText(content.length() + "/" + MAX_LENGTH);
    }

    /** Hands the text (trimmed) back to the screen that opened this one. */
    public void goBack() {
        // Trimmed first; for example, "  hi  " is returned as "hi".
        mActivity.setResult(content.getText().toString().trim());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Returning true consumes the back key, so only goBack runs for it here; every other
            // key goes to BaseWidget.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
