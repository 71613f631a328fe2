package k.i.w.i.m.sendvoice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braletia.chatinput.R;

import app.voice.VoiceRecordManager;

/**
 * The recording panel at the bottom of the screen while the voice button is held: the time, the
 * volume and what lifting the finger will do. The finger may move within it; above it the
 * recording is about to be cancelled.
 */
public class VoiceRecordDialog extends Dialog {
    private final TextView timeView;
    private final TextView tipView;
    private final ProgressBar volumeView;

    public VoiceRecordDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_voice_record);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        timeView = findViewById(R.id.tv_record_time);
        tipView = findViewById(R.id.tv_record_tip);
        volumeView = findViewById(R.id.pb_record_volume);
        updateTime(0);
        setStatus(RecordStatus.START);
    }

    public void setStatus(RecordStatus status) {
        if (status == RecordStatus.PRE_CANCEL) {
            tipView.setText(R.string.voice_record_release_cancel);
        } else {
            tipView.setText(R.string.voice_record_slide_cancel);
        }
    }

    public void showError(String tip, ErrorCode errorCode) {
        tipView.setText(tip);
    }

    public void setVolumeLevel(int level) {
        volumeView.setProgress(level);
    }

    /**
     * Seconds so far; in the last ten seconds, the seconds left.
     */
    public void updateTime(long ms) {
        VoiceRecordManager manager = VoiceRecordManager.companion.getInstance();
        if (manager.isNearMaxDuration(ms)) {
            timeView.setText(getContext().getString(R.string.voice_record_left, (manager.getMaxDuration() - ms + 999) / 1000));
        } else {
            timeView.setText((ms / 1000) + "\"");
        }
    }

    /**
     * Whether a point (screen coordinates) lies in the panel's band of the screen; before the
     * panel is laid out every point does.
     */
    public boolean isPointInside(float x, float y) {
        View panel = getWindow().getDecorView();
        if (panel.getHeight() == 0) {
            return true;
        }
        int[] location = new int[2];
        panel.getLocationOnScreen(location);
        return y >= location[1];
    }
}
