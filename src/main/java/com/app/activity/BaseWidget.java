package com.app.activity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.widget.CoreWidget;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import PresenterContract.ImageLoader;

/**
 * A screen body with view helpers (each does nothing when the view is missing) and an optional
 * pull-to-refresh layout whose refresh the body handles in onRefresh.
 */
public abstract class BaseWidget extends CoreWidget implements OnRefreshListener {
    public SmartRefreshLayout smartRefreshLayout;
    private ImageLoader imageLoader;

    public BaseWidget(Context context) {
        super(context);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    /** The screen's result of a screen it opened for a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The form (or text) the screen was opened with, or null. */
    public Object getParam() {
        return mActivity.getParam();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public void setText(int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public void setSelected(int id, boolean selected) {
        View view = findViewById(id);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public void setVisibility(int id, boolean visible) {
        setVisibility(id, visible ? VISIBLE : GONE);
    }

    public void setImageResource(int id, int resId) {
        View view = findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    public void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public void displayImageWithCacheable(int id, String url, int defaultResId) {
        View view = findViewById(id);
        if (view instanceof ImageView) {
            if (imageLoader == null) {
                imageLoader = new ImageLoader(-1);
            }
            imageLoader.displayWithCacheable(url, (ImageView) view, defaultResId);
        }
    }
}
