/*
 * The viewer's live room on the backend replacement (see BackendServer): joining a room on the
 * air (the room as getRoomById shows it; the viewer counts among its audience and those who came
 * in), leaving it, and sending to its chat. An ended room can't be joined or sent to, and its
 * chat is no longer served, which is how its viewers learn it has ended.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class RouterSeeLiveRoutes {
    private final Store store;

    RouterSeeLiveRoutes(BackendServer server) {
        store = server.store;
        BackendServer.Route roomById = server.routeOf("LiveRoomApi/getRoomById");
        BackendServer.Route roomChat = server.routeOf("LiveRoomApi/getRoomChat");
        server.route("LiveRoomApi/joinRoom", (params, call) -> {
            JsonObject room = store.liveRooms.get(Integer.parseInt(str(params, "url_path")));
            JsonObject refused = refused(room, call);
            if (refused != null) {
                return refused;
            }
            JsonArray audience = array(room, "audience");
            if (!audience.contains(new JsonPrimitive(call.userId))) {
                audience.add(call.userId);
                room.addProperty("user_num", room.get("user_num").getAsInt() + 1);
                if (room.has("viewers") && !room.getAsJsonArray("viewers").contains(new JsonPrimitive(call.userId))) {
                    room.getAsJsonArray("viewers").add(call.userId);
                }
            }
            return roomById.answer(params, call);
        });
        server.route("LiveRoomApi/leaveRoom", (params, call) -> {
            JsonObject room = store.liveRooms.get(Integer.parseInt(str(params, "url_path")));
            if (room != null && call.userId != null && array(room, "audience").remove(new JsonPrimitive(call.userId))) {
                room.addProperty("user_num", room.get("user_num").getAsInt() - 1);
            }
            return ok(new JsonObject());
        });
        // The message's text comes as the interface's second argument, callback_id.
        server.route("LiveRoomApi/sendRoomMessage", (params, call) -> {
            int roomId = Integer.parseInt(str(params, "url_path"));
            JsonObject refused = refused(store.liveRooms.get(roomId), call);
            if (refused != null) {
                return refused;
            }
            List<JsonObject> chats = store.liveChats.computeIfAbsent(roomId, k -> new ArrayList<>());
            JsonObject chat = new JsonObject();
            chat.addProperty("id", chats.size() + 1);
            chat.addProperty("user_id", call.userId);
            chat.add("nickname", store.users.get(call.userId).get("nickname"));
            chat.addProperty("content", str(params, "callback_id"));
            chats.add(chat);
            return ok(new JsonObject());
        });
        server.route("LiveRoomApi/getRoomChat", (params, call) -> {
            JsonObject room = store.liveRooms.get(Integer.parseInt(str(params, "url_path")));
            return room != null && room.has("ended_at") ? error(-1, "直播已结束") : roomChat.answer(params, call);
        });
    }

    /** Why the user can't be in the room (null: they can). */
    private static JsonObject refused(JsonObject room, BackendServer.Call call) {
        if (call.userId == null) {
            return error(-1, "请先登录");
        }
        if (room == null) {
            return error(-1, "直播间不存在");
        }
        return room.has("ended_at") ? error(-1, "直播已结束") : null;
    }

    private static JsonArray array(JsonObject room, String name) {
        if (!room.has(name)) {
            room.add(name, new JsonArray());
        }
        return room.getAsJsonArray(name);
    }
}
