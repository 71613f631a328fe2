/*
 * Dynamics endpoints of the backend replacement (see BackendServer): the feeds (all, followed,
 * one user's, one topic's) page by page, likes, accosts, follows, blocks, reports, publishing
 * and deleting, the publish limits, the topics of the topic square and of the chat, a dynamic's
 * comments and likes, and each user's notices (comments and likes on his dynamics, replies to him).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

class DynamicRoutes {
    static final int PAGE_SIZE = 10;
    private final Store store;

    DynamicRoutes(BackendServer server) {
        store = server.store;
        commentRoutes(server);
        server.route("UserApi/getDynamicList", (params, call) -> {
            JsonObject page = page("/api/feeds", null, call.userId);
            JsonArray tabs = new JsonArray();
            tabs.add(tab("热门", "/api/feeds", true));
            tabs.add(tab("关注", "/api/feeds/follow", false));
            page.add("tabs", tabs);
            return page;
        });
        server.route("UserApi/refreshDynamics", (params, call) -> {
            JsonElement last = params.get("protocol");
            return page(str(params, "url_path"), last != null && last.isJsonObject() ? last.getAsJsonObject() : null, call.userId);
        });
        server.route("RemoteApi/likeDynamic", (params, call) -> like(str(params, "dynamicId"), call.userId, true));
        server.route("RemoteApi/unlikeDynamic", (params, call) -> like(str(params, "dynamicId"), call.userId, false));
        server.route("RemoteApi/checkGreeting", (params, call) -> {
            if (call.userId == null) {
                return error(-2, "请先登录");
            }
            Store.of(store.rings, call.userId).add(Integer.parseInt(str(params, "userId")));
            return ok(new JsonObject());
        });
        server.route("RemoteApi/submitReport", (params, call) -> {
            if (call.userId == null) {
                return error(-2, "请先登录");
            }
            JsonObject report = new JsonObject();
            report.addProperty("reporter", call.userId);
            report.addProperty("user_id", str(params, "userId"));
            report.addProperty("reason", str(params, "reason"));
            report.addProperty("content", str(params, "content"));
            store.reports.add(report);
            return error(0, "举报成功");
        });
        server.route("RemoteApi/deleteDynamic", (params, call) -> {
            JsonObject dynamic = find(str(params, "dynamicId"));
            if (dynamic == null || call.userId == null || dynamic.get("user_id").getAsInt() != call.userId) {
                return error(-1, "只能删除自己的动态");
            }
            store.dynamics.remove(dynamic);
            return ok(new JsonObject());
        });
        server.route("RemoteApi/getDynamicConfiguration", (params, call) -> {
            JsonObject config = new JsonObject();
            config.addProperty("min_audio_duration", 3);
            config.addProperty("max_audio_duration", 60);
            config.addProperty("min_video_duration", 3);
            config.addProperty("max_video_duration", 15);
            config.addProperty("max_image_count", 9);
            config.addProperty("can_publish_without_media", false);
            return ok(config);
        });
        server.route("DynamicApi/publish", (params, call) -> {
            if (call.userId == null) {
                return error(-2, "请先登录");
            }
            int type = params.get("type").getAsInt();
            String images = str(params, "images");
            if (images.isEmpty() && str(params, "video").isEmpty() && str(params, "audio").isEmpty()) {
                return error(-1, "发动态需图片哦～");
            }
            JsonObject dynamic = new JsonObject();
            dynamic.addProperty("id", store.nextDynamicId++);
            dynamic.addProperty("user_id", call.userId);
            dynamic.addProperty("content", str(params, "content"));
            dynamic.addProperty("show_at_text", "刚刚");
            dynamic.addProperty("comment_num", "0");
            JsonObject user = store.users.get(call.userId);
            if (user.has("city_name")) {
                dynamic.add("city_name", user.get("city_name"));
            }
            if (!images.isEmpty()) {
                JsonArray urls = new JsonArray();
                for (String image : images.split(",")) {
                    urls.add(image);
                }
                dynamic.add("file_urls", urls);
                dynamic.add("preview_urls", urls.deepCopy());
            }
            if (params.get("talkId").getAsInt() > 0) {
                dynamic.addProperty("talk_id", params.get("talkId").getAsInt());
            }
            if (type == 2) {
                dynamic.addProperty("video_url", str(params, "video"));
            }
            if (type == 3) {
                dynamic.addProperty("audio_url", str(params, "audio"));
                dynamic.addProperty("duration", String.valueOf(params.get("duration").getAsInt()));
            }
            store.dynamics.add(0, dynamic);
            return ok(view(dynamic, call.userId));
        });
        server.route("RemoteApi/getTopicSquare", (params, call) -> {
            JsonObject answer = new JsonObject();
            JsonArray talks = new JsonArray();
            store.talks.forEach(talks::add);
            answer.add("talks", talks);
            return ok(answer);
        });
        server.route("ChatApi/getTopics", (params, call) -> {
            String category = str(params, "url_path");
            String keyword = str(params, "keyword");
            JsonArray topics = new JsonArray();
            JsonArray tabs = new JsonArray();
            for (JsonObject talk : store.talks) {
                JsonObject tab = new JsonObject();
                tab.add("name", talk.get("name"));
                tab.add("id", talk.get("id"));
                tabs.add(tab);
                boolean inCategory = category.isEmpty() || category.equals(talk.get("id").getAsString());
                if (inCategory && (keyword.isEmpty() || talk.get("name").getAsString().contains(keyword) || talk.get("describe").getAsString().contains(keyword))) {
                    JsonObject topic = new JsonObject();
                    topic.addProperty("content", talk.get("describe").getAsString());
                    topics.add(topic);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("topics", topics);
            answer.add("tab", tabs);
            return ok(answer);
        });
    }

    private void commentRoutes(BackendServer server) {
        server.route("RemoteApi/getDynamicDetail", (params, call) -> {
            JsonObject dynamic = find(str(params, "dynamicId"));
            return dynamic == null ? error(-1, "动态已删除") : ok(view(dynamic, call.userId));
        });
        server.route("RemoteApi/postComment", (params, call) -> {
            if (call.userId == null) {
                return error(-2, "请先登录");
            }
            JsonObject dynamic = find(str(params, "dynamicId"));
            if (dynamic == null) {
                return error(-1, "动态已删除");
            }
            if (str(params, "content").trim().isEmpty()) {
                return error(-1, "评论不能为空");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", store.nextCommentId++);
            comment.add("feed_id", dynamic.get("id"));
            comment.addProperty("user_id", call.userId);
            comment.addProperty("content", str(params, "content"));
            comment.addProperty("reply_id", str(params, "replyId"));
            comment.addProperty("reply_user_id", str(params, "userId"));
            store.comments.add(0, comment);
            JsonObject answer = ok(commentView(comment, "comment"));
            answer.addProperty("error_reason", "评论成功");
            return answer;
        });
        server.route("DynamicApi/getComments", (params, call) -> {
            String feedId = str(params, "dynamicId");
            List<JsonObject> rows = new ArrayList<>();
            if (params.get("type").getAsInt() == 1) {
                for (int i = store.comments.size() - 1; i >= 0; i--) {
                    if (store.comments.get(i).get("feed_id").getAsString().equals(feedId)) {
                        rows.add(commentView(store.comments.get(i), "comment"));
                    }
                }
            } else {
                for (int liker : store.likes.getOrDefault(feedId, Set.of())) {
                    JsonObject like = new JsonObject();
                    like.addProperty("user_id", liker);
                    like.addProperty("feed_id", feedId);
                    rows.add(commentView(like, "like"));
                }
            }
            JsonElement last = params.get("page");
            JsonObject page = paged(rows, last != null && last.isJsonObject() ? last.getAsJsonObject().get("current_page").getAsInt() + 1 : 1, "comments");
            page.addProperty("num", rows.size());
            return ok(page);
        });
        server.route("DynamicApi/deleteComment", (params, call) -> {
            for (JsonObject comment : store.comments) {
                if (comment.get("id").getAsString().equals(str(params, "commentId"))) {
                    JsonObject dynamic = find(comment.get("feed_id").getAsString());
                    boolean own = call.userId != null && (comment.get("user_id").getAsInt() == call.userId
                            || dynamic != null && dynamic.get("user_id").getAsInt() == call.userId);
                    if (!own) {
                        break;
                    }
                    store.comments.remove(comment);
                    return ok(new JsonObject());
                }
            }
            return error(-1, "只能删除自己的评论");
        });
        server.route("RemoteApi/loadDynamics", (params, call) -> {
            if (call.userId == null) {
                return error(-2, "请先登录");
            }
            JsonObject last = params.getAsJsonObject("listP");
            List<JsonObject> notices = new ArrayList<>();
            for (JsonObject comment : store.comments) {
                int author = comment.get("user_id").getAsInt();
                JsonObject dynamic = find(comment.get("feed_id").getAsString());
                boolean onMine = dynamic != null && dynamic.get("user_id").getAsInt() == call.userId;
                if (author != call.userId && (onMine || str(comment, "reply_user_id").equals(String.valueOf(call.userId)))) {
                    notices.add(commentView(comment, "comment"));
                }
            }
            for (JsonObject dynamic : store.dynamics) {
                if (dynamic.get("user_id").getAsInt() == call.userId) {
                    for (int liker : store.likes.getOrDefault(dynamic.get("id").getAsString(), Set.of())) {
                        if (liker != call.userId) {
                            JsonObject like = new JsonObject();
                            like.addProperty("user_id", liker);
                            like.add("feed_id", dynamic.get("id"));
                            notices.add(commentView(like, "like"));
                        }
                    }
                }
            }
            JsonObject page = paged(notices, last != null && last.has("notices") ? last.get("current_page").getAsInt() + 1 : 1, "notices");
            return ok(page);
        });
    }

    /** One page of items under name, with the page's number and the count of pages. */
    private static JsonObject paged(List<JsonObject> items, int current, String name) {
        JsonArray list = new JsonArray();
        for (int i = (current - 1) * PAGE_SIZE; i < Math.min(items.size(), current * PAGE_SIZE); i++) {
            list.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.add(name, list);
        page.addProperty("current_page", current);
        page.addProperty("total_page", Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return page;
    }

    /**
     * A comment (or a like) as shown: its author, whether he posted the dynamic, and the
     * dynamic's picture.
     */
    private JsonObject commentView(JsonObject stored, String type) {
        JsonObject view = stored.deepCopy();
        JsonObject user = store.users.get(stored.get("user_id").getAsInt());
        view.add("nickname", user.get("nickname"));
        view.add("sex", user.get("sex"));
        view.addProperty("avatar_url", str(user, "avatar_url"));
        view.addProperty("real_person_status", str(user, "real_person_status").equals("1"));
        view.addProperty("type", type);
        view.addProperty("message", str(stored, "content"));
        view.addProperty("show_at_text", "刚刚");
        JsonObject dynamic = find(stored.get("feed_id").getAsString());
        if (dynamic != null) {
            view.addProperty("is_landlord", dynamic.get("user_id").getAsInt() == user.get("id").getAsInt());
            if (dynamic.has("preview_urls")) {
                view.add("image_url", dynamic.getAsJsonArray("preview_urls").get(0));
            }
            view.addProperty("feed_type", dynamic.has("video_url") ? "video" : "");
        }
        return view;
    }

    private static JsonObject tab(String title, String url, boolean selected) {
        JsonObject tab = new JsonObject();
        tab.addProperty("title", title);
        tab.addProperty("url", url);
        tab.addProperty("code", url);
        tab.addProperty("is_select", selected);
        return tab;
    }

    private JsonObject find(String id) {
        for (JsonObject dynamic : store.dynamics) {
            if (dynamic.get("id").getAsString().equals(id)) {
                return dynamic;
            }
        }
        return null;
    }

    /**
     * The page after the one last answered (the first without one) of the feed the path names,
     * less the dynamics of users the viewer blocked.
     */
    private JsonObject page(String path, JsonObject last, Integer viewer) {
        String query = path.contains("?") ? path.substring(path.indexOf('?') + 1) : "";
        String feed = path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
        Set<Integer> blocked = viewer == null ? Set.of() : Store.of(store.blacklists, viewer);
        Set<Integer> followed = viewer == null ? Set.of() : Store.of(store.follows, viewer);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject dynamic : store.dynamics) {
            int poster = dynamic.get("user_id").getAsInt();
            boolean in;
            switch (feed) {
                case "/api/feeds/follow":
                    in = followed.contains(poster);
                    break;
                case "/api/feeds/user":
                    in = query.equals("user_id=" + poster);
                    break;
                case "/api/feeds/topic":
                    in = dynamic.has("talk_id") && query.equals("talk_id=" + dynamic.get("talk_id").getAsInt());
                    break;
                default:
                    in = true;
            }
            if (in && (feed.equals("/api/feeds/user") || !blocked.contains(poster))) {
                matching.add(dynamic);
            }
        }
        int current = last == null || !last.has("current_page") ? 1 : last.get("current_page").getAsInt() + 1;
        int total = Math.max(1, (matching.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray feeds = new JsonArray();
        for (int i = (current - 1) * PAGE_SIZE; i < Math.min(matching.size(), current * PAGE_SIZE); i++) {
            feeds.add(view(matching.get(i), viewer));
        }
        JsonObject page = new JsonObject();
        page.add("feeds", feeds);
        page.addProperty("current_page", current);
        page.addProperty("total_page", total);
        if (current == 1 && feed.equals("/api/feeds")) {
            page.add("love_story", store.loveStory.deepCopy());
        }
        if (current == 1 && feed.equals("/api/feeds/topic")) {
            for (JsonObject talk : store.talks) {
                if (query.equals("talk_id=" + talk.get("id").getAsInt())) {
                    page.add("talk", talk.deepCopy());
                }
            }
        }
        return ok(page);
    }

    /**
     * A dynamic as the viewer sees it: its poster, topic, like count and the viewer's own like,
     * follow, block and accost.
     */
    private JsonObject view(JsonObject stored, Integer viewer) {
        JsonObject dynamic = stored.deepCopy();
        int poster = stored.get("user_id").getAsInt();
        JsonObject user = store.users.get(poster).deepCopy();
        user.remove("mobile");
        user.addProperty("age", user.has("age") ? user.get("age").getAsString() : "");
        user.addProperty("following", viewer != null && Store.of(store.follows, viewer).contains(poster));
        user.addProperty("blacking", viewer != null && Store.of(store.blacklists, viewer).contains(poster));
        dynamic.add("user", user);
        long comments = store.comments.stream().filter(c -> c.get("feed_id").getAsString().equals(stored.get("id").getAsString())).count();
        dynamic.addProperty("comment_num", String.valueOf(comments));
        Set<Integer> likers = store.likes.getOrDefault(stored.get("id").getAsString(), Set.of());
        dynamic.addProperty("like_num", String.valueOf(likers.size()));
        dynamic.addProperty("is_like", viewer != null && likers.contains(viewer));
        dynamic.addProperty("is_ringed", viewer != null && Store.of(store.rings, viewer).contains(poster));
        if (stored.has("talk_id")) {
            for (JsonObject talk : store.talks) {
                if (talk.get("id").getAsInt() == stored.get("talk_id").getAsInt()) {
                    dynamic.add("talk", talk.deepCopy());
                }
            }
        }
        return dynamic;
    }

    private JsonObject like(String dynamicId, Integer viewer, boolean like) {
        if (viewer == null) {
            return error(-2, "请先登录");
        }
        if (find(dynamicId) == null) {
            return error(-1, "动态已删除");
        }
        Set<Integer> likers = store.likes.computeIfAbsent(dynamicId, id -> new java.util.HashSet<>());
        if (like) {
            likers.add(viewer);
        } else {
            likers.remove(viewer);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("is_like", likers.contains(viewer));
        answer.addProperty("like_num", String.valueOf(likers.size()));
        return ok(answer);
    }

    private JsonObject relation(java.util.Map<Integer, Set<Integer>> relation, Integer viewer, String userId, boolean add, String done) {
        if (viewer == null) {
            return error(-2, "请先登录");
        }
        int other = Integer.parseInt(userId);
        if (!store.users.containsKey(other)) {
            return error(-1, "用户不存在");
        }
        if (add) {
            Store.of(relation, viewer).add(other);
        } else {
            Store.of(relation, viewer).remove(other);
        }
        return error(0, done);
    }
}
