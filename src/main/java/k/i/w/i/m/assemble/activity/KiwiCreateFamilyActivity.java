package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Family;

import app.api.ApiFactory;
import app.api.BaseApi;
import k.i.w.i.m.assemble.R;

/**
 * Creates a family with its name and notice; the user becomes its patriarch, and the new family's
 * detail opens (its id handed back as the result).
 */
public class KiwiCreateFamilyActivity extends BaseActivity {

    public EditText nameEdit;
    public EditText noticeEdit;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_create_family);
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.family_create);
        findViewById(R.id.view_top_left).setOnClickListener(v -> finish());
        nameEdit = findViewById(R.id.et_name);
        noticeEdit = findViewById(R.id.et_notice);
        findViewById(R.id.tv_commit).setOnClickListener(v -> create());
    }

    private void create() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.family_create_name_empty);
            return;
        }
        ApiFactory.getFamilyApi().foundFamily(name, noticeEdit.getText().toString().trim(), new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family result) {
                if (result == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    showToast(result.getError_reason());
                    return;
                }
                BaseApi.getInstance().getRouter().openFamily(result);
                setResult(String.valueOf(result.getId()));
            }
        });
    }
}
