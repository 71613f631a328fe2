package k.i.w.i.m.sendvoice;

/**
 * Where a voice message is recorded; its key is the one the page registers its
 * VoiceRecordManager listener under.
 */
public enum AudioFromType implements RecordKeyHolder {
    NORMAL_CHAT("normal_chat"),
    GROUP("group");

    private final String key;

    AudioFromType(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
