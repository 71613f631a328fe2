package dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.app.dialog.ConfirmDialog;

/**
 * The dialog that asks for a new nickname: an input and confirm; a blank input is refused with a
 * tip through the listener's onCancel.
 */
public class FamilyChatView extends ConfirmDialog {

    /** What the user typed (onSubmit), or why nothing was taken (onCancel, with a tip or null). */
    public interface TextListener {
        void onSubmit(String content);

        void onCancel(String tip);
    }

    public FamilyChatView(Context context, TextListener listener) {
        super(context, "修改昵称", "", "nickname", new TextInputCallback() {
            @Override
            public void onConfirm(String tag, String text) {
                if (TextUtils.isEmpty(text.trim())) {
                    listener.onCancel("昵称不能为空");
                } else {
                    listener.onSubmit(text.trim());
                }
            }

            @Override
            public void onCancel(String tag) {
                listener.onCancel(null);
            }
        });
        setInputType(InputType.TYPE_CLASS_TEXT);
    }
}
