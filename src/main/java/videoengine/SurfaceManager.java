package videoengine;

import engine.UserApi;

/**
 * The one RTC engine the room's music player runs on.
 */
public class SurfaceManager {
    private static UserApi instance;

    public static synchronized UserApi instance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }
}
