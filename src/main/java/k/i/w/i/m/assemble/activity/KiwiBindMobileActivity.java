/*
 * Binds a phone number in two steps: requesting a code, then binding with it. phone() checks the
 * typed number for both steps. answered() turns each backend reply into a yes or no and shows the
 * reason on refusal. After a bind succeeds, the returned User becomes the runtime user before
 * setResult runs.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.User;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;

/**
 * Binding a phone to the signed-in account (router toBindMobile): the code is sent to the phone
 * as at sign-in (RemoteApi.requestSmsToken); binding with it (RemoteApi.bindMobile) keeps the
 * account the backend answers, tells the opener and closes.
 */
public class KiwiBindMobileActivity extends BaseActivity {
    /**
     * Input views and the send-code button, found in onCreateContent; the click handlers read them
     * when tapped.
     */
    private EditText phone;
    private EditText code;
    private TextView sendCode;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_bind_mobile);
        super.onCreateContent(savedInstanceState);
        phone = findViewById(R.id.et_phone);
        code = findViewById(R.id.et_code);
        sendCode = findViewById(R.id.tv_send_code);
        sendCode.setOnClickListener(v -> sendCode());
        findViewById(R.id.tv_bind).setOnClickListener(v -> bind());
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.bind_mobile_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }

    /** The phone typed, or null after telling what is wrong with it. */
    private String phone() {
        String number = phone.getText().toString().trim();
        if (number.isEmpty()) {
            showToast(R.string.phone_number_not_null);
            return null;
        }
        // Only the length is checked, after trimming the ends: '138 0000 0000' has 13 characters
        // and is refused. Digits are not checked.
        if (number.length() != 11) {
            showToast(R.string.phone_number_length_error);
            return null;
        }
        return number;
    }

    private void sendCode() {
        String number = phone();
        if (number == null) {
            return;
        }
        // Nothing disables the button; only its text changes to the fetch-again label, so it can
        // be tapped again at once.
        ApiFactory.getRemoteApi().requestSmsToken(number, "bind", "", new RequestDataCallback<SmsToken>() {
            @Override
            public void dataCallback(SmsToken result) {
                if (answered(result)) {
                    sendCode.setText(R.string.fetch_again);
                    showToast(R.string.send_verification_code_success);
                }
            }
        });
    }

    private void bind() {
        String number = phone();
        if (number == null) {
            return;
        }
        // The code is trimmed both here and when sent, so a code of only spaces is refused, and
        // the sent code has no outer spaces.
        if (code.getText().toString().trim().isEmpty()) {
            showToast(R.string.verification_code_not_null);
            return;
        }
        ApiFactory.getRemoteApi().bindMobile(number, code.getText().toString().trim(), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (answered(user)) {
                    // The runtime user is replaced before setResult, so code reading RuntimeData
                    // afterwards sees the account with the bound phone.
                    RuntimeData.getInstance().setUser(user);
                    showToast(R.string.bind_mobile_success);
                    setResult();
                }
            }
        });
    }

    /** Whether the call went through; if not, the user is told why. */
    private boolean answered(BaseProtocol result) {
        // A null reply returns false without a toast.
        if (result == null) {
            return false;
        }
        if (!result.isErrorNone()) {
            showToast(result.getError_reason());
            return false;
        }
        return true;
    }
}
