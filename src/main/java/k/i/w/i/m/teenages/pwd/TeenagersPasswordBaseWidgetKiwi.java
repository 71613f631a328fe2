/*
 * Runs the password entry as a three-step machine held in step. STEP_OLD checks the stored
 * password through the presenter. STEP_NEW remembers the typed value in newPassword. STEP_CONFIRM
 * compares the entry with it and saves on a match. The action type given to the screen picks the
 * first step and what success leads to. Every tap on confirm checks the format first, and showStep
 * clears the field and sets the title on each change of step.
 */
package k.i.w.i.m.teenages.pwd;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;

import app.api.BaseApi;
import k.i.w.i.m.teenages.R;
import listener.ClickListener;
import teenagersaction.TeenagersStatusAction;
import teenagersstatus.TeenagersStatusContract;
import teenagersstatus.TeenagersStatusPresenter;

/**
 * The teenager-mode password, 4 digits, for the action the screen is opened with: a new password
 * is typed twice and turns the mode on (the locked screen follows); the right password turns it
 * off (home follows); editing asks for the password, then a new one twice.
 */
public class TeenagersPasswordBaseWidgetKiwi extends BaseWidget implements TeenagersStatusContract {
    private static final int STEP_OLD = 0;
    private static final int STEP_NEW = 1;
    private static final int STEP_CONFIRM = 2;

    /**
     * Created lazily in getPresenter. The click handler and onOldPassword read this field
     * directly, so getPresenter must have run before the first tap.
     */
    public TeenagersStatusPresenter presenter;
    private int type;
    private int step;
    /**
     * Meaningful only between STEP_NEW and STEP_CONFIRM; a mismatch sends the user back to
     * STEP_NEW, where it is overwritten.
     */
    private String newPassword;
    private TextView titleText;
    private EditText passwordEdit;

    public TeenagersPasswordBaseWidgetKiwi(Context context) {
        super(context);
    }

    public TeenagersPasswordBaseWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeenagersPasswordBaseWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public TeenagersStatusPresenter getPresenter() {
        if (presenter == null) {
            presenter = new TeenagersStatusPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_teenagers_password);
        titleText = findViewById(R.id.tv_password_title);
        passwordEdit = findViewById(R.id.et_password);
        TeenagersStatusAction action = (TeenagersStatusAction) getParam();
        // A missing parameter counts as SET_PWD, which starts at STEP_NEW. Any other type, such as
        // EDIT_PWD, starts by asking for the current password.
        type = action == null ? TeenagersStatusAction.SET_PWD : action.getType();
        showStep(type == TeenagersStatusAction.SET_PWD ? STEP_NEW : STEP_OLD);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_password_confirm, clickListener);
    }

    private void showStep(int step) {
        this.step = step;
        // Clears the field so digits typed for the previous step are never carried into the next
        // one.
        passwordEdit.setText("");
        if (step == STEP_OLD) {
            titleText.setText(R.string.teenagers_password_input);
        } else if (step == STEP_NEW) {
            titleText.setText(R.string.teenagers_password_set);
        } else {
            titleText.setText(R.string.teenagers_password_confirm);
        }
    }

    private final ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            String password = passwordEdit.getText().toString();
            // Exactly four digits from 0 to 9 are accepted. For example, "123" or "12a4" shows the
            // toast and leaves the step and the text unchanged.
            if (!password.matches("\\d{4}")) {
                showToast(R.string.teenagers_password_length);
            } else if (step == STEP_OLD) {
                onOldPassword(password);
            } else if (step == STEP_NEW) {
                newPassword = password;
                showStep(STEP_CONFIRM);
            } else if (!password.equals(newPassword)) {
                showToast(R.string.teenagers_password_differ);
                showStep(STEP_NEW);
            } else {
                // Saved for both setting and editing. Setting goes on to the locked teenager
                // screen, while editing only closes this one.
                presenter.savePassword(password);
                if (type == TeenagersStatusAction.SET_PWD) {
                    showToast(R.string.teenagers_mode_opened);
                    BaseApi.getInstance().getRouter().toTeenagers();
                } else {
                    showToast(R.string.teenagers_password_changed);
                    finish();
                }
            }
        }
    };

    private void onOldPassword(String password) {
        // A wrong password clears the field and stays on STEP_OLD. For EDIT_PWD the user moves on
        // to the new password. Any other type turns the mode off: the stored password is cleared,
        // and home opens with FLAG_ACTIVITY_CLEAR_TASK.
        if (!presenter.checkPassword(password)) {
            showToast(R.string.teenagers_password_wrong);
            passwordEdit.setText("");
        } else if (type == TeenagersStatusAction.EDIT_PWD) {
            showStep(STEP_NEW);
        } else {
            presenter.clearPassword();
            showToast(R.string.teenagers_mode_closed);
            BaseApi.getInstance().navigateHome(getContext(), Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }
}
