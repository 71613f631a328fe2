package voice;

/**
 * Told of a voice message recorded while another one waits to be sent; the group chat keeps a
 * slot for one but sets none.
 */
public interface PendingVoiceListener {
}
