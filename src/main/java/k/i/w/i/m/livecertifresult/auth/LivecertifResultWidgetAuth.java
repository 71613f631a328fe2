/*
 * Uses the liveness result screen unchanged and adds only handleBack, which hands a back press to
 * goBack so the verdict is stored under "close_prev" before the screen closes.
 */
package k.i.w.i.m.livecertifresult.auth;

import android.content.Context;
import android.util.AttributeSet;

import k.i.w.i.m.livecertifresult.LivecertifResultWidgetKiwi;

/**
 * The liveness result in the Auth screens (see LivecertifResultWidgetKiwi).
 */
public class LivecertifResultWidgetAuth extends LivecertifResultWidgetKiwi {

    public LivecertifResultWidgetAuth(Context context) {
        super(context);
    }

    public LivecertifResultWidgetAuth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void handleBack() {
        goBack();
    }
}
