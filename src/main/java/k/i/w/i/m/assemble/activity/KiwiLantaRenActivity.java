/*
 * Shows the voice room screen. onCreateContent sets the room layout, makes the status bar
 * transparent with dark mode, runs the base setup and then turns ads off. onCreateWidget pulls the
 * LantaRenWidget out of that layout, starts it with this activity and returns it as the screen's
 * widget. The layout must be in place before the widget lookup, because findViewById only searches
 * the current content view.
 */
package k.i.w.i.m.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.voiceroom.LantaRenWidget;

import k.i.w.i.m.assemble.R;

/**
 * Screen that hosts the voice room. Its layout must hold a LantaRenWidget under R.id.widget.
 */
public class KiwiLantaRenActivity extends BaseActivity {

    /**
     * Assigned only in onCreateWidget, so it is null until that method has run.
     */
    public LantaRenWidget lantaRenWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_kiwi_voice_room);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent, true);
        StatusBarHelper.setStatusBarDarkMode(this);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The cast throws ClassCastException if the view under R.id.widget is not a
        // LantaRenWidget. A missing view yields null, and the start call on the next line then
        // throws.
        lantaRenWidget = (LantaRenWidget) this.findViewById(R.id.widget);
        lantaRenWidget.start(this);
        return lantaRenWidget;
    }

}
