package permission;

import java.util.List;

/**
 * Answer of a permission request. The request code is the one the request was made with.
 */
public interface PermissionCallback {
    void onPermissionsGranted(int requestCode);

    /** Some permission was refused; the user may be asked again. */
    void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions);

    /** Some permission was refused with "don't ask again": only the system settings can grant it. */
    void onForceDenied(int requestCode);
}
