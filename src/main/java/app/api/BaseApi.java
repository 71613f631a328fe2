package app.api;

import android.content.Context;
import android.content.Intent;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

import app.handler.BaseEventHandler;

/**
 * The app core that screens reach through BaseApi.getInstance() (or ApiFactory.getInstance()):
 * the router and a store of values handed between screens. init() makes it, once, at app start.
 */
public class BaseApi {
    private static BaseApi instance;
    private final BaseEventHandler router = new BaseEventHandler();
    private final Map<String, Object> cache = new HashMap<>();

    public static synchronized void init() {
        if (instance == null) {
            instance = new ApiHolder.BaseApiImpl();
        }
    }

    public static BaseApi getInstance() {
        return instance;
    }

    public Object getImpl() {
        return this;
    }

    public BaseEventHandler getRouter() {
        return router;
    }

    public void put(String key, Object value) {
        cache.put(key, value);
    }

    public void navigateHome(Context context, int flags) {
        openActivity(MainActivity.class, flags);
    }

    public void openActivity(Class<?> page, int flags) {
        Context context = RuntimeData.getInstance().getContext();
        Intent intent = new Intent(context, page);
        intent.addFlags(flags | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The device's newest last known location among the enabled providers, or null when there is
     * none or the location permission is missing.
     */
    public void getLocation(RequestDataCallback<Location> callback) {
        Context context = RuntimeData.getInstance().getContext();
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                android.location.Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        callback.dataCallback(best == null ? null : new Location(best.getLatitude(), best.getLongitude()));
    }

    /**
     * Signs out: the backend ends the session (its answer goes to callback, which may be null) and
     * the app forgets the session and the user at once.
     */
    public void logout(RequestDataCallback<BaseProtocol> callback) {
        ApiFactory.getRemoteApi().logout(callback != null ? callback : new RequestDataCallback<BaseProtocol>() {
        });
        SPManager.getInstance().putString("sid", "");
        RuntimeData.getInstance().setUser(null);
    }

    /**
     * A signed-in account that is being deleted: the router asks what to do with it.
     */
    public void openCancellation(User user) {
        router.showAccountDialog(user);
    }
}
