/*
 * Holds a fixed table of colour names mapped to ARGB ints, filled once in the static initializer
 * and shared through the public static map. The constructor takes a Context but keeps nothing from
 * it.
 */
package com.bravatro.kiwi.view.html;

import android.content.Context;
import android.util.ArrayMap;

import java.util.Map;

/**
 * HTML标签的基类
 */
public abstract class HtmlTag {


    /**
     * Keys are lowercase and the map is case-sensitive, so a lookup such as "Red" misses unless
     * the caller lowercases the name first.
     */
    public static final Map<String, Integer> namedColors =
            new ArrayMap<String, Integer>();

    static {

        namedColors.put("black", 0xFF000000);
        namedColors.put("darkgray", 0xFF444444);
        namedColors.put("gray", 0xFF888888);
        namedColors.put("lightgray", 0xFFCCCCCC);
        namedColors.put("white", 0xFFFFFFFF);
        namedColors.put("red", 0xFFFF0000);
        namedColors.put("green", 0xFF00FF00);
        namedColors.put("blue", 0xFF0000FF);
        namedColors.put("yellow", 0xFFFFFF00);
        namedColors.put("cyan", 0xFF00FFFF);
        namedColors.put("magenta", 0xFFFF00FF);
        namedColors.put("aqua", 0xFF00FFFF);
        namedColors.put("fuchsia", 0xFFFF00FF);

        // These spellings alias values above, so gray and grey, for example, give the same colour.
        namedColors.put("darkgrey", 0xFF444444);
        namedColors.put("grey", 0xFF888888);
        namedColors.put("lightgrey", 0xFFCCCCCC);
        namedColors.put("lime", 0xFF00FF00);
        namedColors.put("maroon", 0xFF800000);
        namedColors.put("navy", 0xFF000080);
        namedColors.put("olive", 0xFF808000);
        namedColors.put("purple", 0xFF800080);
        namedColors.put("silver", 0xFFC0C0C0);
        namedColors.put("teal", 0xFF008080);
        namedColors.put("white", 0xFFFFFFFF);
        // The only entry with alpha 0, so anything drawn with it shows nothing.
        namedColors.put("transparent", 0x00000000);

    }

    public HtmlTag(Context context) {

    }

}
