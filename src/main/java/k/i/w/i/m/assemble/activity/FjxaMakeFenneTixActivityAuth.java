/*
 * Hosts MakeFriendsConditionWidget under a fixed title. The two exits differ: the title-bar arrow
 * finishes at once, while the hardware back key is sent to widget.confirmExit.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.mfcondition.auth.MakeFriendsConditionWidget;

public class FjxaMakeFenneTixActivityAuth extends BaseActivity {
    public MakeFriendsConditionWidget widget;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Finishes directly and skips confirmExit, unlike the hardware back key.
        setLeftPic(R.mipmap.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FjxaMakeFenneTixActivityAuth.this.finish();
            }
        });
        setTitle("征友条件");
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fjxa_make_freinds_condition_auth);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = (MakeFriendsConditionWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of back reaches confirmExit. The method returns false for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (widget != null) {
                widget.confirmExit();
            }
        }
        return false;
    }

}
