package com.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.app.base.R;
import com.app.widget.CoreWidget;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionManager;

/**
 * Host of a screen: onBeforeCreate, onCreateContent (sets the layout), onCreateWidget (starts the
 * hosted widget), addViewAction, onAfterCreate, in this order; the widget gets the lifecycle.
 * Layouts that show a title bar include layout_title.
 */
public abstract class CoreActivity extends SimpleCoreActivity {

    /** The app screen that context belongs to (a view's or a dialog's), or null. */
    public static CoreActivity of(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof CoreActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof CoreActivity ? (CoreActivity) context : null;
    }
    public static final String PARAM = "param";
    /** Intent extra of the form a screen is opened with. */
    protected CoreWidget widget;
    private ProgressDialog progressDialog;
    private final List<Fragment> resultFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforeCreate(savedInstanceState);
        onCreateContent(savedInstanceState);
        widget = onCreateWidget();
        addViewAction();
        onAfterCreate(savedInstanceState);
    }

    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public CoreWidget onCreateWidget() {
        return null;
    }

    public void addViewAction() {
    }

    public void onAfterCreate(Bundle savedInstanceState) {
    }

    /**
     * The form the screen was opened with (the router's openActivityWithForm), or null.
     */
    public Object getParam() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getSerializableExtra(PARAM);
    }

    public String getParamStr() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getStringExtra(PARAM);
    }

    /**
     * Tells the screen that opened this one that something changed here, and closes this one.
     */
    public void setResult() {
        setResultNoFinish();
        finish();
    }

    /**
     * Hands a text back to the screen that opened this one, and closes this one: under "str", where
     * the first commit's screens read it, and under PARAM.
     */
    public void setResult(String value) {
        setResult(RESULT_OK, new Intent().putExtra(PARAM, value).putExtra("str", value));
        finish();
    }

    /** Opens the page with the intent flags given. */
    public void goTo(Class<?> page, int flags) {
        startActivity(new Intent(this, page).addFlags(flags));
    }

    public void setResultNoFinish() {
        setResult(RESULT_OK);
    }

    public void setLeftPic(int resId, View.OnClickListener listener) {
        ImageView left = findViewById(R.id.view_top_left);
        if (left != null) {
            left.setImageResource(resId);
            left.setVisibility(View.VISIBLE);
            left.setOnClickListener(listener);
        }
    }

    public void setViewOnClick(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * setTitle shows the title in the title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView center = findViewById(R.id.txt_top_center);
        if (center != null) {
            center.setText(title);
        }
    }

    /** This screen, for code that is written for pages and screens alike. */
    public CoreActivity getActivity() {
        return this;
    }

    public void setTitleTextColor(int color) {
        TextView center = findViewById(R.id.txt_top_center);
        if (center != null) {
            center.setTextColor(color);
        }
    }

    public void setTitleBackgroundColor(int color) {
        View title = findViewById(R.id.layout_title);
        if (title != null) {
            title.setBackgroundColor(color);
        }
    }

    public void showProgress() {
        showProgress(R.string.loading, false, false);
    }

    public void showProgress(boolean cancelable) {
        showProgress(R.string.loading, cancelable, false);
    }

    public void showProgress(int resId, boolean cancelable, boolean isShowCancel) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(getString(resId));
        progressDialog.setCancelable(cancelable || isShowCancel);
        progressDialog.show();
    }

    public void showProgress(String message, boolean cancelable, boolean isShowCancel) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable || isShowCancel);
        progressDialog.show();
    }

    /** The user gave up waiting: the progress goes away. */
    public void cancelProgress() {
        hideProgress();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void requestDataFinish() {
        hideProgress();
    }

    /**
     * A screen that handles a key itself (the back key, say) answers true here.
     */
    public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (widget != null) {
            widget.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (widget != null) {
            widget.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * A page that wants the results of the screens it opens through this activity.
     */
    public void registerActivityResult(Fragment fragment) {
        if (!resultFragments.contains(fragment)) {
            resultFragments.add(fragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : new ArrayList<>(resultFragments)) {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (widget != null) {
            widget.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (widget != null) {
            widget.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeyDownWidget(keyCode, event) || (widget != null && widget.onKeyDown(keyCode, event))) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (widget != null) {
            widget.onDestroy();
        }
        super.onDestroy();
    }
}
