package k.i.w.i.m.teenages.auth.pwd.status;

import android.content.Context;
import android.util.AttributeSet;

import k.i.w.i.m.teenages.status.TeenagersStatusBaseWidgetKiwi;

/**
 * The teenager-mode status of the Auth screens; it works as the Kiwi one.
 */
public class TeenagersStatusBaseWidgetAuth extends TeenagersStatusBaseWidgetKiwi {

    public TeenagersStatusBaseWidgetAuth(Context context) {
        super(context);
    }

    public TeenagersStatusBaseWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeenagersStatusBaseWidgetAuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
