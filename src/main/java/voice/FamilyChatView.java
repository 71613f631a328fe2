package voice;

/**
 * Hears a voice recorder: whether it may record, and how a recording ended.
 */
public interface FamilyChatView {
    boolean canRecord();

    void onRecordStart();

    /**
     * recordTimeSecond is the length of the clip in seconds.
     */
    void onRecordFinish(String filePath, long recordTimeSecond);

    void onRecordError(String error);

    void onRecordTooShort(int minTimeSecond);

    void onRecordCancel();
}
