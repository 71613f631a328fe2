package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.aliverify.AliRealNameWidgetKiwi;
import k.i.w.i.m.assemble.R;

/**
 * Host of the Alipay real-name screen (AliRealNameWidgetKiwi); Alipay hands back to it with a new
 * intent (app://users/ali_verify?queryResult=true).
 */
public class KiwiAliRealNameActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_ali_realname);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        AliRealNameWidgetKiwi widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public void addViewAction() {
        setTitle(R.string.real_name_authentication);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
    }
}
