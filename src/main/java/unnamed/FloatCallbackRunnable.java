/*
 * Turns a one-argument callback into a zero-argument one by boxing a fixed float and passing it to
 * the callback on every call.
 */
package unnamed;

public final class FloatCallbackRunnable implements de1 {
    public final fe1 callback;
    public final float value;

    public FloatCallbackRunnable(fe1 callback, float value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object a() {
        Float f = value;
        callback.invoke(f);
        return xo4.a;
    }
}
