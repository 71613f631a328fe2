package k.i.w.i.m.sendvoice;

/**
 * Names who records: VoiceRecordManager tells start, stop, cancel, error and a ready file only to
 * the listener registered under this key.
 */
public interface RecordKeyHolder {
    String getKey();
}
