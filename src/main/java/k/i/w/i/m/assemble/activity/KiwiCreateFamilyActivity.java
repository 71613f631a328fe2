/*
 * Sends a family name and notice to the family API. On success it opens the created family through
 * the router and sets the new family's id as this screen's result.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.app.activity.PlainScreenActivity;

import app.api.ApiFactory;
import app.api.BaseApi;
import k.i.w.i.m.assemble.R;

/**
 * Creates a family with its name and notice; the user becomes its patriarch, and the new family's
 * detail opens (its id handed back as the result).
 */
public class KiwiCreateFamilyActivity extends PlainScreenActivity {

    public EditText nameEdit;
    public EditText noticeEdit;

    public KiwiCreateFamilyActivity() {
        super(R.layout.activity_kiwi_create_family, R.string.family_create);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        nameEdit = findViewById(R.id.et_name);
        noticeEdit = findViewById(R.id.et_notice);
        findViewById(R.id.tv_commit).setOnClickListener(v -> create());
    }

    private void create() {
        // The name is trimmed, so a name of only spaces counts as empty and is refused with a
        // toast before any request. The notice may be empty.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.family_create_name_empty);
            return;
        }
        // The lambda passed to answer receives the created family; its id becomes the string
        // result.
        ApiFactory.getFamilyApi().foundFamily(name, noticeEdit.getText().toString().trim(), answer(false, family -> {
            BaseApi.getInstance().getRouter().openFamily(family);
            setResult(String.valueOf(family.getId()));
        }));
    }
}
