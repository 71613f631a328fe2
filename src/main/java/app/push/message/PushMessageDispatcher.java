/*
 * Forwards push data messages to a callback: a null mode is dropped, only modes of type 4103 are
 * cast to DataMessage, and processMessage is posted through MainThread.post instead of being
 * called directly.
 */
package app.push.message;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import threading.MainThread;

public class PushMessageDispatcher implements PushMessageHandler {

    @Override
    public void onDataMessage(final Context context, BaseMode mode, final IDataMessageCallBackService callback) {
        if (mode == null) return;
        if (mode.getType() == 4103) {
            final DataMessage dataMessage = (DataMessage) mode;
            // Without a callback the message is dropped.
            if (callback != null) {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.processMessage(context, dataMessage);
                    }
                });
            }
        }
    }
}
