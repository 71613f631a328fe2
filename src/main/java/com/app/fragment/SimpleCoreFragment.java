package com.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.activity.CoreActivity;

import PresenterContract.Presenter;
import mvp.BaseView;

/**
 * A page of the app: the presenter is made (getPresenter), onCreateContent sets its layout and
 * may hand the presenter to its adapters, then the views are wired (addViewAction) and
 * onAfterCreate runs. onFirstLoad runs the first time the page is
 * shown, onFragmentVisibleChange each time it is shown or leaves the screen.
 */
public abstract class SimpleCoreFragment extends Fragment implements BaseView {
    public static final String PARAMS = "params";
    protected FragmentActivity activity;
    protected View rootView;
    private LayoutInflater inflater;
    private ViewGroup container;
    private boolean visible;
    private boolean loaded;

    public abstract Presenter getPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        getPresenter();
        onCreateContent(savedInstanceState);
        if (rootView == null) {
            rootView = new FrameLayout(inflater.getContext());
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addViewAction();
        onAfterCreate(savedInstanceState);
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutId) {
        rootView = inflater.inflate(layoutId, container, false);
    }

    public void addViewAction() {
    }

    public void onAfterCreate(Bundle savedInstanceState) {
    }

    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParams(Class<T> type) {
        Bundle args = getArguments();
        return args == null ? null : (T) args.getSerializable(PARAMS);
    }

    public void onFirstLoad() {
    }

    public void onFragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public void onResume() {
        super.onResume();
        checkVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisible();
    }

    private void checkVisible() {
        boolean now = isResumed() && !isHidden() && getUserVisibleHint();
        if (now == visible) {
            return;
        }
        visible = now;
        if (now && !loaded) {
            loaded = true;
            onFirstLoad();
        }
        onFragmentVisibleChange(now);
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showProgress();
        }
    }

    @Override
    public void showProgress(int resId, boolean cancelable, boolean isShowCancel) {
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showProgress(resId, cancelable, isShowCancel);
        }
    }

    @Override
    public void hideProgress() {
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).hideProgress();
        }
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }
}
