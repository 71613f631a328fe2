/*
 * Screen for writing one common phrase. It loads its layout, prefills the edit box from the string
 * parameter, updates a character counter on every edit, and passes non-blank text to
 * CommonWordsPresenter for saving. The presenter is created lazily in getPresenter, while submit
 * reads the field directly, so getPresenter must already have run. The back key and closeView both
 * end the screen through finish.
 */
package k.i.w.i.m.addcommonwords;

import PresenterContract.Presenter;

import commonwords.CommonWordsView;
import commonwords.CommonWordsPresenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;

import k.i.w.i.m.commonwords.R;

public class KiwiAddCommonWordsWidget extends BaseWidget implements CommonWordsView {

    public EditText editText;
    public TextView countView;
    public CommonWordsPresenter presenter;

    public KiwiAddCommonWordsWidget(Context context) {
        super(context);
    }

    public KiwiAddCommonWordsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiwiAddCommonWordsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_add_commonwords_kiwi);

        // Both views are stored here and later used without null checks by addViewAction,
        // onAfterCreate and the watcher.
        editText = findViewById(R.id.et_commondwords);
        countView = findViewById(R.id.tv_count);
    }

    @Override
    public void addViewAction() {
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        String content = getParamStr();
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            // Moves the cursor to the end of the prefilled text, e.g. "hello" puts it at index 5.
            editText.setSelection(editText.getText().toString().length());
            // The counter is set only when a parameter was passed; otherwise it keeps whatever the
            // layout shows.
            countView.setText(getString(R.string.commondwords_count, content.length()));
        }
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new CommonWordsPresenter(this);
        }
        return presenter;
    }

    public void cancel() {
        finish();
    }

    public void submit() {
        String string = editText.getText().toString();
        // Trimming only decides whether the text is blank, so "   " is rejected. The untrimmed
        // string is what gets saved, so surrounding spaces are kept.
        if (TextUtils.isEmpty(string.trim())) {
            showToast("常用语不能为空");
            return;
        }
        presenter.saveCommonWords(string);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // s.length() counts UTF-16 chars and is passed as a String inside the varargs array,
            // whereas onAfterCreate passes an int.
            countView.setText(
                    getString(R.string.commondwords_count, new Object[] { "" + s.length() })
            );
        }
    };

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back is sent to cancel and consumed, so the base class never sees it.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
