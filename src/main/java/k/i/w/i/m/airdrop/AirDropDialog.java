/*
 * Dialog that fills its level and progress texts from an AirDropActivities, whether the data comes
 * before or after the layout. setData stores the data and fills the texts at once only when the
 * layout's views can already be found. initViews fills them later if data was stored first. The
 * confirm button closes the dialog, then notifies the listener.
 */
package k.i.w.i.m.airdrop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.AirDropActivities;

/**
 * An air drop's rules: its level and how far the room or family is on the way to it; the
 * confirm button is reported to the listener.
 */
public class AirDropDialog extends BaseDialog {
    private AirDropListener listener;
    private AirDropActivities activities;

    public interface AirDropListener {
        void onConfirm();
    }

    public AirDropDialog(Context context) {
        super(context, R.style.base_dialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_airdrop;
    }

    public void setListener(AirDropListener listener) {
        this.listener = listener;
    }

    /**
     * scene and id are not read. Finding the progress text is taken to mean the layout exists, so
     * showData can set both texts.
     */
    public void setData(String scene, String id, AirDropActivities activities) {
        this.activities = activities;
        if (findViewById(R.id.tv_airdrop_progress) != null) {
            showData();
        }
    }

    @Override
    public void initViews() {
        if (activities != null) {
            showData();
        }
    }

    private void showData() {
        ((TextView) findViewById(R.id.tv_airdrop_level)).setText(getContext().getString(R.string.airdrop_level, activities.getLevel()));
        ((TextView) findViewById(R.id.tv_airdrop_progress)).setText(getContext().getString(R.string.airdrop_progress, activities.getProgress_bar()));
    }

    @Override
    public void setListeners() {
        // The dialog is dismissed before the callback runs. With no listener set, the button only
        // closes the dialog.
        setClickListenerById(R.id.tv_airdrop_confirm, (View.OnClickListener) v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }
}
