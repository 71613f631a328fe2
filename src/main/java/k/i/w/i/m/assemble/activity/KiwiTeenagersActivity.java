/*
 * Teenager-mode screen that can only be left through its logout button. The button calls the base
 * class's logoutTeenagers, and the back key is swallowed.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.teenages.TeenagersBaseActivityKiwi;

public class KiwiTeenagersActivity extends TeenagersBaseActivityKiwi {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_teenagers);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        // Only the logout view gets a listener here, and the base addViewAction is not called.
        findViewById(R.id.tv_logout_teenagers).setOnClickListener(logoutClickListener);
    }

    public View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks the id so the listener acts only for the logout view, even if it is attached
            // elsewhere.
            if (v.getId() == R.id.tv_logout_teenagers){
                logoutTeenagers();
            }
        }
    };

    /**
     * Left empty so the system back key neither finishes nor otherwise leaves this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
