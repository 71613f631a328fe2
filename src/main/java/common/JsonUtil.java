package common;

import com.google.gson.Gson;

/**
 * JSON of the app's beans, as their content fields keep them.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJSONString(Object value) {
        return gson.toJson(value);
    }
}
