/*
 * Shows the friend-selection list inside the about-me base activity. It inflates its layout,
 * titles the screen "密友", adds a back arrow that closes it, and supplies a started
 * SelectFriendListWidgetKiwi as the screen's widget.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;

import k.i.w.i.m.aboutme.AboutMeBaseActivityKiwi;
import k.i.w.i.m.assemble.R;
import k.i.w.i.selectfriends.SelectFriendListWidgetKiwi;

import listener.ClickListener;

public class KiwiSelectFriendListActivity extends AboutMeBaseActivityKiwi {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_select_friend_list);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // The title and back arrow are set after the base setup, so they are applied on top of
        // whatever the base class configures.
        super.onAfterCreate(savedInstanceState);
        setTitle("密友");
        setLeftPic(R.mipmap.icon_back_black , new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                finish();
            }
        });
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The widget must exist in the layout set in onCreateContent; otherwise findViewById
        // returns null and the start call throws.
        SelectFriendListWidgetKiwi widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
