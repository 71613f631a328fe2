package com.app.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import k.i.w.i.m.assemble.R;

/**
 * A plain screen: its layout (holding include_family_title) and title are given by the subclass's
 * constructor, the back arrow closes it, and the backend's answers are told with a toast.
 */
public abstract class PlainScreenActivity extends BaseActivity {

    /** What follows a successful answer. */
    public interface Then<P> {
        void run(P result);
    }

    private final int layoutId;
    private final int titleId;

    protected PlainScreenActivity(int layoutId, int titleId) {
        this.layoutId = layoutId;
        this.titleId = titleId;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(layoutId);
        super.onCreateContent(savedInstanceState);
        setTitle(titleId);
        ((ImageView) findViewById(R.id.iv_top_left)).setImageResource(R.mipmap.icon_back_black);
        findViewById(R.id.view_top_left).setOnClickListener(v -> finish());
    }

    /** A call's callback: a failure's reason is shown, a success's text too when tell, then it goes on. */
    public <P extends BaseProtocol> RequestDataCallback<P> answer(boolean tell, Then<P> then) {
        return new RequestDataCallback<P>() {
            @Override
            public void dataCallback(P result) {
                if (result == null) {
                    return;
                }
                if (tell || !result.isSuccess()) {
                    showToast(result.getError_reason());
                }
                if (result.isSuccess()) {
                    then.run(result);
                }
            }
        };
    }
}
