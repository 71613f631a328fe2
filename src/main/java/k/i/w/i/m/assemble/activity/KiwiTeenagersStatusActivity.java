/*
 * Teenager-mode status screen that decides, when the user backs out, whether to send them to the
 * teenager screen. The on-screen back arrow and the hardware back key both run the same click
 * handler. It looks up a stored string for the current user and, when one is present, routes to
 * the teenager screen before finishing.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.app.model.RuntimeData;
import com.app.util.SPManager;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.teenages.status.TeenagersStatusBaseActivityKiwi;
import k.i.w.i.m.teenages.status.TeenagersStatusBaseWidgetKiwi;

import app.api.ApiFactory;

public class KiwiTeenagersStatusActivity extends TeenagersStatusBaseActivityKiwi {


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_teenagers_status);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
        setTitle(R.string.teenagers_status_title);
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                // The key is the current user id plus a fixed suffix, so user 42 reads
                // "42teenages_pwd_key" and each user has their own entry.
                String pwd = RuntimeData.getInstance().getUserId() + "teenages_pwd_key";
                String enCryptPwd = SPManager.getInstance().getString(pwd);
                // A non-empty stored value routes to the teenager screen; in both cases the
                // activity then finishes.
                if (!TextUtils.isEmpty(enCryptPwd)) {
                    ApiFactory.getInstance().getRouter().toTeenagers();
                }
                finish();
            }
        }
    };

    @Override
    public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Reuses the arrow's listener through performClick, so the back key and the arrow run
            // the same code. Returning true consumes the key, so it is not passed to the base
            // implementation.
            findViewById(R.id.view_top_left).performClick();
            return true;
        }
        // Keys other than back keep the base handling.
        return super.onKeyDownWidget(keyCode, event);
    }

    public TeenagersStatusBaseWidgetKiwi widget;

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget_teenagers_status);
        widget.start(KiwiTeenagersStatusActivity.this);
        return widget;
    }
}
