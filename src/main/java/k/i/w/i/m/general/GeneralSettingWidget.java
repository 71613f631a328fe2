package k.i.w.i.m.general;

import android.content.Context;
import android.util.AttributeSet;

import k.i.w.i.m.setting.auth.general.GeneralSettingWidgetAuth;

/**
 * General settings of the Kiwi screens; they work as the Auth ones.
 */
public class GeneralSettingWidget extends GeneralSettingWidgetAuth {

    public GeneralSettingWidget(Context context) {
        super(context);
    }

    public GeneralSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
