/*
 * Records a voice message while the button is held, drives a MediaRecorder directly and reports
 * each stage to the shared VoiceRecordManager under the key of fromType. On press, startRecord
 * creates the file and the recorder and starts tick, which runs every 100 ms to push the elapsed
 * time and volume and to end the take at the maximum. Lifting, a system cancel, stopRecord or
 * release all end up in finishRecord or cancelRecord. Both of these go through endRecorder. The
 * fields recorder, filePath and startTime are shared by these steps, and a null recorder means no
 * take is in progress.
 */
package k.i.w.i.m.sendvoice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.braletia.chatinput.R;
import com.bravatro.kiwi.view.VoiceRecordViewAuth;

import java.io.File;
import java.io.IOException;

import app.voice.VoiceRecordManager;

/**
 * Hold to talk: pressing starts recording the microphone and shows the recording panel, sliding
 * above the panel and lifting cancels, lifting elsewhere ends the take. A take shorter than the
 * manager's minimum is refused; one reaching the maximum ends by itself. Everything goes through
 * VoiceRecordManager under this button's key; a take reaches the page as its file and length in
 * milliseconds.
 */
public class RecordButton extends AppCompatTextView {
    /**
     * The key the manager's listener is registered under; it is NORMAL_CHAT until setFromType is
     * called.
     */
    private RecordKeyHolder fromType = AudioFromType.NORMAL_CHAT;
    private String savePath;
    /**
     * Non-null only from a successful startRecord until endRecorder; finishRecord, cancelRecord
     * and the move handling check it to know whether a take is running.
     */
    private MediaRecorder recorder;
    private String filePath;
    /**
     * Taken from elapsedRealtime, so a change of the wall clock during a take does not alter its
     * length.
     */
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long ms = SystemClock.elapsedRealtime() - startTime;
            VoiceRecordManager manager = VoiceRecordManager.companion.getInstance();
            manager.notifyTime(ms);
            // getMaxAmplitude is at most 32767, so this integer math gives a level from 0 to 6;
            // for example, 16384 * 7 / 32768 = 3. The product is computed first, and 32767 * 7
            // still fits in an int.
            manager.notifyVolumeLevel(recorder.getMaxAmplitude() * 7 / 32768);
            if (manager.isAtMaxDuration(ms)) {
                finishRecord();
            } else {
                // Reposts itself until the maximum is reached; endRecorder removes it so it never
                // reads a released recorder.
                postDelayed(this, 100);
            }
        }
    };

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.voice_record_hold);
    }

    public void setFromType(AudioFromType fromType) {
        this.fromType = fromType;
    }

    /**
     * The folder takes are written to; the app's cache folder when none is set.
     */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        VoiceRecordManager manager = VoiceRecordManager.companion.getInstance();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recorder != null) {
                    // Raw screen coordinates are passed because the finger may leave the button.
                    // Moves before a take has started, or after a failed start, change nothing.
                    if (!manager.isTouchAllowed(event.getRawX(), event.getRawY())) {
                        manager.preCancelRecord();
                    } else if (manager.getStatus() == RecordStatus.PRE_CANCEL) {
                        manager.unPreCancel();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release while the status is PRE_CANCEL discards the take; any other release
                // keeps it. If no take is running, both calls return at once.
                if (manager.getStatus() == RecordStatus.PRE_CANCEL) {
                    cancelRecord();
                } else {
                    finishRecord();
                }
                return true;
            // The system or a parent took the gesture, so the take is always discarded.
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecord() {
        VoiceRecordManager manager = VoiceRecordManager.companion.getInstance();
        // An empty or null savePath falls back to the app's cache folder.
        File dir = TextUtils.isEmpty(savePath) ? getContext().getCacheDir() : new File(savePath);
        dir.mkdirs();
        // Named by the current millisecond, so each take gets its own file unless two start within
        // the same millisecond.
        File file = new File(dir, "voice_" + System.currentTimeMillis() + ".aac");
        // The panel is shown before the recorder starts, so a failed start is reported to the
        // manager with the panel already up.
        manager.showDialog(getContext());
        try {
            recorder = VoiceRecordViewAuth.startRecorder(file);
        } catch (IOException | RuntimeException e) {
            manager.reportError(getContext().getString(R.string.voice_record_error), ErrorCode.OTHER, fromType);
            return;
        }
        filePath = file.getAbsolutePath();
        // The clock starts only once the recorder is running, and the first tick comes 100 ms
        // later.
        startTime = SystemClock.elapsedRealtime();
        setText(R.string.voice_record_release);
        manager.startRecord(filePath, fromType);
        postDelayed(tick, 100);
    }

    /**
     * Ends the recording; milliseconds held, or -1 when the recorder failed on a take not below the minimum.
     */
    private long endRecorder() {
        // Stops ticking first, so the runnable cannot touch the recorder after it is released
        // below.
        removeCallbacks(tick);
        setText(R.string.voice_record_hold);
        long ms = SystemClock.elapsedRealtime() - startTime;
        try {
            // MediaRecorder.stop throws when no valid audio was captured. A take below the minimum
            // keeps its length, so the caller reports TOO_SHORT; a longer one becomes -1, which is
            // reported as a recorder error.
            recorder.stop();
        } catch (RuntimeException e) {
            if (!VoiceRecordManager.companion.getInstance().isBelowMinDuration(ms)) {
                ms = -1;
            }
        }
        // The recorder is released even if stop failed, and nulling it marks that no take is
        // running.
        recorder.release();
        recorder = null;
        return ms;
    }

    private void finishRecord() {
        if (recorder == null) {
            return;
        }
        VoiceRecordManager manager = VoiceRecordManager.companion.getInstance();
        long ms = endRecorder();
        // Example: a 5000 ms take whose stop failed and that is not below the minimum returns -1,
        // so its file is deleted and OTHER is reported.
        if (ms < 0) {
            new File(filePath).delete();
            manager.reportError(getContext().getString(R.string.voice_record_error), ErrorCode.OTHER, fromType);
        } else if (manager.isBelowMinDuration(ms)) {
            new File(filePath).delete();
            manager.reportError(getContext().getString(R.string.voice_record_too_short), ErrorCode.TOO_SHORT, fromType);
        } else {
            // The manager is told of the stop before it receives the kept file and its length.
            manager.stopRecord(fromType);
            manager.dispatchFileReady(filePath, ms, fromType);
        }
    }

    private void cancelRecord() {
        if (recorder == null) {
            return;
        }
        // The length returned is not needed; a cancelled take is always deleted, whatever its
        // duration.
        endRecorder();
        new File(filePath).delete();
        VoiceRecordManager.companion.getInstance().cancelRecord(fromType);
    }

    /**
     * Ends a recording in progress as if the finger were lifted.
     */
    public void stopRecord() {
        finishRecord();
    }

    public void release() {
        // Used for teardown: any take in progress is discarded, not delivered.
        cancelRecord();
    }
}
