/*
 * Lets the user edit a nickname. The starting name comes from the UserOptionP parameter after
 * creation. The random button asks the backend for the "random_nickname" user option and replaces
 * the text with the name returned. Saving trims the text, refuses an empty result with a toast,
 * and otherwise hands the name to setResult.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;

/**
 * Editing the nickname (router toNickName, request code 17): the form's nickname to start from, a
 * name no user has yet from the backend on "换一个"; saving hands the name back under "str",
 * where the profile editor reads it.
 */
public class KiwiNickNameActivity extends BaseActivity {
    private EditText nickname;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_nick_name);
        super.onCreateContent(savedInstanceState);
        nickname = findViewById(R.id.et_nickname);
        findViewById(R.id.tv_random).setOnClickListener(v -> random());
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.nickname_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        setRightText(R.string.nickname_save, v -> save());
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        UserOptionP option = (UserOptionP) getParam();
        if (option != null && option.getNickname() != null) {
            nickname.setText(option.getNickname());
            // The cursor goes to the end so that typing continues the name.
            nickname.setSelection(nickname.length());
        }
    }

    private void random() {
        ApiFactory.getRemoteApi().getUserOption("random_nickname", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP option) {
                // On an error, the text in the field stays untouched and the reason is shown.
                if (!option.isErrorNone()) {
                    showToast(option.getError_reason());
                    return;
                }
                nickname.setText(option.getNickname());
                nickname.setSelection(nickname.length());
            }
        });
    }

    private void save() {
        // Trimming makes a name of only spaces count as empty; for example, "  Ann " is saved as
        // "Ann".
        String name = nickname.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.nickname_not_null);
            return;
        }
        setResult(name);
    }
}
