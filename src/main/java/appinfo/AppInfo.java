package appinfo;

import com.app.model.RuntimeData;

/**
 * What the app says about itself.
 */
public class AppInfo {

    /**
     * The name the user knows the app by (its label).
     */
    public static String getAppName() {
        return RuntimeData.getInstance().getContext().getApplicationInfo().loadLabel(RuntimeData.getInstance().getContext().getPackageManager()).toString();
    }
}
