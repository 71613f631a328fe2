package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.model.RuntimeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permissions. A request whose permissions are all held answers granted at once; any
 * other is asked through the activity in front, and CoreActivity hands the user's answer back
 * here. A permission refused with "don't ask again" makes the answer onForceDenied; with the
 * tip flag set, a toast then says where to turn it on.
 */
public class PermissionManager {
    public static final int CODE_CALL = 1;
    public static final int CODE_CAMERA = 2;
    public static final int CODE_LOCATION = 3;
    public static final int CODE_STORAGE = 4;
    private static final String[] CALL = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    private static final String[] CAMERA = {"android.permission.CAMERA"};
    private static final String[] LOCATION = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private static final PermissionManager instance = new PermissionManager();
    private final Map<Integer, Request> pending = new HashMap<>();

    public static PermissionManager getInstance() {
        return instance;
    }

    public boolean hasPermissions(String... permissions) {
        Context context = RuntimeData.getInstance().getContext();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Camera and microphone, for calls, dating and voice rooms. */
    public void requestPermissions(PermissionCallback callback) {
        requestPermissions(CODE_CALL, callback);
    }

    public void requestPermissions(int requestCode, PermissionCallback callback) {
        request(null, requestCode, CALL, null, callback);
    }

    public void requestCameraPermission(PermissionCallback callback, boolean showTip) {
        request(null, CODE_CAMERA, CAMERA, showTip ? "请在手机设置中开启相机权限" : null, callback);
    }

    public void requestLocation(PermissionCallback callback, boolean showTip) {
        request(null, CODE_LOCATION, LOCATION, showTip ? "请在手机设置中开启定位权限" : null, callback);
    }

    /** Reading the phone's audio files. */
    public void requestStorage(PermissionCallback callback, boolean showTip) {
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE";
        request(null, CODE_STORAGE, new String[]{permission}, showTip ? "请在手机设置中开启存储权限" : null, callback);
    }

    /**
     * Asks through the given activity, or the one in front when null. Without an activity the
     * permissions count as refused.
     */
    public void request(Activity activity, int requestCode, String[] permissions, String tip, PermissionCallback callback) {
        if (hasPermissions(permissions)) {
            callback.onPermissionsGranted(requestCode);
            return;
        }
        if (activity == null) {
            activity = RuntimeData.getInstance().getCurrentActivity();
        }
        if (activity == null || activity.isFinishing()) {
            callback.onPermissionsDenied(requestCode, denied(null, permissions, new int[0]));
            return;
        }
        pending.put(requestCode, new Request(permissions, tip, callback));
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** The user's answer, from CoreActivity.onRequestPermissionsResult. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Request request = pending.remove(requestCode);
        if (request == null) {
            return;
        }
        // An interrupted request comes back with no results: nothing granted, nothing final.
        List<DeniedPermission> denied = denied(grantResults.length == 0 ? null : activity,
                grantResults.length == 0 ? request.permissions : permissions, grantResults);
        if (denied.isEmpty()) {
            request.callback.onPermissionsGranted(requestCode);
            return;
        }
        for (DeniedPermission permission : denied) {
            if (permission.isForceDenied()) {
                if (request.tip != null) {
                    Toast.makeText(activity.getApplicationContext(), request.tip, Toast.LENGTH_SHORT).show();
                }
                request.callback.onForceDenied(requestCode);
                return;
            }
        }
        request.callback.onPermissionsDenied(requestCode, denied);
    }

    /** A refusal is final when the system will not show the rationale any more. */
    private static List<DeniedPermission> denied(Activity activity, String[] permissions, int[] grantResults) {
        List<DeniedPermission> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                boolean force = activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                list.add(new DeniedPermission(permissions[i], force));
            }
        }
        return list;
    }

    private static class Request {
        final String[] permissions;
        final String tip;
        final PermissionCallback callback;

        Request(String[] permissions, String tip, PermissionCallback callback) {
            this.permissions = permissions;
            this.tip = tip;
            this.callback = callback;
        }
    }
}
