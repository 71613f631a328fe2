package com.app.util;

import android.content.Context;

import com.app.model.protocol.bean.Emoticon;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's emoticons by their code (such as "[微笑]"), for text that shows a code as its
 * picture; empty until the chat's emoticon list, which fills it, joins the app.
 */
public class EmoticonUtil {
    private static final Map<String, Emoticon> EMOTICONS = new LinkedHashMap<>();

    public static Map<String, Emoticon> getEmoticonMap(Context context) {
        return Collections.unmodifiableMap(EMOTICONS);
    }
}
