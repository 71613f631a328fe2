/*
 * Backend replacement (see BackendServer): profile editing. The editor's rows are computed from
 * the stored user, with the choices of its picked fields; the profile fields it sends are checked
 * and stored.
 */
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class ProfileRoutes {
    static final List<String> TAGS = Arrays.asList("篮球", "旅行", "摄影", "美食", "电影", "音乐", "健身", "读书", "宠物", "游戏");
    static final int MAX_TAGS = 3;
    /** Main jobs with their sub jobs ("id:name"). */
    static final String[][] OCCUPATIONS = {
            {"1:IT/互联网", "101:程序员", "102:产品经理", "103:设计师"},
            {"2:教育", "201:教师", "202:培训师"},
            {"3:医疗", "301:医生", "302:护士"}};
    static final String[][] HOMETOWNS = {{"浙江", "杭州", "宁波", "温州"}, {"江苏", "南京", "苏州"}, {"四川", "成都", "绵阳"}};
    /** The choices of the make-friends conditions; age and height are ranges of two. */
    static final Map<String, List<String>> CONDITIONS = new java.util.LinkedHashMap<>();

    static {
        List<String> ages = new ArrayList<>(Arrays.asList("不限"));
        for (int age = 18; age <= 80; age++) {
            ages.add(age + "岁");
        }
        List<String> heights = new ArrayList<>(Arrays.asList("不限"));
        for (int cm = 150; cm <= 200; cm += 5) {
            heights.add(cm + "cm");
        }
        CONDITIONS.put("condition_friend_age", ages);
        CONDITIONS.put("condition_friend_height", heights);
        CONDITIONS.put("condition_friend_education", Arrays.asList("不限", "高中", "大专", "本科", "硕士", "博士"));
        CONDITIONS.put("condition_friend_income", Arrays.asList("不限", "5千以下", "5千-1万", "1-2万", "2万以上"));
    }

    private static final String[] NICKNAME_PARTS = {"晚风", "星河", "青柠", "南山", "白鹿", "云朵", "暖阳", "海盐"};
    static final List<String> AUDIO_PROMPTS = Arrays.asList("你好，很高兴认识你", "周末我喜欢去爬山，你呢？", "说一句你最喜欢的歌词吧");
    static final int MIN_AUDIO = 3;
    static final int MAX_AUDIO = 30;
    private static final int MAX_NICKNAME = 10;
    private final java.util.Random random = new java.util.Random();
    private static final int MAX_MONOLOGUE = 100;
    static final int MAX_ALBUM = 8;

    private final Store store;
    private final BackendServer server;
    private int nextAlbumId = 1;

    ProfileRoutes(BackendServer server) {
        store = server.store;
        this.server = server;
        albumRoutes();
        // Voice recordings (AAC in ADTS frames) and videos (MP4, its "ftyp" box first) are kept
        // like pictures; other uploads as before.
        BackendServer.Route upload = server.routeOf("NoticeApi/uploadFile");
        server.route("NoticeApi/uploadFile", (params, call) -> {
            String type = str(params, "type");
            if (!"audio".equals(type) && !"video".equals(type)) {
                return upload.answer(params, call);
            }
            JsonElement file = params.get("path");
            if (call.userId == null || file == null || !file.isJsonObject()) {
                return error(-1, "audio".equals(type) ? "没有收到录音" : "没有收到视频");
            }
            byte[] bytes = java.util.Base64.getDecoder().decode(str(file.getAsJsonObject(), "data"));
            if ("audio".equals(type) && (bytes.length < 7 || (bytes[0] & 0xff) != 0xFF || (bytes[1] & 0xf6) != 0xF0)) {
                return error(-1, "只能上传录音");
            }
            if ("video".equals(type) && (bytes.length < 12 || !"ftyp".equals(new String(bytes, 4, 4)))) {
                return error(-1, "只能上传视频");
            }
            String name = type + "-" + (store.files.size() + 1) + "-" + str(file.getAsJsonObject(), "name");
            store.files.put(name, bytes);
            return new JsonPrimitive(server.baseUrl() + "/files/" + name);
        });
        server.route("RemoteApi/uploadIdCard", (params, call) -> call.userId == null ? error(-1, "请先登录")
                : idCard(store.users.get(call.userId), null));
        // A submission for review: a real name, an ID number of 15 or 18 characters (the last may
        // be X) and its two uploaded pictures; it waits for review.
        server.route("RemoteApi/uploadIdCardImages", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            JsonObject user = store.users.get(call.userId);
            String prefix = server.baseUrl() + "/files/";
            String reason = null;
            if (!str(params, "name").matches("[\\u4e00-\\u9fa5·]{2,15}")) {
                reason = "请填写真实姓名";
            } else if (!str(params, "idNumber").matches("\\d{15}|\\d{17}[\\dXx]")) {
                reason = "身份证号格式不正确";
            } else if (!store.files.containsKey(str(params, "frontImage").replace(prefix, ""))
                    || !store.files.containsKey(str(params, "backImage").replace(prefix, ""))) {
                reason = "请重新上传照片";
            } else if (store.intOf(call.userId, "real_person_status") != 1) {
                reason = "请先完成真人认证";
            } else {
                user.addProperty("id_card_status", 0);
                user.addProperty("id_card_name", str(params, "name"));
            }
            return idCard(user, reason);
        });
        // Stand-in for Alipay's certification, which can't be had: it ends at once, passing when
        // the ID number's check digit is right.
        server.route("AliverifyApi/verifyIdCard", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            if (!str(params, "name").matches("[\\u4e00-\\u9fa5·]{2,15}")) {
                return error(-1, "请填写真实姓名");
            }
            String number = str(params, "idNumber").toUpperCase();
            if (!number.matches("\\d{17}[\\dX]")) {
                return error(-1, "身份证号格式不正确");
            }
            store.users.get(call.userId).addProperty("ali_verify_status", checkDigitRight(number) ? 1 : 2);
            return ok(new JsonObject());
        });
        server.route("AliverifyApi/queryVerifyResult", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            JsonObject user = store.users.get(call.userId);
            if (!user.has("ali_verify_status")) {
                return error(-1, "没有进行中的认证");
            }
            int status = user.get("ali_verify_status").getAsInt();
            if (status == 1) {
                user.addProperty("id_card_status", 1);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", status);
            return ok(answer);
        });
        server.route("RemoteApi/submitRealPersonAuth", (params, call) -> call.userId == null ? error(-1, "请先登录") : realPerson(call.userId, params));
        // A verification never asked for is "not verified" (-1), not "in review" (0).
        BackendServer.Route currentUser = server.routeOf("RemoteApi/getCurrentUser");
        server.route("RemoteApi/getCurrentUser", (params, call) -> {
            JsonObject answer = currentUser.answer(params, call).getAsJsonObject();
            for (String status : new String[]{"real_person_status", "id_card_status"}) {
                if (answer.get("error").getAsInt() == 0 && !answer.has(status)) {
                    answer.addProperty(status, -1);
                }
            }
            return answer;
        });
        BackendServer.Route options = server.routeOf("RemoteApi/getUserOption");
        server.route("RemoteApi/getUserOption", (params, call) -> {
            String of = str(params, "userId");
            if (of.equals("random_nickname")) {
                // A name no user has yet.
                String name;
                do {
                    name = NICKNAME_PARTS[random.nextInt(NICKNAME_PARTS.length)] + NICKNAME_PARTS[random.nextInt(NICKNAME_PARTS.length)];
                } while (nicknameTaken(name));
                JsonObject answer = new JsonObject();
                answer.addProperty("nickname", name);
                return ok(answer);
            }
            if (of.equals("audio_tag")) {
                JsonObject tag = new JsonObject();
                tag.add("contents", array(AUDIO_PROMPTS));
                tag.addProperty("min_duration", MIN_AUDIO);
                tag.addProperty("max_duration", MAX_AUDIO);
                JsonObject answer = new JsonObject();
                answer.add("audio_tag", tag);
                return ok(answer);
            }
            if (of.equals("condition_friend")) {
                JsonObject answer = new JsonObject();
                CONDITIONS.forEach((key, values) -> answer.add(key, array(values)));
                return ok(answer);
            }
            if (!of.startsWith("edit_info")) {
                return options == null ? error(-1, "no such option: " + of) : options.answer(params, call);
            }
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            int id = of.equals("edit_info") ? call.userId : Integer.parseInt(of.substring("edit_info_".length()));
            JsonObject user = store.users.get(id);
            return user == null ? error(-1, "用户不存在") : ok(editInfo(user));
        });
        BackendServer.Route update = server.routeOf("RemoteApi/updateUser");
        server.route("RemoteApi/updateUser", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            JsonObject changes = params.has("params") && params.get("params").isJsonObject() ? params.getAsJsonObject("params") : new JsonObject();
            JsonObject mine = new JsonObject();
            JsonObject rest = new JsonObject();
            for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                (isProfileField(change.getKey()) ? mine : rest).add(change.getKey(), change.getValue());
            }
            for (Map.Entry<String, JsonElement> change : mine.entrySet()) {
                String reason = invalid(change.getKey(), change.getValue().getAsString());
                if (reason != null) {
                    return error(-1, reason);
                }
            }
            JsonObject restParams = new JsonObject();
            restParams.add("params", rest);
            JsonElement answer = update.answer(restParams, call);
            if (answer.getAsJsonObject().get("error").getAsInt() != 0) {
                return answer;
            }
            JsonObject user = store.users.get(call.userId);
            for (Map.Entry<String, JsonElement> change : mine.entrySet()) {
                store(user, change.getKey(), change.getValue().getAsString());
            }
            for (String field : new String[]{"nickname", "avatar_url", "birthday", "age", "age_text", "sex", "height_text", "occupation", "home_province_name",
                    "home_city_name", "monologue", "personal_tags", "condition_friend", "audio_url", "audio_duration", "audio_status"}) {
                if (user.has(field)) {
                    answer.getAsJsonObject().add(field, user.get(field));
                }
            }
            return answer;
        });
    }

    /** The album: a user's photos (stored on the user, so the profile carries them), in order. */
    private void albumRoutes() {
        server.route("RemoteApi/getAlbumsOf", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            String of = str(params, "userId");
            JsonObject user = store.users.get(of.isEmpty() ? call.userId : Integer.parseInt(of));
            if (user == null) {
                return error(-1, "用户不存在");
            }
            JsonObject answer = new JsonObject();
            answer.add("albums", albums(user).deepCopy());
            answer.addProperty("max_album_num", MAX_ALBUM);
            return ok(answer);
        });
        // The uploaded pictures become photos in review, after the others.
        server.route("RemoteApi/getUploadResult", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            JsonArray albums = albums(store.users.get(call.userId));
            String prefix = server.baseUrl() + "/files/";
            JsonArray added = new JsonArray();
            for (String url : str(params, "ids").split(",")) {
                if (url.isEmpty()) {
                    continue;
                }
                if (!url.startsWith(prefix) || !store.files.containsKey(url.substring(prefix.length()))) {
                    return error(-1, "图片不存在");
                }
                if (albums.size() + added.size() >= MAX_ALBUM) {
                    return error(-1, "相册最多" + MAX_ALBUM + "张");
                }
                JsonObject album = new JsonObject();
                album.addProperty("id", String.valueOf(nextAlbumId++));
                album.addProperty("file_url", url);
                album.addProperty("preview_url", url);
                album.addProperty("status", 0);
                added.add(album);
            }
            if (added.size() == 0) {
                return error(-1, "没有上传的图片");
            }
            albums.addAll(added);
            JsonObject answer = new JsonObject();
            answer.add("albums", added.deepCopy());
            return ok(answer);
        });
        server.route("RemoteApi/deleteAlbum", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            JsonArray albums = albums(store.users.get(call.userId));
            for (int i = 0; i < albums.size(); i++) {
                if (str(albums.get(i).getAsJsonObject(), "id").equals(str(params, "id"))) {
                    albums.remove(i);
                    JsonObject answer = ok(new JsonObject());
                    answer.addProperty("error_reason", "删除成功");
                    return answer;
                }
            }
            return error(-1, "照片不存在");
        });
        // The ids must be the user's photos, each once, in the new order.
        server.route("RemoteApi/sortAlbums", (params, call) -> {
            if (call.userId == null) {
                return error(-1, "请先登录");
            }
            JsonArray albums = albums(store.users.get(call.userId));
            String ids = str(params, "ids");
            List<String> order = ids.isEmpty() ? new ArrayList<>() : Arrays.asList(ids.split(","));
            JsonArray sorted = new JsonArray();
            for (String id : order) {
                for (JsonElement album : albums) {
                    if (str(album.getAsJsonObject(), "id").equals(id) && !sorted.contains(album)) {
                        sorted.add(album);
                    }
                }
            }
            if (sorted.size() != order.size() || sorted.size() != albums.size()) {
                return error(-1, "相册已变化，请刷新");
            }
            store.users.get(call.userId).add("albums", sorted);
            JsonObject answer = ok(new JsonObject());
            answer.addProperty("error_reason", "保存成功");
            return answer;
        });
    }

    private boolean nicknameTaken(String name) {
        for (JsonObject user : store.users.values()) {
            if (name.equals(str(user, "nickname"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A real-person check (the app's argument names: name is the avatar, idNumber the live photo,
     * image the frames' urls, video their keys): it passes with the live photo and two frames,
     * each with its key, all uploaded here.
     */
    private JsonObject realPerson(int userId, JsonObject params) {
        String prefix = server.baseUrl() + "/files/";
        java.util.function.Predicate<String> uploaded = url -> url.startsWith(prefix) && store.files.containsKey(url.substring(prefix.length()));
        if (!uploaded.test(str(params, "idNumber"))) {
            return error(-1, "请先拍照");
        }
        List<String> frames = new ArrayList<>();
        for (String url : str(params, "image").split(",")) {
            if (!url.isEmpty() && uploaded.test(url)) {
                frames.add(url);
            }
        }
        long keys = Arrays.stream(str(params, "video").split(",")).filter(key -> key.matches("[0-9a-f]{32}")).count();
        boolean passed = frames.size() == 2 && keys == 2;
        JsonObject user = store.users.get(userId);
        user.addProperty("real_person_status", passed ? 1 : 2);
        user.addProperty("real_person_status_text", passed ? "认证通过" : "认证未通过，请正对屏幕重新拍摄");
        user.addProperty("real_person_url", str(params, "idNumber"));
        JsonObject answer = new JsonObject();
        answer.add("real_person_status", user.get("real_person_status"));
        answer.add("real_person_status_text", user.get("real_person_status_text"));
        return ok(answer);
    }

    /** The 18th character of a resident ID number checks the 17 before it (GB 11643). */
    private static boolean checkDigitRight(String number) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == number.charAt(17);
    }

    /** The user's real-name state (auth), or a refusal (auth 2) with its reason. */
    private static JsonObject idCard(JsonObject user, String refusal) {
        JsonObject answer = refusal == null ? ok(new JsonObject()) : error(-1, refusal);
        int status = refusal != null ? 2 : user.has("id_card_status") ? user.get("id_card_status").getAsInt() : -1;
        answer.addProperty("auth", status);
        String[] texts = {"", "实名认证已提交，审核中", "你已完成实名认证", "实名认证未通过"};
        answer.addProperty("description", refusal != null ? refusal : texts[status + 1]);
        return answer;
    }

    private static JsonArray albums(JsonObject user) {
        if (!user.has("albums")) {
            user.add("albums", new JsonArray());
        }
        return user.getAsJsonArray("albums");
    }

    private static boolean isProfileField(String key) {
        return Arrays.asList("avatar_url", "avatar_original_oss_url", "nickname", "birthday", "height_text", "occupation",
                "home_province_name", "home_city_name", "monologue", "personal_tags", "sex", "age", "invitation_code",
                "audio_url", "audio_duration").contains(key)
                || CONDITIONS.containsKey(key);
    }

    /** Why the value can't be stored, or null. */
    private static String invalid(String key, String value) {
        switch (key) {
            case "nickname":
                return value.trim().isEmpty() || value.length() > MAX_NICKNAME ? "昵称需为1-" + MAX_NICKNAME + "个字" : null;
            case "audio_duration":
                return value.matches("\\d+") && Integer.parseInt(value) >= MIN_AUDIO && Integer.parseInt(value) <= MAX_AUDIO
                        ? null : "录音需" + MIN_AUDIO + "-" + MAX_AUDIO + "秒";
            case "sex":
                return value.equals("0") || value.equals("1") ? null : "请选择性别";
            case "age":
                return value.matches("\\d+") && Integer.parseInt(value) >= 18 && Integer.parseInt(value) <= 80 ? null : "年龄需在18-80岁";
            case "birthday":
                return years().contains(value) ? null : "请选择出生年份";
            case "height_text":
                return heights().contains(value) ? null : "请选择身高";
            case "occupation":
                return subJobs().contains(value) ? null : "请选择职业";
            case "monologue":
                return value.length() > MAX_MONOLOGUE ? "内心独白不能超过" + MAX_MONOLOGUE + "个字" : null;
            case "personal_tags":
                List<String> tags = value.isEmpty() ? new ArrayList<>() : Arrays.asList(value.split(","));
                if (tags.size() > MAX_TAGS) {
                    return "标签不能超过" + MAX_TAGS + "个";
                }
                return TAGS.containsAll(tags) ? null : "没有这个标签";
            case "condition_friend_age":
            case "condition_friend_height":
                String[] range = value.split(",");
                List<String> choices = CONDITIONS.get(key);
                if (range.length != 2 || !choices.contains(range[0]) || !choices.contains(range[1])) {
                    return "请选择范围";
                }
                return choices.indexOf(range[0]) > choices.indexOf(range[1]) && choices.indexOf(range[1]) > 0 ? "请重新选择范围" : null;
            case "condition_friend_education":
            case "condition_friend_income":
                return CONDITIONS.get(key).contains(value) ? null : "请选择" + (key.endsWith("education") ? "学历" : "收入");
            default:
                return null;
        }
    }

    private static void store(JsonObject user, String key, String value) {
        if (key.equals("personal_tags")) {
            JsonObject tags = new JsonObject();
            JsonArray list = new JsonArray();
            for (String tag : value.isEmpty() ? new String[0] : value.split(",")) {
                list.add(tag);
            }
            tags.add("list", list);
            user.add(key, tags);
            return;
        }
        if (CONDITIONS.containsKey(key)) {
            if (!user.has("condition_friend")) {
                user.add("condition_friend", new JsonObject());
            }
            JsonObject condition = user.getAsJsonObject("condition_friend");
            String name = key.substring("condition_friend_".length());
            if (value.contains(",")) {
                condition.addProperty("min_" + name, value.split(",")[0]);
                condition.addProperty("max_" + name, value.split(",")[1]);
            } else {
                condition.addProperty(name, value);
            }
            return;
        }
        if (key.equals("audio_url")) {
            user.addProperty("audio_status", 0);
            user.addProperty("audio_status_text", "审核中");
        }
        if (key.equals("sex") || key.equals("age") || key.equals("audio_duration")) {
            user.addProperty(key, Integer.parseInt(value));
            if (key.equals("age")) {
                user.addProperty("age_text", value + "岁");
            }
            return;
        }
        user.addProperty(key, value);
        if (key.equals("birthday")) {
            user.addProperty("age", LocalDate.now().getYear() - Integer.parseInt(value));
            user.addProperty("age_text", user.get("age").getAsInt() + "岁");
        }
    }

    /** The editor's rows for the user, and the choices. */
    private JsonObject editInfo(JsonObject user) {
        JsonArray rows = new JsonArray();
        rows.add(row("avatar_url", 5, "头像", str(user, "avatar_url")));
        rows.add(row("nickname", 3, "昵称", str(user, "nickname")));
        rows.add(row("birthday", 3, "出生年份", str(user, "birthday")));
        rows.add(row("height_text", 3, "身高", str(user, "height_text")));
        rows.add(row("occupation", 3, "职业", str(user, "occupation")));
        rows.add(row("hometown", 3, "家乡", (str(user, "home_province_name") + " " + str(user, "home_city_name")).trim()));
        rows.add(row("monologue", 3, "内心独白", str(user, "monologue")));
        JsonObject tags = row("personal_tags", 4, "个性标签", "");
        JsonObject tagData = new JsonObject();
        tagData.add("list", user.has("personal_tags") ? user.getAsJsonObject("personal_tags").get("list").deepCopy() : new JsonArray());
        tags.add("tagData", tagData);
        rows.add(tags);
        rows.add(row("albums", 6, "相册", ""));
        JsonObject answer = new JsonObject();
        answer.add("edit_info", rows);
        JsonObject options = new JsonObject();
        options.add("birthday", array(years()));
        options.add("height_text", array(heights()));
        answer.add("options", options);
        answer.addProperty("tag_title", "个性标签");
        answer.add("tags", array(TAGS));
        answer.addProperty("max_tag_num", MAX_TAGS);
        JsonArray occupations = new JsonArray();
        for (String[] main : OCCUPATIONS) {
            JsonObject job = job(main[0]);
            JsonArray subs = new JsonArray();
            for (int i = 1; i < main.length; i++) {
                subs.add(job(main[i]));
            }
            job.add("list", subs);
            occupations.add(job);
        }
        answer.add("occupations", occupations);
        JsonArray hometown = new JsonArray();
        for (String[] province : HOMETOWNS) {
            JsonObject p = new JsonObject();
            p.addProperty("name", province[0]);
            JsonArray cities = new JsonArray();
            for (int i = 1; i < province.length; i++) {
                JsonObject city = new JsonObject();
                city.addProperty("name", province[i]);
                cities.add(city);
            }
            p.add("cities", cities);
            hometown.add(p);
        }
        answer.add("hometown", hometown);
        return answer;
    }

    private static JsonObject row(String key, int type, String title, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("key", key);
        row.addProperty("type", type);
        row.addProperty("title", title);
        row.addProperty("content", content);
        row.addProperty("defaultValue", "未填写");
        return row;
    }

    private static JsonObject job(String idAndName) {
        JsonObject job = new JsonObject();
        job.addProperty("id", Integer.parseInt(idAndName.split(":")[0]));
        job.addProperty("name", idAndName.split(":")[1]);
        return job;
    }

    private static JsonArray array(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(value -> array.add(new JsonPrimitive(value)));
        return array;
    }

    private static List<String> years() {
        List<String> years = new ArrayList<>();
        for (int year = LocalDate.now().getYear() - 60; year <= LocalDate.now().getYear() - 18; year++) {
            years.add(String.valueOf(year));
        }
        return years;
    }

    private static List<String> heights() {
        List<String> heights = new ArrayList<>();
        for (int cm = 140; cm <= 210; cm++) {
            heights.add(cm + "cm");
        }
        return heights;
    }

    private static List<String> subJobs() {
        List<String> jobs = new ArrayList<>();
        for (String[] main : OCCUPATIONS) {
            for (int i = 1; i < main.length; i++) {
                jobs.add(main[i].split(":")[1]);
            }
        }
        return jobs;
    }
}
