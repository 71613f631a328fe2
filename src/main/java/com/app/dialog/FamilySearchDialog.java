package com.app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.base.R;

/**
 * The family search box: a keyword field at the top of the screen; the search button hands a
 * non-empty keyword on and closes the dialog.
 */
public class FamilySearchDialog extends BaseDialog {

    /** Hears the keyword as it is typed and when it is searched for. */
    public interface OnSearchListener {
        void onSearch(String keyword);

        void onTextChanged(String keyword);
    }

    private final OnSearchListener listener;
    public EditText keywordEdit;

    public FamilySearchDialog(Context context, OnSearchListener listener) {
        super(context, R.style.base_dialog, Gravity.TOP, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_family_search;
    }

    @Override
    public void initViews() {
        keywordEdit = findViewById(R.id.et_search);
    }

    @Override
    public void setListeners() {
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setClickListenerById(R.id.tv_search, v -> {
            String keyword = keywordEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                dismiss();
                listener.onSearch(keyword);
            }
        });
    }
}
