/*
 * Records a voice tag and uploads it for the prompt the presenter supplies. After the presenter
 * loads options, getOptionSuccess shows the prompt text and applies the configured minimum and
 * maximum recording lengths to the recorder. The recorder's callbacks keep recordedPath and
 * recordedDuration in step: each start, too-short or cancelled take resets them, and a finished
 * take stores them and uploads. A successful save finishes the widget and shows its tip a moment
 * later.
 */
package k.i.w.i.m.subinfo.audiotag;

import PresenterContract.Presenter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import audio.AudioManager;

import com.app.activity.BaseWidget;
import com.bravatro.kiwi.view.VoiceRecordView;

import k.i.w.i.m.editinfo.R;

import audiotagmvp.AudioTagPresenter;
import audiotagmvp.AudioTagView;

import voice.VoiceRecordListener;

import listener.ClickListener;

public class AudioTagWidgetKiwi extends BaseWidget implements AudioTagView {

    public TextView contentText, changeText;
    public VoiceRecordView voiceRecordView;
    public AudioTagPresenter presenter;

    public String recordedPath;
    public long recordedDuration;

    /**
     * Tapping "change" just runs getOptionSuccess again, showing whatever tag content the
     * presenter now returns.
     */
    public ClickListener changeClickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_change) {
                getOptionSuccess();
            }
        }
    };

    /**
     * Each callback except onRecordFinish and onRecordError clears the stored path and duration,
     * so a failed take never leaves stale data behind.
     */
    public VoiceRecordListener voiceListener = new VoiceRecordListener() {
        @Override
        public void onRecordStart() {
            recordedPath = "";
            recordedDuration = 0;
        }

        @Override
        public void onRecordTooShort(int duration) {
            // The short duration is passed as a format argument to the string resource.
            showToast(getString(R.string.audio_tag_too_short, new Object[]{duration}));
            recordedPath = "";
            recordedDuration = 0;
        }

        @Override
        public void onRecordCancel() {
            recordedPath = "";
            recordedDuration = 0;
        }

        @Override
        public void onRecordFinish(String path, long duration) {
            recordedPath = path;
            recordedDuration = duration;
            presenter.uploadAudio(recordedPath, recordedDuration);
        }

        @Override
        public void onRecordError(String contentText) {

        }

        @Override
        public boolean canRecord() {
            return !AudioManager.getInstance().isBusy();
        }
    };

    public AudioTagWidgetKiwi(Context context) {
        super(context);
    }

    public AudioTagWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioTagWidgetKiwi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void closeWidget() {
        finish();
    }

    @Override
    public void addViewAction() {
        changeText.setOnClickListener(changeClickListener);
        voiceRecordView.setVoiceListener(voiceListener);
    }

    @Override
    public void getOptionSuccess() {
        String content = presenter.getTagContent();
        contentText.setText(content);
        // With no config, only the text is updated and the recorder keeps its current limits.
        if (presenter.getAudioTagConfig() == null) return;
        // Durations are multiplied by 1000 before being passed to the recorder, so a min_duration
        // of 3 becomes 3000. Values of zero or less are ignored and leave that limit unchanged.
        if (presenter.getAudioTagConfig().getMin_duration() > 0) {
            voiceRecordView.setMinAudioTime(presenter.getAudioTagConfig().getMin_duration() * 1000);
        }
        if (presenter.getAudioTagConfig().getMax_duration() > 0) {
            voiceRecordView.setMaxAudioTime(presenter.getAudioTagConfig().getMax_duration() * 1000);
        }
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new AudioTagPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onSaveSuccess(final String tip) {
        // The toast is delayed so it still shows after the widget has finished
        final Handler handler = new Handler();
        // The Handler is tied to the looper of the thread that calls this method.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(tip);
            }
        }, 300);
        finish();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Loading options leads the presenter to call getOptionSuccess, which fills in the prompt
        // and the limits.
        presenter.loadOptions();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_audio_tag_kiwi);
        voiceRecordView = (VoiceRecordView) findViewById(R.id.voice_record_view);
        contentText = (TextView) findViewById(R.id.tv_content);
        changeText = (TextView) findViewById(R.id.tv_change);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder is released after the base teardown; the null check covers a destroy before
        // the content was created.
        if (voiceRecordView != null) {
            voiceRecordView.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and simply finishes, without saving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWidget();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
