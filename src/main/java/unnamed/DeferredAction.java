/*
 * Runnable that first clears a shared AtomicBoolean and then passes its two flags to the handler
 * held by a StateHandlerHolder target. Mode 0 calls applyState on a primary handler, and any other
 * mode calls updateState on a secondary handler.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DeferredAction implements Runnable {

    public final byte mode; // 模式：0 或其他值，决定调用哪个处理器

    public final Object target; // 持有处理器的目标对象

    public final AtomicBoolean running; // 调用处理器前置为 false 的标志

    public final boolean animate; // 传给处理器的第一个参数

    public final boolean force; // 传给处理器的第二个参数

    public DeferredAction(Object target, AtomicBoolean running, boolean animate, boolean force, byte mode) {
        this.mode = mode;
        this.target = target;
        this.running = running;
        this.animate = animate;
        this.force = force;
    }

    @Override
    public final void run() {
        if (mode != 0) {
            // The flag is cleared before the handler runs, so the handler already sees it as
            // false.
            this.running.set(false);
            ((SecondaryStateHandler) ((StateHandlerHolder) this.target).handler).updateState(this.animate, this.force);
        } else {
            this.running.set(false);
            ((PrimaryStateHandler) ((StateHandlerHolder) this.target).handler).applyState(this.animate, this.force);
        }
    }
}
