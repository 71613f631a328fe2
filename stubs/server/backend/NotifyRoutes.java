/*
 * The app-wide events' endpoints of the backend replacement: receiving a red packet the system
 * handed out (Store.systemRedPackets); other red packets go on to the chats' route.
 */
package backend;

import com.google.gson.JsonObject;

import static backend.BackendServer.str;

class NotifyRoutes {

    NotifyRoutes(BackendServer server) {
        Store store = server.store;
        BackendServer.Route chatPackets = server.routeOf("RedPacketApi/fetchRedPacket");
        server.route("RedPacketApi/fetchRedPacket", (params, call) -> {
            for (JsonObject packet : store.systemRedPackets) {
                if (str(packet, "id").equals(str(params, "address"))) {
                    return FamilyRoutes.grabRedPacket(store, packet, call.userId);
                }
            }
            return chatPackets.answer(params, call);
        });
    }
}
