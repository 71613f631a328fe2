package com.braletia.chatinput;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.app.model.protocol.bean.Emoticon;
import com.app.util.EmoticonUtil;

/**
 * The chat's text input: an emoticon goes in as its code drawn as its picture, and deleting
 * removes a whole emoticon code before the cursor at once. Tells a listener after each layout of
 * its text.
 */
public class EmoticonEditText extends AppCompatEditText {
    private PkContributionAdapter layoutListener;

    public EmoticonEditText(Context context) {
        super(context);
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutComplete(PkContributionAdapter listener) {
        this.layoutListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutListener != null) {
            layoutListener.onLayoutComplete(getLayout());
        }
    }

    /**
     * Puts the emoticon's code in place of the selection, drawn as its picture, within the
     * input's length filters.
     */
    public void insertEmoticon(Emoticon emoticon) {
        SpannableString code = new SpannableString(emoticon.getCode());
        Drawable picture = ContextCompat.getDrawable(getContext(), emoticon.getIcon());
        int size = (int) getTextSize();
        picture.setBounds(0, 0, size, size);
        code.setSpan(new ImageSpan(picture), 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = getText();
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), code);
    }

    /**
     * Deletes the character, or the emoticon code, before the cursor.
     */
    public void delete() {
        Editable text = getText();
        int end = getSelectionStart();
        if (text == null || end <= 0) {
            return;
        }
        String before = text.subSequence(0, end).toString();
        int length = 1;
        for (String code : EmoticonUtil.getEmoticonMap(getContext()).keySet()) {
            if (before.endsWith(code)) {
                length = code.length();
                break;
            }
        }
        text.delete(end - length, end);
    }

    /**
     * Hears that the input's text has been laid out.
     */
    public interface PkContributionAdapter {
        void onLayoutComplete(Layout layout);
    }
}
