package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.activity.CoreActivity;

import PresenterContract.Presenter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import mvp.BaseView;

/**
 * A dialog with a presenter. The presenter is made inside the constructor (createPresenter), so a
 * subclass may use it in its own constructor body. The content (getLayoutId, then initViews and
 * setListeners) is built when the dialog is first shown, after the subclass's fields are set, or
 * earlier by init(). A subclass may instead set its content itself in its constructor.
 */
public class BaseDialog extends Dialog implements BaseView {
    private int gravity;
    private int width;
    private int height;
    private boolean sized;
    private boolean built;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        createPresenter();
    }

    /**
     * The window gets this gravity (0 keeps the theme's) and size (a pixel size or
     * MATCH_PARENT/WRAP_CONTENT) once the content is set.
     */
    public BaseDialog(Context context, int theme, int gravity, int width, int height) {
        this(context, theme);
        this.gravity = gravity;
        this.width = width;
        this.height = height;
        this.sized = true;
    }

    /** The content layout; 0 when the subclass sets its content itself. */
    public int getLayoutId() {
        return 0;
    }

    public Presenter createPresenter() {
        return null;
    }

    /** Finds the content's views; runs once, when the content is built. */
    public void initViews() {
    }

    /** Wires the content's views; runs once, after initViews. */
    public void setListeners() {
    }

    /** Builds the content now instead of at the first show. */
    public void init() {
        if (built) {
            return;
        }
        built = true;
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        Window window = getWindow();
        if (sized && window != null) {
            if (gravity != 0) {
                window.setGravity(gravity);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
        initViews();
        setListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setClickListenerById(int id, View.OnClickListener listener) {
        setClickListener(findViewById(id), listener);
    }

    public void setClickListenerById(int id, Function1<? super View, Unit> listener) {
        setClickListener(findViewById(id), listener::invoke);
    }

    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisibilityById(int id, int visibility) {
        setVisibility(findViewById(id), visibility);
    }

    /** The app screen the dialog was opened on, or null. */
    private CoreActivity getHost() {
        return CoreActivity.of(getContext());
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
        CoreActivity host = getHost();
        if (host != null) {
            host.showProgress();
        }
    }

    @Override
    public void showProgress(int resId, boolean cancelable, boolean isShowCancel) {
        CoreActivity host = getHost();
        if (host != null) {
            host.showProgress(resId, cancelable, isShowCancel);
        }
    }

    @Override
    public void hideProgress() {
        CoreActivity host = getHost();
        if (host != null) {
            host.hideProgress();
        }
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }
}
