package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.app.model.RuntimeData;
import com.app.util.SPManager;
import com.app.widget.CoreWidget;

import app.api.ApiFactory;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.teenages.auth.pwd.status.TeenagersStatusBaseActivityAuth;
import k.i.w.i.m.teenages.auth.pwd.status.TeenagersStatusBaseWidgetAuth;

/**
 * Teenager-mode status screen. The back arrow and the hardware back key share one exit path.
 */
public class FjxaTeenagersStatusActivityAuth extends TeenagersStatusBaseActivityAuth {

    public TeenagersStatusBaseWidgetAuth widget;

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.view_top_left) {
                // The key is the user id followed by the suffix, e.g. id 42 gives
                // "42teenages_pwd_key". Teenager mode is re-entered only if something is stored
                // under it.
                String key = RuntimeData.getInstance().getUserId() + "teenages_pwd_key";
                if (!TextUtils.isEmpty(SPManager.getInstance().getString(key))) {
                    ApiFactory.getInstance().getRouter().toTeenagers();
                }
                finish();
            }
        }
    };

    @Override
    public void addViewAction() {
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
        setTitle(R.string.teenagers_status_title);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_fjxa_teenagers_status);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = (TeenagersStatusBaseWidgetAuth) findViewById(R.id.widget_teenagers_status);
        widget.start(this);
        return widget;
    }

    @Override
    public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Routes hardware back through the same click, so teenager mode is re-entered here
            // too. Returning true keeps the base class from also handling back.
            findViewById(R.id.view_top_left).performClick();
            return true;
        }
        return super.onKeyDownWidget(keyCode, event);
    }
}
