package chatdialog;

import android.content.Context;

import com.app.dialog.ConfirmDialog2;
import com.app.model.protocol.bean.TipPopup;

/**
 * The love tree's tip in the chat: its title and text, closed by confirming.
 */
public class LoveTreeTipDialog extends ConfirmDialog2 {

    public LoveTreeTipDialog(Context context, TipPopup tipPopup) {
        super(context, tipPopup == null ? "" : tipPopup.getTitle(), tipPopup == null ? "" : tipPopup.getContent());
    }
}
