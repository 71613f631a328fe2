package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;

/**
 * Host of the Kiwi ID-card real-name screen (RealNameAuthenticationWidget, in its layout); back
 * closes it.
 */
public class KiwiRealNameAuthenticationActivity extends BaseActivity {

    /** The layout holding the screen's widget. */
    protected int getLayoutId() {
        return R.layout.activity_kiwi_realname_authentication;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        CoreWidget widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.real_name_authentication);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }
}
