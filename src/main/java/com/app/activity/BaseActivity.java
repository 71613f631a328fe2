package com.app.activity;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.base.R;

/**
 * Screen of the app. className names the page to the ad and statistics parts; showAd says
 * whether the page takes ads at all.
 */
public abstract class BaseActivity extends CoreActivity {
    public String className;
    protected boolean showAd = true;
    protected boolean needStatistical = true;

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    /**
     * Whether the page is counted by the statistics part; it has none here, so only the flag is
     * kept.
     */
    public void setNeedStatistical(boolean needStatistical) {
        this.needStatistical = needStatistical;
    }

    /**
     * Whether a touch outside an input closes the keyboard on this screen.
     */
    public boolean hideKeyboard(View v, MotionEvent event) {
        return true;
    }

    public TextView getBtnRight() {
        return findViewById(R.id.view_top_right);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        TextView right = getBtnRight();
        if (right != null) {
            right.setText(text);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(listener);
        }
    }

    public void setRightText(int resId, View.OnClickListener listener) {
        setRightText(getString(resId), listener);
    }

    public void setRightTextColor(int color, int sizeSp) {
        TextView right = getBtnRight();
        if (right != null) {
            right.setTextColor(color);
            right.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }

    /**
     * An app event (a CustomBus) that a page of this screen hands up; screens that act on one
     * override this.
     */
    public void customBus(Object object) {
    }
}
