/*
 * Shows the audio tag editor. The content step sets the layout, and onCreateWidget starts the
 * AudioTagWidgetAuth and keeps it. addViewAction sets the title from a string resource and
 * attaches a back icon. That icon does not finish the activity itself; it calls the widget's
 * handleBack instead.
 */
package k.i.w.i.m.assemble.activity_auth;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;

import lanvono.editinfo.auth.subinfo.audiotag.AudioTagWidgetAuth;

import k.i.w.i.m.assemble.R;

public class KiwiAudioTagAuthActivity extends BaseActivity {

    public AudioTagWidgetAuth audioTagWidget;
    /**
     * Uses the plain View.OnClickListener rather than the ClickListener type the other screens
     * use.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The field is copied into a local and null-checked, so a tap before onCreateWidget
            // has run does nothing.
            AudioTagWidgetAuth widget = audioTagWidget;
            if (widget != null) {
                widget.handleBack();
            }
        }
    };

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_kiwi_audio_tag_auth);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        audioTagWidget = (AudioTagWidgetAuth) this.findViewById(R.id.widget);
        audioTagWidget.start(this);
        return audioTagWidget;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // The back icon leaves the back handling to the widget through clickListener.
        setLeftPic(R.mipmap.icon_back_black, clickListener);
        setTitle(R.string.title_audio_tag);
    }

}
