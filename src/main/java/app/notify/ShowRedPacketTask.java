/*
 * Shows a red packet once the current activity is usable. When it is usable, the handler's
 * showRedPacket runs; otherwise a ShowRedPacketRetry is posted to the main executor after 300 ms.
 */
package app.notify;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.RedPacket;
import com.app.util.MLog;
import com.app.util.Util;

import threadpool.ThreadPoolManager;

public class ShowRedPacketTask implements Runnable {
    public final EventHandlerBase handler;

    public final RedPacket packet;

    public ShowRedPacketTask(EventHandlerBase handler, RedPacket packet) {
        this.handler = handler;
        this.packet = packet;
    }

    @Override
    public void run() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (packet != null) {
            MLog.i("isActivityUseable : " + Util.isActivityUseable(activity) + " showRedPacketDialog: " + packet.toString());
        }
        if (Util.isActivityUseable(activity)) {
            handler.showRedPacket(packet);
        } else {
            // The retry calls showRedPacket directly instead of running this check again, so the
            // second attempt relies on showRedPacket's own null-activity check.
            ThreadPoolManager.getInstance().getMainExecutor().postDelayed(new ShowRedPacketRetry(this), 300);
        }
    }
}
