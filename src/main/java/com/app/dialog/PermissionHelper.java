/*
 * Asks for fine and coarse location through the shared PermissionManager and passes each result on
 * to the caller's callback. Only the refused-for-good path adds anything. It shows a ConfirmDialog
 * with the caller's message, whose confirm button opens this app's details page in the system
 * settings, and then reports the refusal.
 */
package com.app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

/**
 * Location for the "near" pages: asks for it, and when it was refused for good, says so with the
 * page's message and offers the app's system settings page, where it can still be turned on.
 */
public class PermissionHelper {

    public static void requestLocation(final Activity activity, final String message, final PermissionCallback callback) {
        PermissionManager.getInstance().request(activity, PermissionManager.CODE_LOCATION,
                new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, null,
                new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        callback.onPermissionsGranted(requestCode);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {
                        callback.onPermissionsDenied(requestCode, deniedPermissions);
                    }

                    @Override
                    public void onForceDenied(int requestCode) {
                        // The dialog is skipped when there is no activity or it is closing, so
                        // nothing is attached to a window that is going away. The caller is still
                        // told.
                        if (activity != null && !activity.isFinishing()) {
                            // The confirm lambda ignores the tag and the typed text. The "package"
                            // Uri built from the package name points the settings screen at this
                            // app.
                            new ConfirmDialog(activity, "定位未开启", message, "去设置", "取消", "open_location",
                                    (tag, text) -> activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", activity.getPackageName(), null)))).show();
                        }
                        callback.onForceDenied(requestCode);
                    }
                });
    }
}
