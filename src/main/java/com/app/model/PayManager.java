/*
 * A channel subclass implements startProcess to begin its payment and later calls success, cancel
 * or fail. Each of those three closes the progress dialog before any tip. The activity is read
 * from the runtime data at each pay call and dropped in onDestroy.
 */
package com.app.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.app.model.form.PayForm;
import com.app.model.protocol.PaymentsP;

import app.api.ApiFactory;

/**
 * Base of the pay channels: pay(form) keeps the form and the activity in front and shows the
 * progress; success, cancel and fail end the progress and, when the form asks for tips, tell the
 * user how the payment ended.
 */
public abstract class PayManager {
    public PayForm payForm;
    public PaymentsP payment;
    public Activity currentActivity;
    public final ApiFactory appController = ApiFactory.getBaseApi();
    private ProgressDialog progress;

    public boolean pay(PayForm payForm) {
        this.payForm = payForm;
        setCurrentActivity();
        startProcess();
        return true;
    }

    public void setCurrentActivity() {
        currentActivity = RuntimeData.getInstance().getCurrentActivity();
    }

    public abstract void startProcess();

    public void startProcess(int messageId) {
        // Without a live activity no progress is shown, and endProcess then has nothing to
        // dismiss.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            progress = ProgressDialog.show(currentActivity, null, currentActivity.getString(messageId));
        }
    }

    public void success() {
        endProcess();
        // A tip needs a form with showTip set; an end reported before any pay call, with no form,
        // only closes the progress.
        if (payForm != null && payForm.showTip) {
            showSuccessTip();
        }
    }

    public void cancel() {
        endProcess();
        if (payForm != null && payForm.showTip) {
            showCancelTip();
        }
    }

    public void fail() {
        endProcess();
        if (payForm != null && payForm.showTip) {
            showFailTip();
        }
    }

    public abstract void showSuccessTip();

    public abstract void showCancelTip();

    public abstract void showFailTip();

    public void showToast(int messageId) {
        // Uses the application context, so a tip can still show after the paying activity has
        // gone.
        Toast.makeText(RuntimeData.getInstance().getContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    public void onDestroy() {
        endProcess();
        currentActivity = null;
    }

    private void endProcess() {
        if (progress != null) {
            progress.dismiss();
            // Cleared so a later end or onDestroy does not dismiss the same dialog again.
            progress = null;
        }
    }
}
