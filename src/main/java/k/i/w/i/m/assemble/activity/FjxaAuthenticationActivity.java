/*
 * Hosts MyProofWidgetAuth under a fixed title and starts it with this activity as host. The back
 * arrow only finishes the activity.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.proof.auth.MyProofWidgetAuth;

import listener.ClickListener;

public class FjxaAuthenticationActivity extends BaseActivity {
    public MyProofWidgetAuth widget;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle("我的认证");
        setLeftPic(R.mipmap.icon_back_black, new ClickListener() {
            @Override
            public void onNormalClick(View v) {
                FjxaAuthenticationActivity.this.finish();
            }
        });

    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base content setup because onCreateWidget looks up
        // R.id.widget in it.
        setContentView(R.layout.activity_fjxa_my_auth_entication);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The cast requires R.id.widget in this layout to be a MyProofWidgetAuth.
        widget = (MyProofWidgetAuth) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
