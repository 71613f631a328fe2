package mention;

/**
 * How the chat input treats mentions: by default a backspace at the end of a mention removes
 * the whole "@nickname", not one letter of it.
 */
public class MentionConfig {
    public boolean deleteWhole = true;
}
