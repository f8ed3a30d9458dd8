/*
 * Wraps a new android.os.Handler, bound to the given looper and callback, in a
 * MessagePoolingHandler through one shared factory instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {
    public static final HandlerFactory INSTANCE = new HandlerFactory();

    public final MessagePoolingHandler createHandler(Looper looper, Handler.Callback callback) {
        return new MessagePoolingHandler(new Handler(looper, callback));
    }
}
