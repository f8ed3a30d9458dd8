/*
 * Wraps a map entry so that its key passes through unchanged, while each getValue call computes
 * transform.b(key, value) afresh from the wrapped entry.
 */
package unnamed;

import java.util.Map;

public final class TransformedEntry extends m1 {
    public final Map.Entry entry;
    public final vb2 transform;

    public TransformedEntry(Map.Entry entry, vb2 transform) {
        super(0);
        this.entry = entry;
        this.transform = transform;
    }

    @Override
    public final Object getKey() {
        return entry.getKey();
    }

    @Override
    public final Object getValue() {
        Map.Entry entry = this.entry;
        Object key = entry.getKey();
        Object value = entry.getValue();
        return transform.b(key, value);
    }
}
