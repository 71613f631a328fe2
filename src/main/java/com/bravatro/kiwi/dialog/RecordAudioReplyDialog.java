/*
 * Registers itself as the VoiceRecordViewAuth's voice listener and turns a finished recording into
 * a quick reply. The file is uploaded on a pool thread, the resulting url is handed back on the
 * main executor, and addQuickReply stores it with its length. Success dismisses the dialog and
 * notifies the listener; a failure shows a toast, or nothing when the result is null.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.app.dialog.BaseDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.view.VoiceRecordViewAuth;

import app.api.ApiFactory;
import threadpool.ThreadPoolManager;
import voice.FamilyChatView;

/**
 * Records a new quick voice reply with the voice recorder view; the recording is uploaded and
 * added to the user's quick replies, and the listener told.
 */
public class RecordAudioReplyDialog extends BaseDialog implements FamilyChatView {
    public interface AudioReplyDialogListener {
        void onRecordFinished();
    }

    private AudioReplyDialogListener listener;
    private VoiceRecordViewAuth recordView;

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
        recordView.setVoiceListener(this);
        // Recording limits handed to the recorder view: a minimum of 1000 and a maximum of 30000,
        // in the view's own units.
        recordView.setMinAudioTime(1000);
        recordView.setMaxAudioTime(30000);
    }

    @Override
    public void setListeners() {
        setClickListenerById(R.id.tv_cancel, (View.OnClickListener) v -> {
            // Cancel releases the recorder view first, through the same release() the host can
            // call.
            release();
            dismiss();
        });
    }

    @Override
    public boolean canRecord() {
        return true;
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordFinish(String filePath, long recordTimeSecond) {
        ThreadPoolManager.getInstance().execute(() -> {
            // uploadFile returns the url directly, so it runs on the pool thread, and add() is
            // posted back to the main executor, where the dialog's dismiss and toasts run.
            String url = ApiFactory.getNoticeApi().uploadFile(filePath, "audio");
            ThreadPoolManager.getInstance().getMainExecutor().execute(() -> add(url, recordTimeSecond));
        });
    }

    @Override
    public void onRecordError(String error) {
        showToast(R.string.quick_reply_record_failed);
    }

    @Override
    public void onRecordTooShort(int minTimeSecond) {
        showToast(R.string.quick_reply_record_short);
    }

    @Override
    public void onRecordCancel() {
    }

    private void add(String url, long seconds) {
        // A null url means the upload gave nothing back, and it is reported as a failed recording.
        if (url == null) {
            showToast(R.string.quick_reply_record_failed);
            return;
        }
        // The remark and the last field are sent empty; only the duration in seconds and the
        // uploaded url are filled in.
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
        if (recordView != null) {
            recordView.release();
        }
    }
}
