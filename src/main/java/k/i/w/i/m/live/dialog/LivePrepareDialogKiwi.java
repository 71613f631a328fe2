/*
 * Bottom sheet shown before going live: the start button dismisses it and routes to the start-live
 * screen, and cancel only dismisses it.
 */
package k.i.w.i.m.live.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.app.dialog.BaseDialog;

import app.api.BaseApi;
import k.i.w.i.m.live.R;

/**
 * Before going live: the anchor starts the live room (the start-live screen) or steps back.
 */
public class LivePrepareDialogKiwi extends BaseDialog {

    public LivePrepareDialogKiwi(Context context) {
        // The sheet sits at the bottom, spans the full width and is as tall as its content.
        super(context, R.style.bottom_dialog, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_prepare_kiwi;
    }

    @Override
    public void setListeners() {
        setClickListenerById(R.id.tv_start_live, (View.OnClickListener) v -> {
            // The sheet is dismissed before routing, so it does not stay over the start-live
            // screen.
            dismiss();
            BaseApi.getInstance().getRouter().toStartLive();
        });
        setClickListenerById(R.id.tv_cancel, (View.OnClickListener) v -> dismiss());
    }

    /**
     * Lets callers dismiss the sheet without starting anything.
     */
    public void close() {
        dismiss();
    }
}
