/*
 * Lets the user report someone. The reasons in the report_reasons string array become radio
 * buttons, and an optional text is read from a field. submit sends both with the reported user's
 * id, but only once a reason is picked. Any non-null reply has its error_reason toasted, and
 * setResult is called only when the reply carries no error.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.activity.BaseActivity;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;

/**
 * Reporting a user (router toReport, form UserForm with the user's id): a reason to pick, an
 * optional text, sent with RemoteApi.submitReport; the screen closes once the backend took it.
 */
public class KiwiReportActivity extends BaseActivity {
    private RadioGroup reasons;
    private EditText content;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_report);
        super.onCreateContent(savedInstanceState);
        reasons = findViewById(R.id.rg_reason);
        // One radio button is made per array entry; an empty array leaves nothing to pick, so
        // submit would always stop at the empty-reason toast.
        for (String reason : getResources().getStringArray(R.array.report_reasons)) {
            RadioButton button = new RadioButton(this);
            button.setText(reason);
            // Each button needs its own id, because the RadioGroup reports its checked button by
            // id and submit finds the button by that id.
            button.setId(android.view.View.generateViewId());
            reasons.addView(button, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.report_reason_height)));
        }
        content = findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.report_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }

    private void submit() {
        // getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById(-1) returns
        // null, which is what the check below catches.
        RadioButton reason = findViewById(reasons.getCheckedRadioButtonId());
        if (reason == null) {
            showToast(R.string.report_reason_empty);
            return;
        }
        // The page's form is cast straight to UserForm, and its user id goes to the backend as a
        // string.
        UserForm form = (UserForm) getParam();
        ApiFactory.getRemoteApi().submitReport(String.valueOf(form.getUserid()), reason.getText().toString(),
                content.getText().toString().trim(), new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP result) {
                        // A null reply ends here silently, with no toast and no result.
                        if (result == null) {
                            return;
                        }
                        showToast(result.getError_reason());
                        if (result.isErrorNone()) {
                            setResult();
                        }
                    }
                });
    }
}
