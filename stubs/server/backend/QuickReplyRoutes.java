/*
 * Quick voice reply and common phrase endpoints of the backend replacement (see BackendServer):
 * the signed-in user's replies with the rules for new ones, adding a recording, changing a
 * remark, deleting; the user's common phrases, adding and deleting one.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;
import static backend.ChatListRoutes.signedIn;

class QuickReplyRoutes {
    static final int MAX_REPLIES = 5;
    static final int MIN_REMARK = 1;
    static final int MAX_REMARK = 10;
    static final int MIN_SECONDS = 1;
    static final int MAX_SECONDS = 30;
    static final int MAX_WORDS = 20;
    static final int MAX_WORD_LENGTH = 50;

    private final Store store;

    QuickReplyRoutes(BackendServer server) {
        store = server.store;
        server.route("ChatApi/getQuickRepliesByType", signedIn((params, me) -> {
            JsonArray replies = new JsonArray();
            store.voiceReplies.stream().filter(r -> r.get("user_id").getAsInt() == me).forEach(replies::add);
            JsonObject answer = new JsonObject();
            answer.addProperty("create_tip", replies.size() >= MAX_REPLIES ? "最多只能添加" + MAX_REPLIES + "条快捷语音" : "");
            answer.addProperty("remark_tip", "给快捷语音写个备注");
            answer.addProperty("min_length", MIN_REMARK);
            answer.addProperty("max_length", MAX_REMARK);
            answer.addProperty("min_duration", MIN_SECONDS);
            answer.addProperty("max_duration", MAX_SECONDS);
            answer.add("quick_replies", replies);
            return ok(answer);
        }));
        server.route("ChatApi/addQuickReply", signedIn((params, me) -> {
            long count = store.voiceReplies.stream().filter(r -> r.get("user_id").getAsInt() == me).count();
            int seconds = params.has("duration") ? params.get("duration").getAsInt() : 0;
            if (count >= MAX_REPLIES) {
                return error(-1, "最多只能添加" + MAX_REPLIES + "条快捷语音");
            }
            if (seconds < MIN_SECONDS || seconds > MAX_SECONDS || str(params, "audio_url").isEmpty()) {
                return error(-1, "快捷语音需在" + MIN_SECONDS + "到" + MAX_SECONDS + "秒之间");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", String.valueOf(store.nextVoiceReplyId++));
            reply.addProperty("user_id", me);
            reply.addProperty("remark", str(params, "remark").isEmpty() ? "快捷语音" + (count + 1) : str(params, "remark"));
            reply.addProperty("audio_url", str(params, "audio_url"));
            reply.addProperty("duration", seconds);
            store.voiceReplies.add(reply);
            return saved("添加成功");
        }));
        server.route("ChatApi/updateQuickReply", signedIn((params, me) -> {
            JsonObject reply = own(me, str(params, "id"));
            String remark = str(params, "remark").trim();
            if (reply == null) {
                return error(-1, "快捷语音不存在");
            }
            if (remark.length() < MIN_REMARK || remark.length() > MAX_REMARK) {
                return error(-1, "备注需在" + MIN_REMARK + "到" + MAX_REMARK + "个字之间");
            }
            reply.addProperty("remark", remark);
            return saved("修改成功");
        }));
        server.route("ChatApi/deleteQuickReply", signedIn((params, me) -> {
            JsonObject reply = own(me, str(params, "id"));
            if (reply == null) {
                return error(-1, "快捷语音不存在");
            }
            store.voiceReplies.remove(reply);
            return saved("删除成功");
        }));
        commonWordRoutes(server);
    }

    private void commonWordRoutes(BackendServer server) {
        server.route("ChatApi/getCommonWords", signedIn((params, me) -> {
            JsonArray words = new JsonArray();
            store.commonWords.stream().filter(w -> w.get("user_id").getAsInt() == me).forEach(words::add);
            JsonObject answer = new JsonObject();
            answer.add("fast_words", words);
            return ok(answer);
        }));
        server.route("ChatApi/addCommonWords", signedIn((params, me) -> {
            String content = str(params, "content");
            if (content.trim().isEmpty() || content.length() > MAX_WORD_LENGTH) {
                return error(-1, "常用语需在1到" + MAX_WORD_LENGTH + "个字之间");
            }
            if (store.commonWords.stream().filter(w -> w.get("user_id").getAsInt() == me).count() >= MAX_WORDS) {
                return error(-1, "最多只能添加" + MAX_WORDS + "条常用语");
            }
            JsonObject word = new JsonObject();
            word.addProperty("id", String.valueOf(store.nextCommonWordId++));
            word.addProperty("user_id", me);
            word.addProperty("content", content);
            store.commonWords.add(word);
            return saved("添加成功");
        }));
        server.route("ChatApi/deleteCommonWords", signedIn((params, me) -> {
            boolean removed = store.commonWords.removeIf(w -> w.get("user_id").getAsInt() == me && str(w, "id").equals(str(params, "id")));
            return removed ? saved("删除成功") : error(-1, "常用语不存在");
        }));
    }

    private JsonObject own(int me, String id) {
        for (JsonObject reply : store.voiceReplies) {
            if (reply.get("user_id").getAsInt() == me && str(reply, "id").equals(id)) {
                return reply;
            }
        }
        return null;
    }

    /** A success that tells the user what was done. */
    private static JsonObject saved(String message) {
        JsonObject answer = ok(new JsonObject());
        answer.addProperty("error_reason", message);
        return answer;
    }
}
