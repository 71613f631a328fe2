package app.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

import app.handler.BaseEventHandler;
import navigator.AppNavigator;
import k.i.w.i.m.assemble.R;

/**
 * The app core that screens reach through BaseApi.getInstance() (or ApiFactory.getInstance()):
 * the router and a store of values handed between screens. init() makes it, once, at app start.
 */
public class BaseApi {
    private static BaseApi instance;
    /** Hears the user reject a call invitation. */
    public static DialogListener dialogListener;

    /** Hears the user's answer to a call invitation. */
    public interface DialogListener {
        void onReject(String dialogId);
    }
    private final BaseEventHandler router = new AppNavigator();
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

    public void putTempData(String key, Object value) {
        put(key, value);
    }

    /** The signed-in user's own guard page. */
    public void openGuard() {
        router.toUserGuard(RuntimeData.getInstance().getUser().getId());
    }

    /** A short tip over whatever screen is in front. */
    public void showToast(String text) {
        android.widget.Toast.makeText(RuntimeData.getInstance().getContext(), text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public com.app.model.AppConfig getAppConfig() {
        return RuntimeData.getInstance().getAppConfig();
    }

    /**
     * The value put under key, or null; with remove, the value is taken out of the store.
     */
    public Object getTempData(String key, boolean remove) {
        return remove ? cache.remove(key) : cache.get(key);
    }

    /** put, under the name the profile screens use. */
    public void putTemp(String key, Object value) {
        put(key, value);
    }

    /** getTempData, under the name the profile screens use. */
    public Object getTemp(String key, boolean remove) {
        return getTempData(key, remove);
    }

    /**
     * Reports what the user did (type and name of the event, about the user userId) to the
     * backend's statistics.
     */
    public void reportEvent(String userId, String type, String name, int value, String extra) {
        ApiFactory.getMiscApi().reportEvent(userId, type, name, value, extra);
    }

    /**
     * Asks the backend whether a newer version is out and shows its note if so; with showTip the
     * user is also told when the app is up to date.
     */
    public void checkVersion(boolean showTip) {
        Context context = RuntimeData.getInstance().getContext();
        checkPluginUpdate("", new RequestDataCallback<PluginUpdateP>() {
            @Override
            public void dataCallback(PluginUpdateP update) {
                if (update == null || !update.isSuccess()) {
                    return;
                }
                TipPopup popup = update.getTip_popup();
                Activity activity = RuntimeData.getInstance().getCurrentActivity();
                if (popup != null && activity != null) {
                    new AlertDialog.Builder(activity).setTitle(popup.getTitle()).setMessage(popup.getContent())
                            .setPositiveButton(android.R.string.ok, null).show();
                } else if (popup == null && showTip) {
                    Toast.makeText(context, R.string.version_latest, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Asks the backend about a newer version of the plugin (empty: the app itself); its note
     * comes as the answer's tip popup.
     */
    public void checkPluginUpdate(String plugin, RequestDataCallback<PluginUpdateP> callback) {
        if (!TextUtils.isEmpty(plugin)) {
            ApiFactory.getRemoteApi().checkPluginUpdate(plugin, callback);
            return;
        }
        Context context = RuntimeData.getInstance().getContext();
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ApiFactory.getMiscApi().checkVersion(version, callback);
    }

    /** Turns do-not-disturb on or off for the signed-in user. */
    public void updateDisturb(boolean open, RequestDataCallback<User> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("disturb_status", open ? "1" : "0");
        ApiFactory.getRemoteApi().updateUser(params, callback);
    }

    public void reportTask(String task, int value, RequestDataCallback<BaseProtocol> callback) {
        ApiFactory.getMiscApi().reportTask(task, value, callback);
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

    public void updatePurviewSetting(String userId, String type, String clickType, int isOpen, RequestDataCallback<GeneralResultP> callback) {
        ApiFactory.getMiscApi().updatePurviewSetting(userId, type, clickType, isOpen, callback);
    }

    /**
     * A signed-in account that is being deleted: the router asks what to do with it.
     */
    public void openCancellation(User user) {
        router.showAccountDialog(user);
    }
}
