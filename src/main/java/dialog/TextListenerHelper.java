package dialog;

import android.text.TextUtils;
import android.widget.Toast;

import com.app.model.RuntimeData;

/**
 * The default body of FamilyChatView.TextListener.onCancel: shows the tip, if any.
 */
public final class TextListenerHelper {
    private TextListenerHelper() {
    }

    public static void onCancel(FamilyChatView.TextListener listener, String tip) {
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(RuntimeData.getInstance().getContext(), tip, Toast.LENGTH_SHORT).show();
        }
    }
}
