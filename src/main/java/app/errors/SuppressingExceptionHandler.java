/*
 * Handles an exception by attaching it as a suppressed exception to the given cause, after
 * rejecting null for either argument.
 */
package app.errors;

import platform.ExceptionHandler;
import kotlin.jvm.internal.Intrinsics;

public class SuppressingExceptionHandler extends ExceptionHandler {
    @Override
    public void handleException(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        cause.addSuppressed(exception);
    }
}
