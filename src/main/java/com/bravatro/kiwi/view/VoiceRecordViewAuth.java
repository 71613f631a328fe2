/*
 * Records voice on tap. The first tap starts a MediaRecorder writing an AAC file in the cache
 * directory and arms a task that finishes the clip at maxAudioTime; a second tap or that task ends
 * it. finishRecording reports the clip's whole seconds to the FamilyChatView listener, or drops
 * the clip when it is shorter than minAudioTime. stopRecorder is shared by finishing, pausing and
 * releasing: it measures the length, clears the flag, cancels the timer and frees the recorder.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import voice.FamilyChatView;

/**
 * The voice recorder of the publish screen: a tap starts recording from the microphone, a second
 * tap finishes the clip, which then needs at least the minimum length; recording stops by itself
 * at the maximum. Times are in milliseconds.
 */
public class VoiceRecordViewAuth extends TextView {
    private FamilyChatView listener;
    private MediaRecorder recorder;
    /**
     * Empty means no clip is kept; hasRecorded checks this.
     */
    private String filePath = "";
    private long startTime;
    private long recordingTime;
    private boolean recording;
    /**
     * Defaults of 60 s and 3 s, in milliseconds.
     */
    private long maxAudioTime = 60000;
    private long minAudioTime = 3000;

    private final Runnable maxTimeTask = new Runnable() {
        @Override
        public void run() {
            finishRecording();
        }
    };

    public VoiceRecordViewAuth(Context context) {
        this(context, null);
    }

    public VoiceRecordViewAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("点击录音");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    finishRecording();
                } else {
                    startRecording();
                }
            }
        });
    }

    public void setVoiceListener(FamilyChatView listener) {
        this.listener = listener;
    }

    public void setMaxAudioTime(long maxAudioTime) {
        this.maxAudioTime = maxAudioTime;
    }

    public void setMinAudioTime(long minAudioTime) {
        this.minAudioTime = minAudioTime;
    }

    /**
     * The minimum length of a clip.
     */
    public int getShortTime() {
        return (int) minAudioTime;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean hasRecorded() {
        // True only after a stop with a measured length and a kept path. A too-short clip clears
        // both, and a failed stop zeroes the length.
        return !recording && recordingTime > 0 && filePath.length() > 0;
    }

    public long getRecordingTime() {
        // While recording, this is the time so far on the elapsed-realtime clock, which does not
        // jump when the wall clock is changed.
        return recording ? SystemClock.elapsedRealtime() - startTime : recordingTime;
    }

    public String getRecordingFilePath() {
        return filePath;
    }

    private void startRecording() {
        // The listener can refuse the start; with no listener set, recording always starts.
        if (listener != null && !listener.canRecord()) {
            return;
        }
        // The timestamp in the name gives each clip its own file.
        File file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".aac");
        try {
            recorder = startRecorder(file);
        } catch (IOException | RuntimeException e) {
            if (listener != null) {
                listener.onRecordError(e.getMessage());
            }
            return;
        }
        filePath = file.getAbsolutePath();
        recording = true;
        recordingTime = 0;
        startTime = SystemClock.elapsedRealtime();
        setText("点击结束");
        // stopRecorder cancels this; if it fires, it finishes the clip just as a tap would.
        postDelayed(maxTimeTask, maxAudioTime);
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    /**
     * Records the microphone into file as AAC (the chat's voice button records this way too); a
     * recorder that fails to start is released.
     */
    public static MediaRecorder startRecorder(File file) throws IOException {
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            return recorder;
        } catch (IOException | RuntimeException e) {
            // Frees the native recorder before rethrowing, so a failed start holds nothing.
            recorder.release();
            throw e;
        }
    }

    /**
     * Ends the clip; one shorter than the minimum is dropped.
     */
    public void finishRecording() {
        if (!recording) {
            return;
        }
        stopRecorder();
        setText("点击录音");
        // For example, with minAudioTime 3000 and a stop at 2400 ms, the path is cleared and
        // onRecordTooShort gets 3. A failed stop sets the length to 0 and also lands here.
        if (recordingTime < minAudioTime) {
            filePath = "";
            recordingTime = 0;
            if (listener != null) {
                listener.onRecordTooShort((int) (minAudioTime / 1000));
            }
        } else if (listener != null) {
            // Seconds are truncated, so 4999 ms is reported as 4.
            listener.onRecordFinish(filePath, recordingTime / 1000);
        }
    }

    /**
     * The screen goes to the background: the clip so far is kept as it is.
     */
    public void pauseRecording() {
        // Stops like finishRecording but calls no listener and skips the minimum check. filePath
        // and recordingTime stay, so hasRecorded can be true afterwards.
        if (recording) {
            stopRecorder();
            setText("点击录音");
        }
    }

    public void release() {
        if (recording) {
            stopRecorder();
        }
        releaseRecorder();
    }

    private void stopRecorder() {
        removeCallbacks(maxTimeTask);
        // The length is measured before stop(), so time spent stopping isn't counted.
        recordingTime = SystemClock.elapsedRealtime() - startTime;
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for
            // example right after start; a zero length then makes the clip count as too short.
            recordingTime = 0;
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            // Nulling the field makes a later release a no-op.
            recorder = null;
        }
    }
}
