/*
 * Profile page endpoints of the backend replacement (see BackendServer): a user's profile as the
 * caller sees it, follow, blacklist, remark, accost, voice likes, feed forbidding, the call
 * buttons and calls, gifts, the say-hello quick replies, chat messages the page sends, a user's
 * dynamics and reported events.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class UserDetailRoutes {
    /** The error a gift send answers when the caller's diamonds don't pay for the gift. */
    static final int DIAMOND_SHORT = -2;
    private static final int DYNAMICS_PER_PAGE = 10;

    private final Store store;

    UserDetailRoutes(BackendServer server) {
        store = server.store;
        server.route("RemoteApi/fetchUser", signedIn((params, me) -> {
            int id = num(params, "userId");
            if (id == me) { // "keep using" on the deletion question fetches the own account again
                store.pendingDeletion.remove(me);
            }
            if (!store.users.containsKey(id)) {
                return error(-1, "用户不存在");
            }
            JsonObject user = profile(me, id);
            // While there are topics, a chat with another user offers the topic picker, its entry
            // an animation under this address (the replacement keeps none; the app plays none).
            if (id != me && !store.talks.isEmpty()) {
                user.addProperty("chat_assistant_menu_svga_url", server.baseUrl() + "/files/chat_topic.svga");
            }
            return ok(user);
        }));
        server.route("RemoteApi/followUser", signedIn((params, me) -> relate(me, num(params, "userId"), store.follows, true, "关注成功")));
        server.route("RemoteApi/unfollowUser", signedIn((params, me) -> relate(me, num(params, "userId"), store.follows, false, "已取消关注")));
        server.route("RemoteApi/blockUser", signedIn((params, me) -> {
            int id = num(params, "userId");
            Store.of(store.follows, me).remove(id);
            return relate(me, id, store.blacklists, true, "已拉黑");
        }));
        // The blacklist's unblock goes by this name (the user's id comes as "level").
        server.route("RemoteApi/updateLevel", signedIn((params, me) -> relate(me, num(params, "level"), store.blacklists, false, "已取消拉黑")));
        server.route("RemoteApi/remark", signedIn((params, me) -> {
            int id = num(params, "user_id");
            if (!store.users.containsKey(id)) {
                return error(-1, "用户不存在");
            }
            String remark = str(params, "remark").trim();
            Map<Integer, String> mine = store.remarks.computeIfAbsent(me, k -> new HashMap<>());
            if (remark.isEmpty()) {
                mine.remove(id);
            } else {
                mine.put(id, remark);
            }
            return ok(new JsonObject());
        }));
        server.route("RemoteApi/ring", signedIn((params, me) -> {
            int id = num(params, "user_id");
            if (!store.users.containsKey(id)) {
                return error(-1, "用户不存在");
            }
            if (id == me) {
                return error(-1, "不能搭讪自己");
            }
            if (!Store.of(store.rings, me).add(id)) {
                return error(-1, "你已经搭讪过TA了");
            }
            return message(ok(new JsonObject()), "搭讪成功");
        }));
        server.route("RemoteApi/likeAudio", signedIn((params, me) -> {
            int id = num(params, "user_id");
            Store.of(store.audioLikes, id).add(me);
            JsonObject answer = new JsonObject();
            answer.addProperty("is_like_audio", true);
            answer.addProperty("audio_like_num", audioLikes(id));
            return ok(answer);
        }));
        server.route("RemoteApi/feedForbidden", signedIn((params, me) -> {
            if (store.intOf(me, "noble_level") < 8) {
                return error(-1, "贵族等级不足");
            }
            int id = num(params, "user_id");
            if (num(params, "status") == 1) {
                store.feedForbidden.add(id);
            } else {
                store.feedForbidden.remove(id);
            }
            return ok(new JsonObject());
        }));
        server.route("RemoteApi/getAbilities", signedIn((params, me) -> {
            int id = num(params, "id");
            JsonArray buttons = new JsonArray();
            if ("dialog".equals(str(params, "type")) && store.users.containsKey(id) && id != me && !blocked(me, id)) {
                buttons.add(button("video", "视频通话"));
                buttons.add(button("audio", "语音通话"));
            }
            JsonObject answer = new JsonObject();
            answer.add("dialog", buttons);
            return ok(answer);
        }));
        server.route("FamilyApi/startCall", signedIn((params, me) -> {
            JsonObject call = new JsonObject();
            call.addProperty("from", me);
            call.addProperty("to", params.getAsJsonObject("user").get("id").getAsInt());
            call.addProperty("type", str(params, "type"));
            store.calls.add(call);
            return ok(new JsonObject());
        }));
        server.route("RemoteApi/getGiftList", signedIn((params, me) -> {
            boolean guard = "guard".equals(str(params, "type"));
            JsonArray gifts = new JsonArray();
            for (JsonObject gift : store.gifts) {
                if (guard == "guard".equals(str(gift, "type"))) {
                    gifts.add(gift.deepCopy());
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("gifts", gifts);
            answer.addProperty("diamond", store.intOf(me, "diamond"));
            return ok(answer);
        }));
        server.route("RemoteApi/sendGift", signedIn((params, me) -> {
            int to = num(params, "user_id");
            JsonObject gift = gift(num(params, "gift_id"));
            if (gift == null || to == me || !store.users.containsKey(to)) {
                return error(-1, "礼物不能送出");
            }
            int diamond = store.intOf(me, "diamond");
            int price = gift.get("price").getAsInt();
            if (diamond < price) {
                return error(DIAMOND_SHORT, "钻石不足");
            }
            store.users.get(me).addProperty("diamond", diamond - price);
            store.giftsReceived.computeIfAbsent(to, k -> new HashMap<>()).merge(gift.get("id").getAsInt(), 1, Integer::sum);
            JsonObject answer = new JsonObject();
            answer.addProperty("diamond", diamond - price);
            return ok(answer);
        }));
        server.route("ChatApi/sendGiftMessage", signedIn((params, me) -> {
            JsonObject gift = gift(num(params, "gift_id"));
            return gift == null ? error(-1, "礼物不存在") : ok(chat(me, num(params, "receiver_id"), "gift", str(gift, "name")));
        }));
        server.route("ChatApi/getQuickReplies", signedIn((params, me) -> {
            JsonArray replies = new JsonArray();
            store.quickReplies.forEach(replies::add);
            JsonObject answer = new JsonObject();
            answer.add("quick_replies", replies);
            return ok(answer);
        }));
        server.route("ChatApi/sayHello", signedIn((params, me) -> {
            int cards = store.intOf(me, "free_chat_num");
            if (cards < 1) {
                return error(-1, "聊天卡已用完");
            }
            JsonObject reply = null;
            for (JsonObject r : store.quickReplies) {
                if (str(r, "id").equals(str(params, "quick_reply_id"))) {
                    reply = r;
                }
            }
            if (reply == null) {
                return error(-1, "请选择招呼语");
            }
            chat(me, num(params, "user_id"), "text", str(reply, "remark"));
            store.users.get(me).addProperty("free_chat_num", cards - 1);
            JsonObject answer = new JsonObject();
            answer.addProperty("free_chat_num", cards - 1);
            return ok(answer);
        }));
        server.route("RemoteApi/loadDynamicPage", signedIn((params, me) -> {
            String userId = str(params, "userId");
            List<JsonObject> all = store.dynamics.stream().filter(d -> userId.equals(str(d, "user_id"))).collect(Collectors.toList());
            JsonObject listP = params.has("listP") ? params.getAsJsonObject("listP") : new JsonObject();
            int page = (listP.has("current_page") ? listP.get("current_page").getAsInt() : 0) + 1;
            JsonArray feeds = new JsonArray();
            all.stream().skip((long) (page - 1) * DYNAMICS_PER_PAGE).limit(DYNAMICS_PER_PAGE).forEach(feeds::add);
            JsonObject answer = new JsonObject();
            answer.add("feeds", feeds);
            answer.addProperty("current_page", page);
            answer.addProperty("total_page", (all.size() + DYNAMICS_PER_PAGE - 1) / DYNAMICS_PER_PAGE);
            answer.addProperty("posts_count", all.size());
            return ok(answer);
        }));
        server.route("MiscApi/reportEvent", (params, call) -> {
            JsonObject event = params.deepCopy();
            if (call.userId != null) {
                event.addProperty("reporter", call.userId);
            }
            store.events.add(event);
            return ok(new JsonObject());
        });
    }

    /** An endpoint for signed-in callers; me is the caller's id. */
    private interface SignedIn {
        JsonObject answer(JsonObject params, int me);
    }

    private static BackendServer.Route signedIn(SignedIn route) {
        return (params, call) -> call.userId == null ? error(-1, "请先登录") : route.answer(params, call.userId);
    }

    /** User id as the caller sees the user: his follow, blacklist, remark, likes and gifts. */
    private JsonObject profile(int me, int id) {
        JsonObject user = store.users.get(id).deepCopy();
        user.remove("mobile");
        user.remove("diamond");
        user.addProperty("following", Store.of(store.follows, me).contains(id));
        user.addProperty("blacking", Store.of(store.blacklists, me).contains(id));
        user.addProperty("is_ringed", Store.of(store.rings, me).contains(id));
        user.addProperty("is_like_audio", Store.of(store.audioLikes, id).contains(me));
        user.addProperty("audio_like_num", audioLikes(id));
        user.addProperty("forbidden", store.feedForbidden.contains(id));
        user.addProperty("sex_text", store.intOf(id, "sex") == 1 ? "男" : "女");
        user.addProperty("free_chat_num", id == me ? 0 : store.intOf(me, "free_chat_num"));
        // The chat's quick-reply row while the caller has quick voices, its voice guide on a first chat.
        user.addProperty("show_quick_reply", store.voiceReplies.stream().anyMatch(r -> r.get("user_id").getAsInt() == me));
        user.addProperty("show_audio_guide", id != me && store.messages.stream().noneMatch(m -> ChatRoutes.between(m, me, id)));
        String remark = store.remarks.getOrDefault(me, new HashMap<>()).get(id);
        if (remark != null) {
            user.addProperty("remark", remark);
        }
        if (user.has("ring_popup_info") && (id == me || Store.of(store.rings, me).contains(id))) {
            user.remove("ring_popup_info");
        }
        JsonArray received = new JsonArray();
        store.giftsReceived.getOrDefault(id, new HashMap<>()).forEach((giftId, count) -> {
            JsonObject gift = gift(giftId).deepCopy();
            gift.addProperty("num", count);
            gift.addProperty("is_highlight", true);
            received.add(gift);
        });
        user.add("user_gifts", received);
        return user;
    }

    private JsonObject relate(int me, int id, Map<Integer, java.util.Set<Integer>> relation, boolean add, String done) {
        if (id == me || !store.users.containsKey(id)) {
            return error(-1, "用户不存在");
        }
        if (add) {
            Store.of(relation, me).add(id);
        } else {
            Store.of(relation, me).remove(id);
        }
        return message(ok(new JsonObject()), done);
    }

    private boolean blocked(int me, int id) {
        return Store.of(store.blacklists, me).contains(id) || Store.of(store.blacklists, id).contains(me);
    }

    private int audioLikes(int id) {
        return store.intOf(id, "audio_like_num") + Store.of(store.audioLikes, id).size();
    }

    private JsonObject gift(int id) {
        for (JsonObject gift : store.gifts) {
            if (gift.get("id").getAsInt() == id) {
                return gift;
            }
        }
        return null;
    }

    private JsonObject chat(int from, int to, String type, String content) {
        JsonObject message = store.addMessage(from, to, "text".equals(type) ? "text/normal" : type, content);
        message.addProperty("type", type);
        return message.deepCopy();
    }

    private static JsonObject button(String type, String title) {
        JsonObject button = new JsonObject();
        button.addProperty("type", type);
        button.addProperty("title", title);
        return button;
    }

    private static JsonObject message(JsonObject answer, String text) {
        answer.addProperty("error_reason", text);
        return answer;
    }

    private static int num(JsonObject params, String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsInt();
    }
}
