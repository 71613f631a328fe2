/*
 * Contract for receiving a push BaseMode together with the callback that should process it.
 */
package app.push.message;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public interface PushMessageHandler {
    void onDataMessage(final Context context, BaseMode baseMode, final IDataMessageCallBackService callback);
}
