package com.app.views;

import android.content.Context;
import android.util.AttributeSet;

import com.app.model.protocol.bean.Emoticon;
import com.bravatro.kiwi.view.html.HtmlText;

import java.util.Map;

/**
 * HtmlText (HTML with coloured and sized font tags) that also holds the emoticons its text may
 * name by keyword. The Emoticon bean carries no image yet, so keywords still show as text.
 */
public class HtmlTextView extends HtmlText {
    private Map<String, Emoticon> emoticonMap;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmoticonMap(Map<String, Emoticon> emoticonMap) {
        this.emoticonMap = emoticonMap;
    }
}
