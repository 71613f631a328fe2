package k.i.w.i.m.subinfo.tag;

import android.content.Context;
import android.util.AttributeSet;

import lanvono.editinfo.auth.subinfo.tag.TagWidgetAuth;

/**
 * The tag picker in the tag screen (KiwiTagActivity): the title bar's back hands the picked tags
 * back as the back key does.
 */
public class TagWidgetKiwi extends TagWidgetAuth {

    public TagWidgetKiwi(Context context) {
        super(context);
    }

    public TagWidgetKiwi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onBack() {
        submitSelectedTags();
    }
}
