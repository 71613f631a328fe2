package lanvono.editinfo.auth.subinfo.audiotag;

import android.content.Context;
import android.util.AttributeSet;

import k.i.w.i.m.subinfo.audiotag.AudioTagWidgetKiwi;

/**
 * The voice tag in the voice tag screen (KiwiAudioTagAuthActivity), whose title bar's back closes
 * it as the back key does (see AudioTagWidgetKiwi).
 */
public class AudioTagWidgetAuth extends AudioTagWidgetKiwi {

    public AudioTagWidgetAuth(Context context) {
        super(context);
    }

    public AudioTagWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void handleBack() {
        closeWidget();
    }
}
