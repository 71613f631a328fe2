package com.app.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.app.activity.CoreActivity;

import PresenterContract.Presenter;
import mvp.BaseView;

/**
 * A screen body placed in its activity's layout (id "widget"). The activity calls start(), which
 * makes the presenter (bodies use it while they build their views), inflates the body, wires the
 * views and then runs onAfterCreate; the activity forwards its lifecycle to it.
 */
public abstract class CoreWidget extends FrameLayout implements BaseView {
    protected CoreActivity mActivity;

    public CoreWidget(Context context) {
        super(context);
    }

    public CoreWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract Presenter getPresenter();

    /**
     * A body that closes its screen while it is built (a missing parameter) is wired no further.
     */
    public void start(CoreActivity activity) {
        mActivity = activity;
        if (activity instanceof BaseView) {
            setWidgetView((BaseView) activity);
        }
        getPresenter();
        onCreateContent();
        if (activity.isFinishing()) {
            return;
        }
        addViewAction();
        onAfterCreate();
    }

    /**
     * The hosting screen, when it answers a view interface of its own.
     */
    public void setWidgetView(BaseView view) {
    }

    public abstract void onCreateContent();

    public void addViewAction() {
    }

    public void onAfterCreate() {
    }

    public void onResume() {
    }

    /**
     * The back button of the screen: a body that must close in its own way answers it.
     */
    public void onBack() {
        finish();
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * A result of a screen this one opened, handed on by the activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The screen, already open, was opened again (a single-top screen), with this intent.
     */
    public void onNewIntent(Intent intent) {
    }

    public void loadLayout(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public CoreActivity getActivity() {
        return mActivity;
    }

    /**
     * The page parameter the screen was opened with (AppNavigator's openActivityWithParam).
     */
    public String getParamStr() {
        return mActivity.getParamStr();
    }

    public void finish() {
        mActivity.finish();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public void setViewOnClick(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setVisibility(int id, int visibility) {
        setVisibility(findViewById(id), visibility);
    }

    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void showToast(int resId) {
        showToast(getContext().getString(resId));
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        mActivity.showProgress();
    }

    public void showProgress(boolean cancelable) {
        mActivity.showProgress(cancelable);
    }

    @Override
    public void showProgress(int resId, boolean cancelable, boolean isShowCancel) {
        mActivity.showProgress(resId, cancelable, isShowCancel);
    }

    @Override
    public void hideProgress() {
        mActivity.hideProgress();
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }
}
