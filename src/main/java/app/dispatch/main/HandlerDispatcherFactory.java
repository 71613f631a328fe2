/*
 * Supplies the kotlinx main dispatcher: a HandlerDispatcher named "Main" that wraps an async
 * Handler on the main looper.
 */
package app.dispatch.main;

import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class HandlerDispatcherFactory implements MainDispatcherFactory {
    @Override
    public HandlerDispatcher createDispatcher(List<? extends MainDispatcherFactory> list) {
        // The list of other factories is not consulted.
        return new HandlerDispatcher(HandlerFactory.createAsync(Looper.getMainLooper(), true), "Main");
    }

    @Override
    public int getLoadPriority() {
        return 1073741823;
    }

    @Override
    public String hintOnError() {
        return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used";
    }
}
