package app.interaction;

import android.app.Activity;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;

import app.api.ApiFactory;
import chatdialog.RedPacketDialog;

/**
 * A red packet the system hands out, in the chat's grab dialog: opening it receives it at the
 * backend, and what it held (or why it can't be had) is told in a toast.
 */
public class SystemRedPacketDialog extends RedPacketDialog implements RedPacketDialog.Listener {

    public SystemRedPacketDialog(Activity activity, RedPacket redPacket) {
        super(activity, redPacket);
        setListener(this);
    }

    @Override
    public void onOpen(RedPacket redPacket) {
        ApiFactory.getRedPacketApi().fetchRedPacket(String.valueOf(redPacket.getId()), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket result) {
                if (result != null) {
                    showToast(result.isSuccess() ? result.getDescription() : result.getError_reason());
                }
            }
        });
    }
}
