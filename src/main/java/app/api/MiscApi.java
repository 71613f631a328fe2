package app.api;

public interface MiscApi {
    void reportEvent(String user_id, String type, String name, int value, String extra);
}
