package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The voice tag's recorder: the publish screen's tap-to-record view (VoiceRecordViewAuth).
 */
public class VoiceRecordView extends VoiceRecordViewAuth {

    public VoiceRecordView(Context context) {
        super(context);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
