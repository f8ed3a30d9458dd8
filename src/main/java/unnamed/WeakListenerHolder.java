/*
 * Groups a CallbackDispatcher and an Executor with a listener that is reachable only through a
 * WeakReference, so holding this object does not keep the listener alive.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public final class WeakListenerHolder {

    public final CallbackDispatcher dispatcher;

    public final WeakReference listenerRef;

    public final Executor executor;

    public WeakListenerHolder(CallbackDispatcher dispatcher, CallbackTarget listener, Executor executor) {
        this.dispatcher = dispatcher;
        this.listenerRef = new WeakReference(listener);
        this.executor = executor;
    }
}
