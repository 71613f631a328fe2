/*
 * Builds a centered tip from a TipPopup. It shows an optional header picture that subclasses pick
 * through getHeaderRes, a title that is hidden when empty, and the content. It adds one button per
 * backend button, or a single confirm button when there are none. A tapped button first tells the
 * router's page listener which url was picked. It then dismisses, which fires the dismiss listener
 * set in the constructor. Last, it tries RechargeDialog.purchase and falls back to opening the url
 * through the router.
 */
package popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.TipPopup;
import com.bravatro.kiwi.dialog.PayListener;
import com.bravatro.kiwi.dialog.RechargeDialog;

import app.api.ApiFactory;
import callback.ItemSelectListener;

/**
 * A tip the backend pops up: its title, text and buttons. A button closes the tip and opens its
 * url through the router; a pay link (app://pay?...) is bought instead, and the pay listener
 * hears the outcome.
 */
public class TipPopupDialog extends BaseDialog {
    private final Activity activity;
    private final TipPopup popup;
    private PayListener payListener;

    public TipPopupDialog(Activity activity, TipPopup popup) {
        super(activity, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.popup = popup;
        // Whoever waits on the popup (the router's page listener) hears it close.
        setOnDismissListener(d -> {
            // The listener is looked up when the tip closes, not at construction, so it is
            // whichever page listener the router holds at that moment.
            ItemSelectListener listener = ApiFactory.getInstance().getRouter().getPageListener();
            if (listener != null) {
                listener.onItemEvent(popup);
            }
        });
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    /** The picture over the tip; 0 for none. */
    public int getHeaderRes() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip_popup;
    }

    @Override
    public void initViews() {
        ImageView header = findViewById(R.id.iv_header);
        // With 0 the header view is left as the layout defines it; subclasses such as the
        // first-recharge tip return a drawable to show.
        if (getHeaderRes() != 0) {
            header.setImageResource(getHeaderRes());
            header.setVisibility(View.VISIBLE);
        }
        TextView title = findViewById(R.id.tv_title);
        title.setText(popup.getTitle());
        title.setVisibility(TextUtils.isEmpty(popup.getTitle()) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText(popup.getContent());
        LinearLayout buttons = findViewById(R.id.ll_buttons);
        // A null or empty button list still yields one confirm button with a null url, so the tip
        // can always be closed.
        if (popup.getButtons() == null || popup.getButtons().isEmpty()) {
            buttons.addView(button(getContext().getString(R.string.confirm), null));
            return;
        }
        for (DialogButton item : popup.getButtons()) {
            buttons.addView(button(item.getTitle(), item.getClient_url()));
        }
    }

    private TextView button(String text, String url) {
        TextView button = (TextView) getLayoutInflater().inflate(R.layout.item_tip_popup_button, null);
        button.setText(text);
        button.setOnClickListener(v -> {
            ItemSelectListener listener = ApiFactory.getInstance().getRouter().getPageListener();
            // A button without a url, such as the default confirm button, reports no selection.
            if (listener != null && url != null) {
                listener.onItemSelected(url);
            }
            dismiss();
            if (!RechargeDialog.purchase(activity, url, payListener)) {
                ApiFactory.getInstance().getRouter().openUrl(url);
            }
        });
        return button;
    }
}
