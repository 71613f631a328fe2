/*
 * Shows a daily sign-in dialog that can't be cancelled. The days appear in a 12-column grid, and
 * the constructor asks the presenter to load the list. onSignInListLoaded then redraws the grid,
 * sets the HTML title and sets the sign button from presenter.isSignedToday. Tapping the button
 * asks the presenter to sign. On success the dialog closes, and a success dialog opens on the
 * current activity. Every dismiss releases the presenter and reports the daily_bonus task.
 */
package com.bravatro.kiwi.dialog;

import contracts.SignInView;

import PresenterContract.Presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.CommonDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.SignIn;
import com.app.views.HtmlTextView;
import com.bravatro.kiwi.R;

import app.api.BaseApi;

import presenters.SignInPresenter;

import adapters.AgoraApi;

import dialogs.SignInSuccessDialog;

import listener.ClickListener;

public class SignInDialog extends CommonDialog implements SignInView {

    public RecyclerView recyclerView;

    public AgoraApi adapter;

    public TextView signButton;

    public HtmlTextView tipView;

    public SignInPresenter presenter;

    public SignInDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_sign_in_layout);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);


        // Back press and outside taps are disabled, so only the close icon or a successful sign-in
        // closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The adapter gets the presenter held at this point. The presenter must already be
        // non-null here, since loadSignInList is called on it below.
        adapter = new AgoraApi(presenter);
        recyclerView = findViewById(R.id.recyclerview);
        signButton = findViewById(R.id.iv_sign);
        tipView = findViewById(R.id.tv_top_tip);
        recyclerView.setAdapter(adapter);
        // Over 12 spans, positions 0 to 3 take 3 spans each, four per row, and every later item
        // takes 4, three per row. For example, seven items fill one row of 4 and one row of 3.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 12);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < 4 ? 3 : 4;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);

        signButton.setOnClickListener(clickListener);


        // Loading starts once, at construction; the grid, title and button are filled in later by
        // onSignInListLoaded.
        presenter.loadSignInList();
    }



    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onNormalClick(View v) {
           int id = v.getId();
           if (id==R.id.iv_close){
               dismiss();
           }else if (id== R.id.iv_sign){
               presenter.sign();
           }
        }
    };


    @Override
    public void onSignInListLoaded(SignInListP signInListP) {
        // A null result leaves the dialog as it was built.
        if (signInListP == null) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        tipView.setHtmlText(signInListP.getTitle());
        // All three button states follow isSignedToday. Once signed, the button is selected,
        // disabled and reads 已签到 (signed in); otherwise it is enabled and reads 点我签到 (tap to sign
        // in).
        signButton.setSelected(presenter.isSignedToday());
        signButton.setEnabled(!presenter.isSignedToday());
        signButton.setText(presenter.isSignedToday() ? "已签到" : "点我签到");
    }

    @Override
    public void onSignInSuccess(SignIn signIn) {
        // Dismissing first also runs the release and the task report. The success dialog is opened
        // only when a current activity exists, and it is given this dialog as its view.
        dismiss();
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        // 显示签到完成弹窗
        if (activity != null){
            new SignInSuccessDialog(activity,signIn,this).show();
        }
    }

    @Override
    public Presenter createPresenter() {
        if (presenter == null) {
            presenter = new SignInPresenter(this);
        }
        return presenter;
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        presenter.release();
        BaseApi.getInstance().reportTask("daily_bonus", 0, null);
    }
}
