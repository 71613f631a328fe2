/*
 * Edits a family's name or description, or asks for a dissolve reason, all on one text page. The
 * mode comes from the Family passed as the page parameter. onCreateContent finds the views.
 * onAfterCreate reads the Family, sets the title, length limit and prefilled text for its mode,
 * and closes the page when no Family was passed. The commit button checks the input and calls the
 * presenter. onUpdateSuccess then returns to the main screen after a dissolve, or hands the
 * entered text back as the activity result. A text watcher keeps the length counter current.
 */
package com.draviria.family.update;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import familyupdate.UpdateFamilyPresenter;
import familyupdate.UpdateFamilyView;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Family;
import com.draviria.family.R;

import listener.ClickListener;

/**
 * 修改家族信息Widget
 */
public class UpdateFamilyWidget extends BaseWidget implements UpdateFamilyView {

    /**
     * Created lazily in getPresenter; onAfterCreate gives it the Family so later calls act on that
     * record.
     */
    public UpdateFamilyPresenter presenter;
    public ImageLoader pageState;
    public EditText contentEdit; //内容
    public TextView lengthCounter; //字数统计
    /**
     * Its getUpdate_type value decides the branch taken in setup, in the commit handler, in the
     * counter and after success.
     */
    public Family family;
    public TextView commitButton;

    public UpdateFamilyWidget(Context context) {
        super(context);
    }

    public UpdateFamilyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpdateFamilyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickListener clickListener = new ClickListener() {

        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.view_top_left) {
                closePage();
            } else if (id == R.id.tv_commit) {
                String content = String.valueOf(contentEdit.getText());
                // Empty input is rejected only for name and dissolve; an empty description is sent
                // as is.
                if (TextUtils.isEmpty(content)) {
                    if (TextUtils.equals("update_name", family.getUpdate_type())) {
                        showToast("请输入家族昵称");
                        return;
                    } else if (TextUtils.equals("family_dissolve", family.getUpdate_type())) {
                        showToast("请填写解散原因");
                        return;
                    }
                }
                // Callers of updateFamily here leave the second argument empty, put a new name
                // third and a new description fourth. An unrecognised update type makes the commit
                // button do nothing.
                if (TextUtils.equals("update_name", family.getUpdate_type())) {
                    presenter.updateFamily(family.getId(), "",
                            content, "");
                } else if (TextUtils.equals("update_desc", family.getUpdate_type())) {
                    presenter.updateFamily(family.getId(), "",
                            "", content);
                } else if (TextUtils.equals("family_dissolve", family.getUpdate_type())) {
                    presenter.dissolveFamily(family.getId(), content);
                }

            }
        }
    };

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_commit, clickListener);
        setViewOnClick(R.id.view_top_left, clickListener);
        contentEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onUpdateSuccess() {
        // A dissolved family no longer exists, so the page goes to the main screen instead of
        // returning a result.
        if (TextUtils.equals("family_dissolve", family.getUpdate_type())) {
            presenter.getRouter().toMain("");
        } else {
            // The result is the raw editor text, untrimmed, unlike the counter.
            mActivity.setResult(String.valueOf(contentEdit.getText()));
        }
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new UpdateFamilyPresenter(this);
        }
        if (pageState == null) {
            pageState = new ImageLoader(-1);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        contentEdit.clearFocus();
        family = (Family) getParam();
        // Setup stops here, because every branch below reads fields of the Family.
        if (family == null) {
            finish(); //关闭界面
            return;
        }
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        presenter.setFamily(family);

        // Only the name mode keeps the default of 10; every other mode, including unknown types,
        // uses 50 so that it matches the text watcher.
        int maxLenght = 10;
        if (TextUtils.equals("update_name", family.getUpdate_type())) {
            lengthCounter.setText("0/10");
            // The filter limits raw characters, but the counter shows the trimmed length. For
            // example, the name " ab " fills 4 of 10 characters but the counter shows "2/10".
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            setText(R.id.txt_top_center, "家族昵称");
            // Dissolve mode prefills nothing, so its counter stays at "0/50".
            contentEdit.setText(TextUtils.isEmpty(family.getName()) ? "" : family.getName());
            contentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (TextUtils.equals("update_desc", family.getUpdate_type())) {
            maxLenght = 50;
            lengthCounter.setText("0/50");
            contentEdit.setHint("写点什么吧～");
            setText(R.id.txt_top_center, "家族简介");
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            contentEdit.setText(TextUtils.isEmpty(family.getDescriptions()) ? "" : family.getDescriptions());
        } else if (TextUtils.equals("family_dissolve", family.getUpdate_type())) {
            maxLenght = 50;
            lengthCounter.setText("0/50");
            commitButton.setText("提交");
            contentEdit.setHint("写点什么吧～");
            setText(R.id.txt_top_center, "解散家族");
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        } else {
            maxLenght = 50;
        }
        // The "0/N" labels set above ignore prefilled text, so the counter is recomputed here from
        // the trimmed content, for example "3/50" for a description "abc".
        if (!TextUtils.isEmpty(contentEdit.getText())) {
            lengthCounter.setText(String.format("%d/%d", contentEdit.getText().toString().trim().length(), maxLenght));
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_update_family);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        lengthCounter = (TextView) findViewById(R.id.tv_length);
        commitButton = (TextView) findViewById(R.id.tv_commit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and closes the page the same way as the top-left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void closePage() {
        finish();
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
            // The limit is derived again on each change: "10" for update_name and "50" otherwise,
            // which mirrors maxLenght in onAfterCreate.
            lengthCounter.setText(s.toString().trim().length() + "/" + (TextUtils.equals("update_name", family.getUpdate_type()) ? "10" : "50"));
        }
    };
}
