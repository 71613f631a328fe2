package app.errors;

import platform.ExceptionHandler;
import runtime.NullChecks;

public class SuppressingExceptionHandler extends ExceptionHandler {
    @Override
    public void handleException(Throwable cause, Throwable exception) {
        NullChecks.checkNotNullParameter(cause, "cause");
        NullChecks.checkNotNullParameter(exception, "exception");
        // The exception is attached to cause instead of being thrown, and both must be non-null.
        cause.addSuppressed(exception);
    }
}
