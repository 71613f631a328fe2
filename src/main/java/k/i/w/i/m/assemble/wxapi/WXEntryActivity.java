package k.i.w.i.m.assemble.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import weixin.WeixinLoginHelper;

/**
 * Where WeChat hands the app its answers (the app's package + ".wxapi.WXEntryActivity"); each goes
 * on to WeixinLoginHelper, and the screen closes.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeixinLoginHelper.getInstance(this).handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WeixinLoginHelper.getInstance(this).handleIntent(intent);
        finish();
    }
}
