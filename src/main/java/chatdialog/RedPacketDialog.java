/*
 * A BaseDialog built around one RedPacket. The constructor fixes style, centre gravity and size,
 * initViews fills in the avatar, nickname and greeting, and setListeners wires the open and close
 * views. The listener, set through the chainable setListener, is read only when open is tapped;
 * close dismisses without telling it.
 */
package chatdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.RedPacket;
import com.bravatro.kiwi.R;

import PresenterContract.ImageLoader;
import listener.ClickListener;

/**
 * The grab dialog of an unopened red packet in a chat: the sender's avatar and name, the packet's
 * greeting and an open button that hands the packet to the listener and closes the dialog.
 */
public class RedPacketDialog extends BaseDialog {

    /** What the chat screen does with the packet. */
    public interface Listener {
        void onOpen(RedPacket redPacket);

        /**
         * The default delegates to RedPacketDialogDefaults, so an implementer needs only onOpen;
         * nothing in this dialog calls onResult.
         */
        default void onResult(int code, String message, String extra) {
            RedPacketDialogDefaults.onResult(this, code, message, extra);
        }
    }

    private final RedPacket redPacket;
    private Listener listener;

    public RedPacketDialog(Context context, RedPacket redPacket) {
        // -1 and -2 are the width and height, ViewGroup.LayoutParams.MATCH_PARENT and
        // WRAP_CONTENT.
        super(context, R.style.base_dialog, Gravity.CENTER, -1, -2);
        this.redPacket = redPacket;
    }

    /**
     * Returns this so the call can follow the constructor, as in new RedPacketDialog(c,
     * p).setListener(l).show().
     */
    public RedPacketDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_red_packet;
    }

    @Override
    public void initViews() {
        // The default avatar serves both as the loader's placeholder and as the displayCircle
        // fallback.
        new ImageLoader(R.mipmap.icon_default_avatar).displayCircle(redPacket.getAvatar_url(),
                (ImageView) findViewById(R.id.iv_red_packet_avatar), R.mipmap.icon_default_avatar);
        ((TextView) findViewById(R.id.tv_red_packet_nickname)).setText(redPacket.getNickname());
        // TextUtils.isEmpty treats null and "" alike, so either one shows the default greeting
        // string.
        String description = redPacket.getDescription();
        ((TextView) findViewById(R.id.tv_red_packet_description)).setText(TextUtils.isEmpty(description)
                ? getContext().getString(R.string.red_packet_default_description) : description);
    }

    @Override
    public void setListeners() {
        findViewById(R.id.tv_red_packet_open).setOnClickListener(new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                // dismiss comes first, so the dialog is already closing when onOpen runs.
                dismiss();
                if (listener != null) {
                    listener.onOpen(redPacket);
                }
            }
        });
        findViewById(R.id.iv_red_packet_close).setOnClickListener(new ClickListener() {
            @Override
            public void onNormalClick(View view) {
                dismiss();
            }
        });
    }
}
