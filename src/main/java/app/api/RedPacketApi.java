/*
 * Declares one asynchronous lookup that answers a RedPacket for an address string.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;

public interface RedPacketApi {

    void fetchRedPacket(String address, RequestDataCallback<RedPacket> callback);
}
