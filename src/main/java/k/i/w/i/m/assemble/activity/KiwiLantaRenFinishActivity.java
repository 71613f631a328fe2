/*
 * Shows the screen that follows a voice room. It sets its layout and a transparent, dark-mode
 * status bar, then runs the base content setup. onCreateWidget takes the VoiceRoomFinishWidget
 * from that layout, starts it with this activity and returns it. Unlike the room screen itself, it
 * leaves the ad setting untouched.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.voiceroom.close.VoiceRoomFinishWidget;

import k.i.w.i.m.assemble.R;

public class KiwiLantaRenFinishActivity extends BaseActivity {

    public VoiceRoomFinishWidget lantaRenFinishWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_kiwi_voice_room_finish);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent, true);
        StatusBarHelper.setStatusBarDarkMode(this);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // findViewById searches the layout set in onCreateContent, so that call has to come first.
        // A view of another type under R.id.widget makes the cast throw.
        lantaRenFinishWidget = (VoiceRoomFinishWidget) this.findViewById(R.id.widget);
        lantaRenFinishWidget.start(this);
        return lantaRenFinishWidget;
    }

}
