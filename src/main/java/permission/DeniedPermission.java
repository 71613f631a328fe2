package permission;

/**
 * A permission the user refused, and whether the refusal was final ("don't ask again").
 */
public class DeniedPermission {
    private final String permission;
    private final boolean forceDenied;

    public DeniedPermission(String permission, boolean forceDenied) {
        this.permission = permission;
        this.forceDenied = forceDenied;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isForceDenied() {
        return forceDenied;
    }
}
