package mention;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * The "@nickname" of a mentioned user in the chat input, in the group's mention colour; it
 * carries the user's id for sending.
 */
public class MentionSpan extends ForegroundColorSpan {
    /** The colour when the group names none. */
    public static final int DEFAULT_COLOR = 0xFF3D7BF7;

    private final String userId;
    private final String nickname;

    public MentionSpan(String userId, String nickname, String color) {
        super(parse(color));
        this.userId = userId;
        this.nickname = nickname;
    }

    private static int parse(String color) {
        try {
            return TextUtils.isEmpty(color) ? DEFAULT_COLOR : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return DEFAULT_COLOR;
        }
    }

    public String getUserId() {
        return userId;
    }

    /** The text the span covers. */
    public String getText() {
        return "@" + nickname;
    }
}
