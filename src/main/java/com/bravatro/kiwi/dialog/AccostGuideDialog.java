/*
 * A bottom dialog that shows a RingPopupInfo (title, content and avatar) and lets the user send a
 * ring request to the user it names. initViews reads popupInfo to fill in the views, so
 * setPopupInfo has to be called before that runs. Each show reports an event. A positive show_time
 * schedules an automatic dismiss after that many seconds, and dismiss cancels that pending
 * runnable. The presenter is used to validate the ring response.
 */
package com.bravatro.kiwi.dialog;

import PresenterContract.ImageLoader;
import PresenterContract.Presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.RingPopupInfo;
import com.bravatro.kiwi.R;

import accostpresenter.AccostGuidePresenter;
import accostview.AccostGuideView;
import app.api.ApiFactory;
import app.api.BaseApi;
import presenterutil.PresenterChecker;

public final class AccostGuideDialog extends BaseDialog implements AccostGuideView {

    public TextView titleView;
    public AnsenTextView contentView;
    public AnsenTextView accostView;
    public ImageView avatarView;
    public ImageView closeView;
    public AccostGuidePresenter presenter;
    public ImageLoader imagePresenter;
    public RingPopupInfo popupInfo;
    /**
     * A single instance is stored so that removeCallbacks in dismiss can find and cancel exactly
     * what initViews posted.
     */
    public final Runnable dismissRunnable;
    public final View.OnClickListener clickListener;

    public AccostGuideDialog(final Context context) {
        super(context, R.style.bottom_dialog, 0, -1, -1);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.dismissRunnable = new Runnable() {
            @Override
            public final void run() {
                AccostGuideDialog.this.dismiss();
            }
        };
        // One listener serves both the accost and close views, and dispatches on the view id.
        this.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RingPopupInfo it;
                if (view.getId() == R.id.tv_accost) {
                    it = AccostGuideDialog.this.popupInfo;
                    if (it != null) {
                        // Sends the popup's from and user_id. The dialog is dismissed only when
                        // the presenter's check passes and the response reports success; otherwise
                        // it stays open. Nothing happens if popupInfo is null.
                        ApiFactory.getRemoteApi().ring(it.getFrom(), it.getUser_id(), new RequestDataCallback<Ring>() {
                            @Override
                            public void dataCallback(Ring obj) {
                                if (AccostGuideDialog.this.presenter.checkCallbackData(obj, true) && obj.isSuccess()) {
                                    AccostGuideDialog.this.dismiss();
                                }

                            }
                        });
                    }
                } else if (view.getId() == R.id.iv_close) {
                    AccostGuideDialog.this.dismiss();
                }

            }
        };
    }

    @Override
    public int getLayoutId() { return R.layout.dialog_hitech_up_guide; }

    @Override
    public Presenter createPresenter() {
        // a missing or no longer usable presenter is replaced by a new one
        if (this.presenter == null || PresenterChecker.shouldRecreate(this.presenter)) {
            this.presenter = new AccostGuidePresenter(this);
        }
        return this.presenter;
    }

    @Override
    public void initViews() {
        super.initViews();
        this.imagePresenter = new ImageLoader(-1);
        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        this.contentView = (AnsenTextView) this.findViewById(R.id.tv_content_tips);
        this.accostView = (AnsenTextView) this.findViewById(R.id.tv_accost);
        this.avatarView = (ImageView) this.findViewById(R.id.iv_avatar);
        this.closeView = (ImageView) this.findViewById(R.id.iv_close);
        RingPopupInfo it = this.popupInfo;
        if (it != null) {
            this.titleView.setText(it.getTitle());
            this.contentView.setText(it.getContent());
            this.imagePresenter.displayImage(it.getAvatar_url(), this.avatarView, R.mipmap.icon_default_avatar);
            if (it.getShow_time() > 0) {
                // The value is in seconds, so a show_time of 5 posts the dismiss 5000 ms later on
                // titleView's handler.
                this.titleView.postDelayed(this.dismissRunnable, it.getShow_time() * 1000);
            }
        }

    }

    @Override
    public void setListeners() {
        super.setListeners();
        this.setClickListener(this.accostView, this.clickListener);
        this.setClickListener(this.closeView, this.clickListener);
    }

    @Override
    public void dismiss() {
        // titleView is still null if dismiss runs before initViews, so the guard avoids a
        // NullPointerException.
        if (this.titleView != null) {
            this.titleView.removeCallbacks(this.dismissRunnable);
        }

        super.dismiss();
    }

    public final void setPopupInfo(RingPopupInfo info) {
        this.popupInfo = info;
    }

    @Override
    public void show() {
        super.show();
        RingPopupInfo it = this.popupInfo;
        if (it != null) {
            // Reports on every show, using the target user id as a string; nothing is reported
            // without popupInfo.
            BaseApi.getInstance().reportEvent(String.valueOf(it.getUser_id()), "guide_ring", "guide_ring", 0, null);
        }

    }
}
