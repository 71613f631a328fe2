/*
 * The manager's listener map holds this type, not the bare interface. Each callback here forwards
 * to the empty defaults, so each one is a no-op until a subclass overrides it. Subclasses override
 * only the events they care about.
 */
package app.voice;

import k.i.w.i.m.sendvoice.ErrorCode;

public class VoiceRecordListenerAdapter implements VoiceRecordListener {
    @Override
    public void onRecordStart(String audioFilePath) {
        // An override need not call super, since the default does nothing.
        VoiceRecordListener.VoiceRecordListenerDefaults.onRecordStart(this, audioFilePath);
    }

    @Override
    public void onUnPreCancel() {
        VoiceRecordListener.VoiceRecordListenerDefaults.onUnPreCancel(this);
    }

    @Override
    public void onRecordStop() {
        VoiceRecordListener.VoiceRecordListenerDefaults.onRecordStop(this);
    }

    @Override
    public void onTimeChanged(long ms) {
        VoiceRecordListener.VoiceRecordListenerDefaults.onTimeChanged(this, ms);
    }

    @Override
    public void onRecordError(String message, ErrorCode errorCode) {
        VoiceRecordListener.VoiceRecordListenerDefaults.onRecordError(this, message, errorCode);
    }

    @Override
    public void onPreCancel() {
        VoiceRecordListener.VoiceRecordListenerDefaults.onPreCancel(this);
    }

    @Override
    public void onRecordCancel() {
        VoiceRecordListener.VoiceRecordListenerDefaults.onRecordCancel(this);
    }

    /**
     * The duration is in milliseconds, as passed unchanged to dispatchFileReady.
     */
    @Override
    public void onFileReady(String path, long duration) {
        VoiceRecordListener.VoiceRecordListenerDefaults.onFileReady(this, path, duration);
    }

    @Override
    public void onVolumeLevel(int level) {
        VoiceRecordListener.VoiceRecordListenerDefaults.onVolumeLevel(this, level);
    }
}
