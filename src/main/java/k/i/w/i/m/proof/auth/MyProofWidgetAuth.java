/*
 * Shows the user's four verification states and routes a tap on each one to the matching
 * verification flow. After creation the presenter loads the user. onUserLoaded then sets each
 * label's selected state and its verified or go-verify text, or closes the widget if no user came
 * back. The click listener rereads the presenter's user on every tap. It shows a notice for steps
 * already done and opens the matching flow otherwise. ID-card verification is allowed only after
 * real-person verification.
 */
package k.i.w.i.m.proof.auth;

import PresenterContract.Presenter;

import app.user.UserPresenter;
import app.user.UserView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;

import k.i.w.i.m.livingcertif_auth.R;

public class MyProofWidgetAuth extends BaseWidget implements UserView {
    public UserPresenter presenter;

    /**
     * personText reflects real-person verification and realPersonText the ID-card check. audioText
     * reflects the audio status and phoneText the mobile binding.
     */
    public TextView personText;
    public TextView realPersonText;
    public TextView audioText;
    public TextView phoneText;

    public MyProofWidgetAuth(Context context) {
        super(context);
    }

    public MyProofWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProofWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The labels stay unset until onUserLoaded is called back with the result.
        presenter.loadUser();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_my_proof_auth);
        personText = (TextView) findViewById(R.id.tv_go_person);
        audioText = (TextView) findViewById(R.id.tv_go_audio);
        realPersonText = (TextView) findViewById(R.id.tv_go_real_person);
        phoneText = (TextView) findViewById(R.id.tv_go_phone);
    }

    @Override
    public void onUserLoaded(User user) {
        // Each label is selected and shows the verified text when its condition holds, and is
        // unselected with the go-verify text otherwise. A null user closes the widget through
        // finish.
        if (user != null) {
            if (user.isRealAuthPerson()) {
                personText.setSelected(true);
                personText.setText("已认证");
            } else {
                personText.setSelected(false);
                personText.setText("去认证");
            }
            // Only an audio status of exactly 1 counts as verified. Any other value shows the
            // go-verify label.
            if (user.getAudio_status() == 1) {
                audioText.setSelected(true);
                audioText.setText("已认证");
            } else {
                audioText.setSelected(false);
                audioText.setText("去认证");
            }
            if (user.isAuthIdCard()) {
                realPersonText.setSelected(true);
                realPersonText.setText("已认证");
            } else {
                realPersonText.setSelected(false);
                realPersonText.setText("去认证");
            }
            if (user.isIs_bind_mobile()) {
                phoneText.setSelected(true);
                phoneText.setText("已认证");
            } else {
                phoneText.setSelected(false);
                phoneText.setText("去认证");
            }
        } else {
            finish();
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        personText.setOnClickListener(clickListener);
        audioText.setOnClickListener(clickListener);
        realPersonText.setOnClickListener(clickListener);
        phoneText.setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps before the presenter has a user are ignored.
            if (presenter.getUser() == null) {
                return;
            }
            if (v.getId() == R.id.tv_go_person) {
                if (presenter.getUser().isRealAuthPerson()) {
                    showToast("已真人认证");
                } else {
                    presenter.getRouter().openRealPersonAuth();
                }
            } else if (v.getId() == R.id.tv_go_audio) {
                if (presenter.getUser().getAudio_status() == 1) {
                    showToast("已语音认证");
                } else {
                    presenter.getRouter().openAudioAuth();
                }
            } else if (v.getId() == R.id.tv_go_real_person) {
                // An ID-card tap first checks real-person verification and shows a prompt if it is
                // missing. If the ID card is already verified a notice is shown. Only otherwise
                // does it open verification with the "normal_verify" type.
                if (!presenter.getUser().isRealAuthPerson()) {
                    showToast("请先完成真人认证");
                } else {
                    if (presenter.getUser().isAuthIdCard()) {
                        showToast("已实名认证");
                    } else {
                        presenter.getRouter().openVerify("normal_verify");
                    }
                }
            } else if (v.getId() == R.id.tv_go_phone) {
                if (presenter.getUser().isIs_bind_mobile()) {
                    showToast("已绑定手机");
                } else {
                    presenter.getRouter().openBindPhone();
                }
            }
        }
    };

    /**
     * Created on first request and reused afterwards.
     */
    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new UserPresenter(this);
        }
        return presenter;
    }
}
