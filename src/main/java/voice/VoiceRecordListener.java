package voice;

/**
 * What a voice recorder reports, under the name the voice tag uses (see FamilyChatView).
 */
public interface VoiceRecordListener extends FamilyChatView {
}
