/*
 * A CancellationException whose stack trace depends on mode: 0 gives an empty trace and any other
 * value gives the shared g35.B array, so the current call stack is never captured.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class LightweightCancellationException extends CancellationException {
    public final byte mode;

    public LightweightCancellationException(String message, byte mode) {
        super(message);
        this.mode = mode;
        // The superclass constructor filled in the stack trace before the mode was set.
        fillInStackTrace();
    }

    @Override
    public final Throwable fillInStackTrace() {
        switch (this.mode) {
            case 0:
                setStackTrace(new StackTraceElement[0]);
                return this;
            default:
                setStackTrace(g35.B);
                return this;
        }
    }
}
