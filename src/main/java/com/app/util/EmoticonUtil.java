package com.app.util;

import android.content.Context;

import com.app.base.R;
import com.app.model.protocol.bean.Emoticon;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's emoticons by their code (such as "[微笑]"), in the order the chat's emoticon panel
 * shows them, for text that shows a code as its picture.
 */
public class EmoticonUtil {
    private static final Map<String, Emoticon> EMOTICONS = new LinkedHashMap<>();

    static {
        add("[微笑]", R.drawable.emoticon_smile);
        add("[大笑]", R.drawable.emoticon_laugh);
        add("[害羞]", R.drawable.emoticon_shy);
        add("[流泪]", R.drawable.emoticon_cry);
        add("[生气]", R.drawable.emoticon_angry);
        add("[爱心]", R.drawable.emoticon_heart);
        add("[点赞]", R.drawable.emoticon_like);
        add("[玫瑰]", R.drawable.emoticon_rose);
    }

    private static void add(String code, int icon) {
        EMOTICONS.put(code, new Emoticon(code, icon));
    }

    public static Map<String, Emoticon> getEmoticonMap(Context context) {
        return Collections.unmodifiableMap(EMOTICONS);
    }
}
