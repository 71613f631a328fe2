/*
 * A screen's body that the hosting activity creates. It finds its views by id and wires its own
 * refresh layout, and subclasses extend it with their data loading. Every view helper first looks
 * the view up and checks its type, so a wrong id or a view of another kind is skipped with no
 * error. The refresh callbacks are empty here. A subclass that loads pages overrides them and ends
 * each request with requestDataFinish(boolean).
 */
package com.app.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.widget.CoreWidget;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import PresenterContract.ImageLoader;

/**
 * Body of a first-commit screen: the page parameter, view helpers (each does nothing when the
 * view is missing) and its list's refresh layout (pull to refresh, load more).
 */
public abstract class BaseWidget extends CoreWidget implements OnRefreshLoadMoreListener {
    /**
     * Null when the screen has no refresh layout. A subclass must assign it before addViewAction
     * runs, or pull and load more never reach this widget.
     */
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Created on the first displayImageWithCacheable call and reused for every later one.
     */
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
    public void addViewAction() {
        // Only a layout that is already bound gets this widget as its listener; without it, pulls
        // would not call onRefresh or onLoadMore.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
    }

    /**
     * The form (or text) the screen was opened with, or null.
     */
    public Object getParam() {
        // Delegates to the hosting screen's getParam.
        return mActivity.getParam();
    }

    /**
     * Empty, so a pull does nothing until a subclass overrides it.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * Ends the pull and the load more; on the last page the list loads no more.
     */
    public void requestDataFinish(boolean isLastPage) {
        // The inherited no-argument requestDataFinish runs first, then both the refresh and the
        // load-more animations are ended.
        requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            // On the last page the footer shows that there is no more data. Otherwise
            // resetNoMoreData lets loading resume, for example after a pull refresh restarts
            // paging from page one.
            if (isLastPage) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.resetNoMoreData();
            }
        }
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public void setText(int id, CharSequence text) {
        View view = findViewById(id);
        // instanceof is false for null, so a missing view is covered by the same check.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setText(int id, int resId) {
        setText(id, getString(resId));
    }

    public void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public void setTextColor(int id, int color) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public void setSelected(int id, boolean selected) {
        View view = findViewById(id);
        if (view != null) {
            view.setSelected(selected);
        }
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
            // The loader is made only once, the first time an image is shown.
            if (imageLoader == null) {
                imageLoader = new ImageLoader(-1);
            }
            imageLoader.displayWithCacheable(url, (ImageView) view, defaultResId);
        }
    }

    public void setViewOnClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * VISIBLE when true, GONE when false.
     */
    public void setVisibility(View view, boolean visible) {
        // For example, setVisibility(view, false) passes GONE, so the view takes no space, unlike
        // INVISIBLE.
        setVisibility(view, visible ? VISIBLE : GONE);
    }

    public void setVisibility(int id, boolean visible) {
        setVisibility(findViewById(id), visible);
    }
}
