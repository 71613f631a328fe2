package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.draviria.groupchat.chat.GroupChatWidget;

import k.i.w.i.m.assemble.R;

/**
 * The group chat: a GroupChatWidget taken from R.id.widget, for the group the router put in the
 * data cache under "groupChat".
 */
public class KiwiGroupChatActivity extends BaseActivity {

    public GroupChatWidget groupChatWidget;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        this.className = "KiwiGroupChatActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kiwi_group_chat);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        groupChatWidget = (GroupChatWidget) findViewById(R.id.widget);
        groupChatWidget.start(this);
        return groupChatWidget;
    }
}
