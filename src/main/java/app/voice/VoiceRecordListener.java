/*
 * Callbacks a voice recording manager sends to its listeners over one recording: start, changes in
 * the cancel gesture, stop or cancel, errors, time and volume ticks, and the finished file. The
 * nested defaults all do nothing, so an implementation can forward any event it ignores to them.
 */
package app.voice;

import k.i.w.i.m.sendvoice.ErrorCode;

public interface VoiceRecordListener {
    void onRecordStart(String audioFilePath);

    void onUnPreCancel();

    void onRecordStop();

    /**
     * Elapsed recording time in milliseconds, sent to every registered listener.
     */
    void onTimeChanged(long ms);

    void onRecordError(String message, ErrorCode errorCode);

    void onPreCancel();

    void onRecordCancel();

    /**
     * Receives the finished file and its length in milliseconds.
     */
    void onFileReady(String path, long ms);

    void onVolumeLevel(int volume);

    /**
     * 各回调的默认实现，均为空操作
     */
    final class VoiceRecordListenerDefaults {
        /**
         * Each default takes the listener as its first argument and ignores every argument.
         */
        public static void onRecordStart(VoiceRecordListener voiceRecordListener,String audioFilePath) {
        }

        public static void onUnPreCancel(VoiceRecordListener voiceRecordListener) {
        }

        public static void onRecordStop(VoiceRecordListener voiceRecordListener) {
        }

        public static void onTimeChanged(VoiceRecordListener voiceRecordListener, long ms) {
        }

        public static void onRecordError(VoiceRecordListener voiceRecordListener,String message, ErrorCode errorCode) {
        }

        public static void onPreCancel(VoiceRecordListener voiceRecordListener) {
        }

        public static void onRecordCancel(VoiceRecordListener voiceRecordListener) {
        }

        public static void onFileReady(VoiceRecordListener voiceRecordListener,String path, long ms) {
        }

        public static void onVolumeLevel(VoiceRecordListener voiceRecordListener,int volume) {
        }
    }
}
