package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.bravatro.kiwi.R;

import java.io.File;
import java.io.IOException;

import app.api.ApiFactory;
import threadpool.ThreadPoolManager;

/**
 * Records a new quick voice reply: the button starts and stops the microphone; the recording is
 * uploaded and added to the user's quick replies, and the listener told.
 */
public class RecordAudioReplyDialog extends BaseDialog {
    public interface AudioReplyDialogListener {
        void onRecordFinished();
    }

    private AudioReplyDialogListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startedAt;
    private TextView recordView;

    public RecordAudioReplyDialog(Context context) {
        super(context, R.style.bottom_dialog, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(AudioReplyDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_record_audio_reply;
    }

    @Override
    public void initViews() {
        recordView = findViewById(R.id.tv_record);
    }

    @Override
    public void setListeners() {
        setClickListenerById(R.id.tv_cancel, (View.OnClickListener) v -> {
            release();
            dismiss();
        });
        recordView.setOnClickListener(v -> {
            if (recorder == null) {
                start();
            } else {
                finishRecording();
            }
        });
    }

    private void start() {
        try {
            file = File.createTempFile("quick_reply", ".aac", getContext().getCacheDir());
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startedAt = System.currentTimeMillis();
            recordView.setText(R.string.quick_reply_record_stop);
        } catch (IOException | RuntimeException e) {
            release();
            showToast(R.string.quick_reply_record_failed);
        }
    }

    private void finishRecording() {
        long seconds = (System.currentTimeMillis() - startedAt) / 1000;
        release();
        recordView.setText(R.string.quick_reply_record_start);
        if (seconds < 1) {
            showToast(R.string.quick_reply_record_short);
            return;
        }
        String path = file.getAbsolutePath();
        ThreadPoolManager.getInstance().execute(() -> {
            String url = ApiFactory.getNoticeApi().uploadFile(path, "audio");
            ThreadPoolManager.getInstance().getMainExecutor().execute(() -> add(url, seconds));
        });
    }

    private void add(String url, long seconds) {
        if (url == null) {
            showToast(R.string.quick_reply_record_failed);
            return;
        }
        ApiFactory.getChatApi().addQuickReply("", seconds, url, "", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (result != null && result.isSuccess()) {
                    dismiss();
                    if (listener != null) {
                        listener.onRecordFinished();
                    }
                } else if (result != null) {
                    showToast(result.getError_reason());
                }
            }
        });
    }

    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any sound was taken
            }
            recorder.release();
            recorder = null;
        }
    }
}
