package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RatingBar;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import app.api.ApiFactory;
import k.i.w.i.m.assemble.R;

/**
 * Rating the anchor of a call: one to five stars, sent with the anchor's user id (the router's
 * param). The screen closes once the rating is taken; without an anchor it closes at once.
 */
public class KiwiAnchorEvaluateActivity extends BaseActivity {
    private RatingBar scoreBar;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_anchor_evaluate);
        super.onCreateContent(savedInstanceState);
        scoreBar = findViewById(R.id.rb_score);
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.anchor_evaluate_title);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        if (TextUtils.isEmpty(getParamStr())) {
            finish();
        }
    }

    private void submit() {
        showProgress();
        ApiFactory.getRemoteApi().submitRating(getParamStr(), (int) scoreBar.getRating(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                hideProgress();
                if (result == null) {
                    return;
                }
                showToast(result.getError_reason());
                if (result.getError() == 0) {
                    finish();
                }
            }
        });
    }
}
