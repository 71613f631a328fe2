package popup;

import android.app.Activity;

import com.app.model.protocol.bean.TipPopup;

/**
 * A tip popup with its own picture: the love tree's notice.
 */
public class LoveTreeDialog extends TipPopupDialog {

    public LoveTreeDialog(Activity activity, TipPopup popup) {
        super(activity, popup);
    }

    @Override
    public int getHeaderRes() {
        return R.drawable.popup_header_love_tree;
    }
}
