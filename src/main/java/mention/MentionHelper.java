/*
 * Builds the span-covered "@nickname" text for a mention and watches the attached EditText's
 * backspace key. When the cursor sits right at the end of a mention span, one backspace removes
 * the whole mention. Call attach before any key handling, and destroy to drop the listener and the
 * EditText reference.
 */
package mention;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Mentions in a chat input: builds the "@nickname" text of a mention, and, once attached, makes
 * a backspace at the end of a mention remove the whole mention.
 */
public class MentionHelper {
    private MentionConfig config = new MentionConfig();
    private EditText editText;

    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only a backspace key-down is handled, and only while deleteWhole is on; returning
            // false lets the EditText delete as usual.
            if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN || !config.deleteWhole) {
                return false;
            }
            Editable text = editText.getText();
            int cursor = editText.getSelectionStart();
            // With a range selected, normal deletion of that range applies.
            if (cursor != editText.getSelectionEnd()) {
                return false;
            }
            for (MentionSpan span : text.getSpans(cursor, cursor, MentionSpan.class)) {
                // Only a span ending exactly at the cursor counts. In "hi @Ann" with the cursor at
                // 7 and the span over 3 to 7, characters 3 to 7 are deleted, leaving "hi ".
                if (text.getSpanEnd(span) == cursor) {
                    int start = text.getSpanStart(span);
                    text.removeSpan(span);
                    text.delete(start, cursor);
                    // Returning true consumes the key, so the EditText does not delete one more
                    // character.
                    return true;
                }
            }
            return false;
        }
    };

    public void setConfig(MentionConfig config) {
        // The config is read on every key press, so a new one takes effect at once.
        this.config = config;
    }

    public void attach(EditText editText) {
        this.editText = editText;
        editText.setOnKeyListener(keyListener);
    }

    /** The mention's text, covered by the span. */
    public Spannable buildSpannable(MentionSpan span) {
        SpannableString text = new SpannableString(span.getText());
        // Exclusive at both ends, so text typed just before or after the mention is not absorbed
        // into the span.
        text.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public void destroy() {
        if (editText != null) {
            editText.setOnKeyListener(null);
            editText = null;
        }
    }
}
