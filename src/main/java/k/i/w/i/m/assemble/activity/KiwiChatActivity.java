package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import k.i.w.i.m.assemble.R;
import k.i.w.i.m.chat.KiwiChatWidget;

/**
 * The one-to-one chat of the Kiwi flavour: a KiwiChatWidget taken from R.id.widget, opened with a
 * UserForm of the chat user.
 */
public class KiwiChatActivity extends BaseActivity {

    public KiwiChatWidget chatWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_kiwi_chat);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        chatWidget = (KiwiChatWidget) this.findViewById(R.id.widget);
        chatWidget.start(this);
        return chatWidget;
    }
}
