package result;

import java.util.HashMap;

/**
 * Named values handed back with a DownloadCallback result.
 */
public class DownloadResult extends HashMap<String, Object> {

    public int getInteger(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /**
     * The value as text; "" when there is none.
     */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
