/*
 * A wrap-content, centred dialog. initViews loads the guide's image and writes a progress line
 * from chat_reward_progress with molecule first and denominator second, so 3 and 10 fill its two
 * placeholders in that order.
 */
package chatdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.ChatRewardGuide;

import PresenterContract.ImageLoader;
import k.i.w.i.m.assemble.R;

/**
 * The chat reward guide at full size: its picture and how far the user has come (molecule of
 * denominator).
 */
public class RewardGuideDialog extends BaseDialog {
    private final ChatRewardGuide guide;

    public RewardGuideDialog(Context context, ChatRewardGuide guide) {
        super(context, R.style.base_dialog, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.guide = guide;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reward_guide;
    }

    @Override
    public void initViews() {
        new ImageLoader(-1).displayImage(guide.getImage_url(), (ImageView) findViewById(R.id.iv_reward_guide));
        ((TextView) findViewById(R.id.tv_reward_progress)).setText(getContext().getString(R.string.chat_reward_progress, guide.getMolecule(), guide.getDenominator()));
    }

    @Override
    public void setListeners() {
        // Confirming only closes the dialog; nothing is reported back to the caller.
        setClickListenerById(R.id.tv_confirm, v -> {
            dismiss();
        });
    }
}
