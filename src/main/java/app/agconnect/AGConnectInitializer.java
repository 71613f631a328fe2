/*
 * Initializes the AGConnect SDK with the application context, falling back to the given context
 * when getApplicationContext returns null.
 */
package app.agconnect;

import android.content.Context;

import com.huawei.agconnect.AGConnectInstance;

public abstract class AGConnectInitializer {

    public static void initialize(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (null == applicationContext) {
            applicationContext = context;
        }
        AGConnectInstance.initialize(applicationContext);
    }
}
