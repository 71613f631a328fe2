package popup;

import android.app.Activity;

import com.app.model.protocol.bean.TipPopup;

/**
 * A tip popup with its own picture: the notice that the user may join no more families.
 */
public class JoinFamilyLimitDialog extends TipPopupDialog {

    public JoinFamilyLimitDialog(Activity activity, TipPopup popup) {
        super(activity, popup);
    }

    @Override
    public int getHeaderRes() {
        return R.drawable.popup_header_join_family_limit;
    }
}
