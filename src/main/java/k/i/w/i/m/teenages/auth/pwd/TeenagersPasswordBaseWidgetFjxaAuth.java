/*
 * Supplies the Auth password screens with a widget type of their own that adds no behaviour: all
 * three constructors only pass their arguments up, so every password step runs in
 * TeenagersPasswordBaseWidgetKiwi.
 */
package k.i.w.i.m.teenages.auth.pwd;

import android.content.Context;
import android.util.AttributeSet;

import k.i.w.i.m.teenages.pwd.TeenagersPasswordBaseWidgetKiwi;

/**
 * The teenager-mode password of the Auth screens; it works as the Kiwi one.
 */
public class TeenagersPasswordBaseWidgetFjxaAuth extends TeenagersPasswordBaseWidgetKiwi {

    public TeenagersPasswordBaseWidgetFjxaAuth(Context context) {
        super(context);
    }

    public TeenagersPasswordBaseWidgetFjxaAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeenagersPasswordBaseWidgetFjxaAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
