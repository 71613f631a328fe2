package com.app.activity;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.R;

/**
 * Screen of the app. className names the page to the ad and statistics parts; showAd says
 * whether the page takes ads at all.
 */
public abstract class BaseActivity extends CoreActivity {
    public String className;
    /**
     * A title bar with a left text beside the left icon, and the right text inside its own tap
     * area, binds these; setLeftPic and setRightText then use them.
     */
    protected TextView btnLeft;
    protected View viewLeft;
    protected ImageView ivLeft;
    protected TextView btnRight;
    protected View viewRight;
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

    @Override
    public void setLeftPic(int resId, View.OnClickListener listener) {
        if (ivLeft == null || viewLeft == null) {
            super.setLeftPic(resId, listener);
            return;
        }
        ivLeft.setImageResource(resId);
        viewLeft.setOnClickListener(listener);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        if (btnRight != null && viewRight != null && viewRight != btnRight) {
            btnRight.setText(text);
            viewRight.setOnClickListener(listener);
            return;
        }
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
