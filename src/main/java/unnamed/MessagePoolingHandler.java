/*
 * Wraps an Android Handler. Messages are created through the handler and wrapped in an rb4 taken
 * from a shared static pool, while sends, posts and removals go straight to the handler.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

public final class MessagePoolingHandler implements oj1 {
    /**
     * Shared by all instances and guarded by locking on the list itself; its initial capacity is
     * 50.
     */
    public static final ArrayList messagePool = new ArrayList<>(50);
    public final Handler handler;

    public MessagePoolingHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Takes the last pooled rb4, or a new one when the pool is empty.
     */
    public static rb4 obtain() {
        ArrayList arrayList = messagePool;
        synchronized (arrayList) {
            if (arrayList.isEmpty()) {
                return new rb4();
            }
            rb4 message = (rb4) arrayList.remove(arrayList.size() - 1);
            return message;
        }
    }

    public final rb4 a(int i) {
        rb4 message = obtain();
        message.a = handler.obtainMessage(i);
        return message;
    }

    public final rb4 b(int i, int i2, int i3) {
        rb4 message = obtain();
        message.a = this.handler.obtainMessage(i, i2, i3);
        return message;
    }

    public final rb4 c(int i, Object obj) {
        rb4 message = obtain();
        message.a = this.handler.obtainMessage(i, obj);
        return message;
    }

    public final boolean h(int i) {
        return this.handler.sendEmptyMessage(i);
    }

    public final boolean e(Runnable runnable) {
        return this.handler.post(runnable);
    }

    public final void g(int i) {
        pz2.h(i != 0);
        this.handler.removeMessages(i);
    }

    public final void f() {
        // A null token makes the handler drop all pending callbacks and messages.
        this.handler.removeCallbacksAndMessages(null);
    }
}
