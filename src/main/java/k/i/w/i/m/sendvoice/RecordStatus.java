package k.i.w.i.m.sendvoice;

/**
 * The state of the current recording as VoiceRecordManager keeps it.
 */
public enum RecordStatus {
    DEFAULT,
    START,
    STOP,
    CANCEL,
    PRE_CANCEL,
    UN_PRE_CANCEL,
    ERROR
}
