package popup;

import android.app.Activity;

import com.app.model.protocol.bean.TipPopup;

/**
 * A tip popup with its own picture: the first-recharge offer.
 */
public class FirstRechargeDialog extends TipPopupDialog {

    public FirstRechargeDialog(Activity activity, TipPopup popup) {
        super(activity, popup);
    }

    @Override
    public int getHeaderRes() {
        return R.drawable.popup_header_first_recharge;
    }
}
