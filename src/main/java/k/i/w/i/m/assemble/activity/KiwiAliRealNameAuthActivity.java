package k.i.w.i.m.assemble.activity;

import k.i.w.i.m.assemble.R;

/**
 * Host of the Alipay real-name screen (AliRealNameWidgetKiwi, in its layout); Alipay hands back to
 * it with a new intent (app://users/ali_verify?queryResult=true).
 */
public class KiwiAliRealNameAuthActivity extends KiwiRealNameAuthenticationActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kiwi_ali_realname;
    }
}
