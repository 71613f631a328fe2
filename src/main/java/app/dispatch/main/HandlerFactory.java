package app.dispatch.main;

import android.os.Handler;
import android.os.Looper;

/**
 * Handlers for a looper; an async one posts messages that are not held back by sync barriers
 * (such as the one a pending frame sets).
 */
final class HandlerFactory {

    static Handler createAsync(Looper looper, boolean async) {
        return async ? Handler.createAsync(looper) : new Handler(looper);
    }
}
