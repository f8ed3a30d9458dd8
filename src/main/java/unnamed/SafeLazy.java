/*
 * Computes a value from an initializer on the first getValue and caches it, publishing it with a
 * compare-and-set so every caller sees the same value. Several threads may run the initializer at
 * the same time; the first result stored wins and the others are discarded.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeLazy implements Lazy, Serializable {
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "");

    public volatile Function0 initializer;
    public volatile Object _value = UninitializedValue.INSTANCE;

    @Override
    public final Object getValue() {
        Object value = this._value;
        Object uninitialized = UninitializedValue.INSTANCE;
        if (value != uninitialized) {
            return value;
        }

        // A null initializer means another thread has already stored the value, so the method
        // reads it at the end instead.
        Function0 initializerValue = this.initializer;
        if (initializerValue != null) {
            Object solidValue = initializerValue.invoke();
            AtomicReferenceFieldUpdater updater = VALUE_UPDATER;

            // Publish the computed value unless another thread already did
            do {
                if (updater.compareAndSet(this, uninitialized, solidValue)) {
                    // Dropping the initializer after a successful store lets it be collected;
                    // later callers return from the fast path above.
                    this.initializer = null;

                    return solidValue;
                }
            } while (updater.get(this) == uninitialized);
        }

        return this._value;
    }

    @Override
    public final String toString() {
        // Checks the field directly, so printing never runs the initializer.
        if (this._value != UninitializedValue.INSTANCE) {
            return String.valueOf(this.getValue());
        }

        return "Lazy value not initialized yet.";
    }
}
